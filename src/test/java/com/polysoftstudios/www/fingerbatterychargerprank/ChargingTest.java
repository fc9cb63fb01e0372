/*
 * Drives MainActivity through simulated touches on the battery view with the main looper paused,
 * so idleFor moves the clock and runs due callbacks. The tests check the level text, the status
 * text, the scan line, vibration, the keep-screen-on flag, the saved hold total, the limit popup,
 * and the More Apps button with and without the store package installed.
 */
package com.polysoftstudios.www.fingerbatterychargerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChargingTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // The phone's battery: level 9 on a scale of 20
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 9).putExtra("scale", 20));
        // Created after the sticky broadcast so the activity can read the battery as 9 of 20,
        // which shows as 45.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void touch(int action) {
        // Uses one timestamp for both the down time and the event time, touching at (10, 10)
        // inside the view.
        activity.batteryView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    private boolean screenKeptOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void holdingChargesAndReleasingStopsAndSavesTheHoldTime() {
        // Pressing shows the level and the charging status at once and starts the scan line,
        // vibration and the screen-on flag.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("Your battery level 45", activity.levelText.getText().toString());
        assertEquals("Charging…", activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.scanView.getVisibility());
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(screenKeptOn());
        // 2 s before the first frame, then a frame every 500 ms: the fifth adds 0.05.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("Your battery level 45.05", activity.levelText.getText().toString());
        // Release hides the scan line, restores the prompt and clears the screen-on flag.
        touch(MotionEvent.ACTION_UP);
        assertEquals(View.INVISIBLE, activity.scanView.getVisibility());
        assertEquals("Hold a finger on the battery to charge it", activity.statusText.getText().toString());
        assertFalse(screenKeptOn());
        // Ten more seconds leave the level unchanged, showing no frame survives the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Your battery level 45.05", activity.levelText.getText().toString());
        // Only about 4 s of clock passed while holding, so the saved total is under 5000 ms; the
        // default -1 fails if nothing was written.
        long saved = activity.prefs.getLong("myAdCounter", -1);
        assertTrue(saved >= 0 && saved < 5000);
    }

    @Test
    public void releaseCancelsTheFramesBeforeTheyStart() {
        // Releasing before the 2 s delay means the first frame never runs, so the level stays at
        // 45.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Your battery level 45", activity.levelText.getText().toString());
    }

    @Test
    public void totalPastTheLimitShowsPleaseWaitAndRestartsAtZero() {
        // A stored total far beyond the limit makes the next release show the popup.
        activity.prefs.edit().putLong("myAdCounter", 30_000_000).commit();
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The total is reset to zero right away, before the popup closes.
        assertEquals(0, activity.prefs.getLong("myAdCounter", -1));
        // The popup dismisses itself within two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(popup.isShowing());
    }

    @Test
    public void moreAppsOpensTheStoreOnlyWhereItIsInstalled() {
        activity.findViewById(R.id.more_apps).performClick();
        // Without the Play Store package, the click only shows a toast.
        assertEquals("Feature unavailable on this device", ShadowToast.getTextOfLatestToast());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once com.android.vending is installed, the same click starts a market search for the
        // publisher.
        shadowOf(activity.getPackageManager()).installPackage(store);
        activity.findViewById(R.id.more_apps).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("market://search?q=pub:Sample Developer", search.getData().toString());
    }
}
