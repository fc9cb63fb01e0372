/*
 * Handles press-and-hold on the battery view. A press records the start time, starts the scan
 * animation and vibration, and shows the battery level. That level is read once from the system
 * battery broadcast and from the activity after that. The press also schedules the activity's
 * charge task 2 s later. A release or cancel turns the start time into the hold duration and adds
 * it to the stored total. It shows a wait popup when the total passes the limit, saves the total
 * to preferences and stops charging.
 */
package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.polysoftstudios.www.fingerbatterychargerprank.MainActivity;
import com.polysoftstudios.www.fingerbatterychargerprank.R;

import tasks.ActivityTask;

public final class BatteryTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    /**
     * Single-element array shared with the caller: it holds the press start time while the view is
     * held, then the accumulated hold total after release.
     */
    public final long[] pressStart;
    public final SharedPreferences.Editor editor;

    public BatteryTouchListener(MainActivity activity, long[] pressStart, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.pressStart = pressStart;
        this.editor = editor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_CANCEL ends the hold like a release. Other actions are ignored but still consumed
        // by returning true.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            MainActivity activity = this.activity;
            // Reloads the stored hold total on every press, so the release below adds to the
            // persisted value.
            activity.adCounter = activity.prefs.getLong("myAdCounter", 0);
            this.pressStart[0] = System.currentTimeMillis();
            activity.chargingStopped = false;
            activity.scanView.setVisibility(View.VISIBLE);
            activity.scanView.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.scanning));
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // vibrate with repeat index -1 plays the pattern once, and the first entry is a wait
            // before the motor starts.
            long[] pattern = {50, 200, 750, 200, 800};
            if (vibrator != null) {
                vibrator.vibrate(pattern, -1);
            }
            if (!activity.levelLoaded) {
                // Registering a null receiver returns the current sticky battery intent without
                // subscribing to updates.
                Intent batteryStatus = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int scale = 0;
                int scaledLevel = (batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) : 0) * 100;
                if (batteryStatus != null) {
                    scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                }
                // Converts the raw reading to a percentage: level 45 on scale 50 gives 4500 / 50 =
                // 90.
                int level = scaledLevel / scale;
                activity.levelText.setText(activity.getString(R.string.your_bat_level) + " " + level);
                activity.batteryLevel = level;
                activity.levelLoaded = true;
            } else {
                activity.levelText.setText(activity.getString(R.string.your_bat_level) + " " + activity.batteryLevel);
            }
            activity.updateChargeState(true);
            ActivityTask task = new ActivityTask(2, activity);
            activity.chargeTask = task;
            activity.chargeHandler.postDelayed(task, 2000);
            activity.updateChargeEffects(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            final boolean[] waiting = {true};
            long[] pressTimes = this.pressStart;
            // The start time is overwritten in place with the hold duration plus the stored total;
            // a 5000 ms hold on a total of 12000 gives 17000.
            pressTimes[0] = System.currentTimeMillis() - pressTimes[0];
            pressTimes[0] = pressTimes[0] + this.activity.adCounter;
            // Once the total hold time passes the limit, show a wait popup and reset the counter
            if (pressTimes[0] > 30000000) {
                View popupView = LayoutInflater.from(this.activity).inflate(R.layout.please_wait_popper, null);
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.showAtLocation(this.activity.rootLayout, Gravity.CENTER_HORIZONTAL, 0, 0);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        waiting[0] = false;
                        popupWindow.dismiss();
                        handler.removeCallbacksAndMessages(null);
                    }
                }, 2000);
                // Resetting here means the value saved below is 0, so counting starts over.
                pressTimes[0] = 0;
            }
            this.editor.putLong("myAdCounter", pressTimes[0]);
            this.editor.apply();
            MainActivity.stopCharging(this.activity);
        }
        return true;
    }
}
