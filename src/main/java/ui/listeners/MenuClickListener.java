/*
 * Routes a click by action code, and each code assumes a different host type. 0 finishes an
 * AboutUs host, 1 opens a store search from a MainActivity host, and any other value dismisses a
 * MainMenu host's dialog if one exists.
 */
package ui.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.polysoftstudios.www.fingerbatterychargerprank.AboutUs;
import com.polysoftstudios.www.fingerbatterychargerprank.MainActivity;
import com.polysoftstudios.www.fingerbatterychargerprank.MainMenu;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * action must match the host's class, since each branch casts host and a mismatch throws
     * ClassCastException.
     */
    public final int action;
    public final Activity host;

    public MenuClickListener(Activity host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((AboutUs) this.host).finish();
                return;
            case 1:
                MainActivity activity = (MainActivity) this.host;
                // Only open the store search when the Play Store app is installed
                try {
                    // getPackageInfo throws NameNotFoundException when the store package is
                    // absent, which sends control to the toast instead.
                    activity.getApplicationContext().getPackageManager().getPackageInfo("com.android.vending", 0);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:Sample Developer"));
                    activity.startActivity(intent);
                    // break leaves the switch, so case 1 never falls through to the dialog
                    // dismissal.
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(activity, "Feature unavailable on this device", Toast.LENGTH_SHORT).show();
                    break;
                }
            default:
                Dialog dialog = ((MainMenu) this.host).dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
