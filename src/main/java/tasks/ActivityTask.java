package tasks;

import com.polysoftstudios.www.fingerbatterychargerprank.MainActivity;

import ui.listeners.BatteryAnimator;

/**
 * A delayed step of an activity; the action code says which step and what target is.
 */
public final class ActivityTask implements Runnable {
    public final int action;
    public final Object target;

    public ActivityTask(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Action 2 starts the battery frames on a MainActivity target, unless charging has
            // stopped in the meantime.
            case 2:
                MainActivity activity = (MainActivity) this.target;
                if (!activity.chargingStopped) {
                    // Frames go to animationHandler, so stopCharging can remove them all together.
                    activity.animationHandler.post(new BatteryAnimator(activity));
                }
                return;
            // Any other action code does nothing.
            default:
                return;
        }
    }
}
