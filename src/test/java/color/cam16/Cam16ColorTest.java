/*
 * Checks Cam16Color against known appearance values and through round trips with
 * ViewingEnvironment.DEFAULT.
 */
package color.cam16;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cam16ColorTest {
    @Test
    public void redHasItsKnownAppearance() {
        // Pure sRGB red should have hue about 27.41°, chroma 113.36 and lightness 46.45, each to
        // within 0.1.
        Cam16Color red = Cam16Color.fromInt(Color.RED);
        assertEquals(27.41, red.hue, 0.1);
        assertEquals(113.36, red.chroma, 0.1);
        assertEquals(46.45, red.lightness, 0.1);
    }

    @Test
    public void toIntGivesBackTheColour() {
        // Includes black, white and mid colors; comparing hex strings makes a mismatch show which
        // channel differs.
        for (int color : new int[]{Color.BLACK, Color.WHITE, Color.RED, 0xFF3366CC, 0xFF80C040, 0xFF6A1B9A}) {
            assertEquals(Integer.toHexString(color), Integer.toHexString(Cam16Color.fromInt(color).toInt(ViewingEnvironment.DEFAULT)));
        }
    }

    @Test
    public void fromJchReadsBackAsTheSameAppearance() {
        // The trip to 8-bit RGB rounds the channels, so the appearance is checked to within 0.5,
        // and to within 1° for hue.
        Cam16Color read = Cam16Color.fromInt(Cam16Color.fromJch(60.0f, 30.0f, 200.0f).toInt(ViewingEnvironment.DEFAULT));
        assertEquals(60.0, read.lightness, 0.5);
        assertEquals(30.0, read.chroma, 0.5);
        assertEquals(200.0, read.hue, 1.0);
    }
}
