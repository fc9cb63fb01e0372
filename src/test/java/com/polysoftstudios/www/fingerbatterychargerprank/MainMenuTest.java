/*
 * Exercises MainMenu's buttons, the help dialog, About's close button, and the language picker
 * with both its restart path and its cancel path, reading results from started intents, dialog
 * state and the "FLTS" preferences.
 */
package com.polysoftstudios.www.fingerbatterychargerprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up menu.
     */
    private final MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

    @Test
    public void buttonsOpenWhatTheyName() {
        menu.findViewById(R.id.start).performClick();
        // getNextStartedActivity consumes the intent, so the next check sees only About's.
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.about).performClick();
        assertEquals(AboutUs.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsADialogThatCloseCloses() {
        menu.findViewById(R.id.help).performClick();
        assertTrue(menu.dialog.isShowing());
        menu.dialog.findViewById(R.id.close).performClick();
        assertFalse(menu.dialog.isShowing());
    }

    @Test
    public void aboutCloseFinishesIt() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        about.findViewById(R.id.close).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void languagePickSavesSwitchesAndRestarts() {
        menu.findViewById(R.id.language).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Position 1 in the names list lines up with code "es" in the codes list.
        assertEquals("Español", picker.getListView().getAdapter().getItem(1));
        // Clicking position 1 saves the index and flag, switches the locale and shows a restart
        // dialog.
        shadowOf(picker).clickOnItem(1);
        SharedPreferences prefs = menu.getSharedPreferences("FLTS", 0);
        assertEquals(1, prefs.getInt("LocaleID", 0));
        assertTrue(prefs.getBoolean("LangSelBool", false));
        assertEquals("es", Locale.getDefault().getLanguage());
        // Resources are switched at once, so strings already resolve in Spanish before any
        // restart.
        assertEquals("Cancelar", menu.getString(R.string.cancel));
        AlertDialog restart = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The title joins the language title string with the picked name.
        assertEquals("Language: Español", shadowOf(restart).getTitle().toString());
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button click before checking the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        // The restart finishes the menu and goes back through Splash, which applies the saved
        // language.
        assertEquals(Splash.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerCancelOnlyDismisses() {
        menu.findViewById(R.id.language).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertFalse(menu.isFinishing());
        // Cancelling writes nothing, so the flag key is absent.
        assertFalse(menu.getSharedPreferences("FLTS", 0).contains("LangSelBool"));
    }
}
