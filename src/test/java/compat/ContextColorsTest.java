/*
 * Checks ContextColors.loadColorStateList against the framework's own inflation of the same ids,
 * across several state sets. The tests also cover caching by instance identity, the lStar tone,
 * plain color literals that skip the cache under a ColorCacheKey of these resources and this
 * theme, and a new list after a configuration change.
 */
package compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import color.ColorCacheKey;

@RunWith(RobolectricTestRunner.class)
public class ContextColorsTest {
    /**
     * The states are: none, disabled, enabled and pressed, and enabled without window focus. A
     * negated id means that state must be absent, as in the inflater's specs.
     */
    private static final int[][] STATES = {
            {}, {-android.R.attr.state_enabled}, {android.R.attr.state_enabled, android.R.attr.state_pressed},
            {android.R.attr.state_enabled, -android.R.attr.state_window_focused}};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Resources resources = activity.getResources();

    // The inflated list gives each state the colour that the framework's own inflation gives it.
    private void assertMatchesFramework(int id) {
        ColorStateList list = ContextColors.loadColorStateList(activity, id);
        // The second call must return the cached instance itself.
        assertSame(list, ContextColors.loadColorStateList(activity, id));
        ColorStateList framework = resources.getColorStateList(id, activity.getTheme());
        for (int[] state : STATES) {
            assertEquals(Integer.toHexString(framework.getColorForState(state, 0)), Integer.toHexString(list.getColorForState(state, 0)));
        }
    }

    @Test
    public void inflatesStatesAndAlphaAndCachesTheList() {
        assertMatchesFramework(android.R.color.primary_text_light);
        // Its disabled item scales the colour's alpha by the framework's disabled alpha.
        assertMatchesFramework(resources.getIdentifier("primary_text_material_light", "color", "android"));
    }

    @Test
    public void lStarSetsTheTone() {
        // getIdentifier returns 0 when the android package has no such name.
        int surface = resources.getIdentifier("surface_light", "color", "android");
        int color = ContextColors.loadColorStateList(activity, surface).getDefaultColor();
        // Uses only the cube-root branch of L*, which holds for light colors such as a target of
        // 98.
        double lStar = 116.0 * Math.cbrt(Color.luminance(color)) - 16.0;
        assertEquals(98.0, lStar, 1.0);
    }

    @Test
    public void colourLiteralsGoToTheFrameworkUncached() {
        // A plain color resource rather than a selector, so the framework's list is returned.
        ColorStateList list = ContextColors.loadColorStateList(activity, android.R.color.holo_red_dark);
        assertEquals(activity.getColor(android.R.color.holo_red_dark), list.getDefaultColor());
        // No cache should be created for this resources and theme pair.
        assertNull(ContextColors.COLOR_CACHES.get(new ColorCacheKey(resources, activity.getTheme())));
    }

    @Test
    public void aChangedConfigurationDropsTheCachedList() {
        ColorStateList first = ContextColors.loadColorStateList(activity, android.R.color.primary_text_light);
        // Copying the configuration and changing only the locale is enough to make the next load
        // return a different list.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.FRENCH);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        assertNotSame(first, ContextColors.loadColorStateList(activity, android.R.color.primary_text_light));
    }
}
