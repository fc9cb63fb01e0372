/*
 * Before any layout is inflated, applies the language saved under "LangSelBool" and "LocaleID" to
 * the default locale and to the resources' configuration, so the splash layout already shows it.
 * It then starts SplashThread, which calls the static startNextActivity to open MainMenu.
 */
package com.polysoftstudios.www.fingerbatterychargerprank;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

import ui.listeners.SplashThread;

// The launcher screen: applies the saved language, then SplashThread opens the main menu
public class Splash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("FLTS", MODE_PRIVATE);
        // Without the flag, the device language stays in effect and LocaleID is ignored.
        if (prefs.getBoolean("LangSelBool", false)) {
            String[] localeCodes = getResources().getStringArray(R.array.language_codes);
            // LocaleID is an index into language_codes, so it must be within that array's bounds.
            Locale locale = new Locale(localeCodes[prefs.getInt("LocaleID", 0)]);
            Locale.setDefault(locale);
            // A blank Configuration with only the locale set is applied, and it must precede
            // setContentView, or the layout would inflate with the old strings.
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        setContentView(R.layout.splash);
        new SplashThread(this).start();
    }

    public static void startNextActivity(Splash splash) {
        splash.startActivity(new Intent(splash, MainMenu.class));
    }
}
