/*
 * Dialog button handler: action 0 just dismisses the dialog. Any other action treats target as a
 * LanguageSelectListener, finishes its activity, starts Splash from its context and then dismisses
 * the dialog.
 */
package ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.polysoftstudios.www.fingerbatterychargerprank.Splash;

public final class RestartDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * target is read only for non-zero actions, where it must be a LanguageSelectListener.
     */
    public final Object target;

    public RestartDialogListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                LanguageSelectListener listener = (LanguageSelectListener) this.target;
                // A failure while finishing is ignored, so Splash still starts.
                try {
                    listener.activity.finish();
                } catch (Exception ignored) {
                }
                Context context = listener.context;
                context.startActivity(new Intent(context, Splash.class));
                dialogInterface.dismiss();
                return;
        }
    }
}
