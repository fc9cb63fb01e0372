/*
 * Launches Splash, waits on the real clock for SplashThread to finish it, and checks the intent it
 * started. The tests also check that a saved language is applied before the splash layout appears.
 * snapshot draws a window's decor view into a bitmap and writes it as a PNG under target/screens,
 * relative to the working directory.
 */
package com.polysoftstudios.www.fingerbatterychargerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Also the README's start command: it saves what each screen shows to target/screens.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void splashOpensMainMenuAfterItsPause() throws Exception {
        // setup runs the activity through create, start and resume, which lays out the decor view
        // that snapshot needs sized.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        snapshot(splash, "splash");
        Intent next = awaitNextActivity(splash);
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        // Building MainMenu from the started intent mirrors what the launch would open.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, next).setup().get();
        snapshot(menu, "main_menu");
        assertEquals("Start", ((Button) menu.findViewById(R.id.start)).getText().toString());
    }

    @Test
    public void splashAppliesTheSavedLanguage() throws Exception {
        // Stores index 1 with the flag set, so Splash must switch to the second language code,
        // "es".
        RuntimeEnvironment.getApplication().getSharedPreferences("FLTS", 0).edit().putInt("LocaleID", 1).putBoolean("LangSelBool", true).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("es", splash.getResources().getConfiguration().locale.getLanguage());
        // The splash layout's first child under the content view is its title.
        TextView title = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Cargador de batería con el dedo", title.getText().toString());
        // Waits for the splash thread here too, so its work finishes within this test.
        awaitNextActivity(splash);
    }

    // SplashThread sleeps for real, then opens the next activity and finishes Splash.
    static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        // Polls at most 100 times at 100 ms, which is about ten seconds, before failing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(activity.isFinishing());
        // peek leaves the intent in the queue for any later check.
        return shadowOf(activity).peekNextStartedActivity();
    }

    static void snapshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
