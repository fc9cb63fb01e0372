/*
 * Applies the language picked in a dialog. The chosen index is saved to the FLTS preferences, and
 * its code from state.localeCodes becomes both the default locale and the resources'
 * configuration. A follow-up dialog titled with the choice then offers a restart through
 * RestartDialogListener.
 */
package ui.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.ArrayAdapter;

import language.LanguageChoice;

import java.util.Locale;

public final class LanguageSelectListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ArrayAdapter adapter;
    public final Context context;
    public final String message;
    public final String positiveLabel;
    public final LanguageChoice state;
    public final String titlePrefix;

    public LanguageSelectListener(LanguageChoice state, ArrayAdapter adapter, Context context, String message, String titlePrefix, String positiveLabel, Activity activity) {
        this.state = state;
        this.adapter = adapter;
        this.context = context;
        this.message = message;
        this.titlePrefix = titlePrefix;
        this.positiveLabel = positiveLabel;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which indexes both the adapter and state.localeCodes, so the two must list languages in
        // the same order.
        String item = (String) this.adapter.getItem(which);
        state.selectedName = item;
        SharedPreferences.Editor edit = context.getSharedPreferences("FLTS", Context.MODE_PRIVATE).edit();
        // The index is stored rather than the code, so reordering localeCodes changes what a saved
        // LocaleID means.
        edit.putInt("LocaleID", which);
        edit.putBoolean("LangSelBool", true);
        edit.apply();
        String[] localeCodes = state.localeCodes;
        String code = localeCodes[which];
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(this.message);
        builder.setTitle(this.titlePrefix + state.selectedName);
        // Action 1 makes the button finish this listener's activity and start Splash.
        RestartDialogListener listener = new RestartDialogListener(1, this);
        builder.setPositiveButton(this.positiveLabel, listener);
        builder.show();
    }
}
