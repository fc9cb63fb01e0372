/*
 * Drives the charging animation: each run shows the next of five battery frames and reposts itself
 * every 500 ms until the activity's chargingStopped flag is set. On the fifth frame the shared
 * batteryLevel rises by 0.05. It is then capped at 100, which also stops charging, and the level
 * text is refreshed.
 */
package ui.listeners;

import com.polysoftstudios.www.fingerbatterychargerprank.MainActivity;
import com.polysoftstudios.www.fingerbatterychargerprank.R;

public final class BatteryAnimator implements Runnable {
    public final MainActivity activity;
    public int frameIndex;

    public BatteryAnimator(MainActivity activity) {
        this.activity = activity;
        this.frameIndex = 0;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (!activity.chargingStopped) {
            int frame = this.frameIndex;
            if (frame == 0) {
                this.frameIndex = frame + 1;
                activity.batteryView.setBackgroundResource(R.drawable.bat_one_with_spark);
            } else if (frame == 1) {
                this.frameIndex = frame + 1;
                activity.batteryView.setBackgroundResource(R.drawable.bat_two_with_spark);
            } else if (frame == 2) {
                this.frameIndex = frame + 1;
                activity.batteryView.setBackgroundResource(R.drawable.bat_three_with_spark);
            } else if (frame == 3) {
                this.frameIndex = frame + 1;
                activity.batteryView.setBackgroundResource(R.drawable.bat_four_with_spark);
            } else if (frame == 4) {
                this.frameIndex = 0;
                activity.batteryView.setBackgroundResource(R.drawable.bat_full_final_last_with_spark);
                // Rounding to two decimals keeps repeated 0.05 steps from drifting, so 57.0
                // becomes 57.05; each step takes five runs, about 2.5 s.
                activity.batteryLevel = Math.round((activity.batteryLevel + 0.05d) * 100.0d) / 100.0d;
                // Only a value past 100 triggers this: a level of 100.0 survives one more cycle,
                // then 100.05 is clamped back to 100.
                if (activity.batteryLevel > 100.0d) {
                    activity.batteryLevel = 100.0d;
                    MainActivity.stopCharging(activity);
                }
                activity.levelText.setText(activity.getString(R.string.your_bat_level) + " " + activity.batteryLevel);
            }
            activity.animationHandler.postDelayed(this, 500);
        }
    }
}
