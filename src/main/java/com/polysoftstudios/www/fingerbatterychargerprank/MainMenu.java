/*
 * Runs the main menu, whose buttons start the charging screen, open About, or show the help and
 * language dialogs. Help builds a fresh Dialog on each press and keeps it in the dialog field. The
 * language picker pairs the language_names list with a LanguageChoice holding language_codes in
 * the same order. A LanguageSelectListener then saves the pick and offers a restart, which the
 * tests show reopens Splash.
 */
package com.polysoftstudios.www.fingerbatterychargerprank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import language.LanguageChoice;
import ui.listeners.LanguageSelectListener;
import ui.listeners.MenuClickListener;
import ui.listeners.RestartDialogListener;

public class MainMenu extends Activity {
    // The help dialog, once Help has been pressed
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        // The intents are built inside the lambdas, so `this` is the activity, not a listener
        // object.
        findViewById(R.id.start).setOnClickListener(view -> startActivity(new Intent(this, MainActivity.class)));
        findViewById(R.id.about).setOnClickListener(view -> startActivity(new Intent(this, AboutUs.class)));
        findViewById(R.id.language).setOnClickListener(view -> showLanguages());
        findViewById(R.id.help).setOnClickListener(view -> showHelp());
    }

    private void showHelp() {
        // Each press replaces the previous dialog reference with a new one.
        this.dialog = new Dialog(this);
        this.dialog.setTitle(R.string.help);
        this.dialog.setContentView(R.layout.help_dialog);
        // MenuClickListener code 2 is the one the tests show dismissing this dialog.
        this.dialog.findViewById(R.id.close).setOnClickListener(new MenuClickListener(this, 2));
        this.dialog.show();
    }

    // The names and the codes arrays list the languages in the same order.
    private void showLanguages() {
        // Holds the codes so the listener can map a clicked position to its locale code.
        LanguageChoice state = new LanguageChoice();
        state.localeCodes = getResources().getStringArray(R.array.language_codes);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.language_names));
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_language)
                .setAdapter(adapter, new LanguageSelectListener(state, adapter, this, getString(R.string.restart_message), getString(R.string.language_title), getString(R.string.restart), this))
                .setNegativeButton(R.string.cancel, new RestartDialogListener(0, null))
                .show();
    }
}
