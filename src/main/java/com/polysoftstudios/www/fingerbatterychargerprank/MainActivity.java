/*
 * Runs the charging screen, holding the views, handlers, preferences and flags as public fields
 * that listeners and tasks from other packages read and write directly. onCreate opens the "FLTS"
 * preferences, finds the views, creates both handlers, and hands BatteryTouchListener this
 * activity and a preferences editor. Touch handling drives updateChargeState and
 * updateChargeEffects. stopCharging resets everything when charging ends; it clears
 * chargingStopped's partner state, the pending chargeTask and all animation messages, in that one
 * call.
 */
package com.polysoftstudios.www.fingerbatterychargerprank;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import tasks.ActivityTask;
import ui.listeners.BatteryTouchListener;
import ui.listeners.MenuClickListener;

/**
 * The charging screen: holding a finger on the battery pretends to charge it.
 */
public class MainActivity extends Activity {
    /**
     * The "FLTS" file shared with Splash and MainMenu; the tests read the stored hold total from
     * it under "myAdCounter".
     */
    public SharedPreferences prefs;
    // The stored total hold time in ms, reloaded on each press
    public long adCounter;
    /**
     * Starts true; ActivityTask checks it before posting battery frames, so frames start only
     * while a press is active.
     */
    public boolean chargingStopped = true;
    public boolean levelLoaded;
    public double batteryLevel;
    public View rootLayout;
    public View batteryView;
    public View scanView;
    public TextView levelText;
    public TextView statusText;
    /**
     * Runs chargeTask; stopCharging removes that task by identity, so chargeTask must hold the
     * same instance that was posted.
     */
    public Handler chargeHandler;
    /**
     * Carries the frame animation; stopCharging drops every callback and message on it.
     */
    public Handler animationHandler;
    public ActivityTask chargeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.prefs = getSharedPreferences("FLTS", MODE_PRIVATE);
        this.rootLayout = findViewById(R.id.root);
        this.batteryView = findViewById(R.id.battery);
        this.scanView = findViewById(R.id.scan_line);
        this.levelText = findViewById(R.id.level_text);
        this.statusText = findViewById(R.id.status_text);
        this.chargeHandler = new Handler();
        this.animationHandler = new Handler();
        // A one-element long array goes to the listener alongside the editor.
        this.batteryView.setOnTouchListener(new BatteryTouchListener(this, new long[1], this.prefs.edit()));
        findViewById(R.id.more_apps).setOnClickListener(new MenuClickListener(this, 1));
        // Shows the idle prompt until the first press.
        updateChargeState(false);
    }

    public void updateChargeState(boolean charging) {
        this.statusText.setText(charging ? R.string.charging : R.string.hold_finger);
    }

    // Keeps the screen on while charging; when off, the battery shows its plain picture again.
    public void updateChargeEffects(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.batteryView.setBackgroundResource(R.drawable.battery_plain);
        }
    }

    /**
     * Raises chargingStopped before cancelling, so an ActivityTask that still runs posts no
     * frames. It then hides the scan line and restores the idle text, the screen-timeout behaviour
     * and the plain battery picture.
     */
    public static void stopCharging(MainActivity activity) {
        activity.chargingStopped = true;
        activity.chargeHandler.removeCallbacks(activity.chargeTask);
        activity.animationHandler.removeCallbacksAndMessages(null);
        activity.scanView.clearAnimation();
        activity.scanView.setVisibility(View.INVISIBLE);
        activity.updateChargeState(false);
        activity.updateChargeEffects(false);
    }
}
