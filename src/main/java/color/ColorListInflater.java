/*
 * Inflates a color state list from XML whose root must be a selector, giving the framework's list
 * types an item alpha and an lStar tone on every API level. Each direct item child is read through
 * the theme when there is one, or through the plain resources otherwise, and yields one state spec
 * and one color, kept in two parallel lists in document order. modulate then sets the color's
 * tone, using a bisection over CAM16 lightness with lStarOf as the measure, and scales its alpha.
 * The two lists become the ColorStateList's arrays.
 */
package color;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import color.cam16.Cam16Color;
import color.cam16.CamConversions;
import color.cam16.ViewingEnvironment;
import ui.styleable.ThemeAttributes;

/**
 * Inflates a <selector> color state list, with the alpha and lStar item attributes applied on
 * every API level.
 */
public final class ColorListInflater {
    private ColorListInflater() {
    }

    /**
     * Reads from the parser's current position, so the parser must sit at or before the selector's
     * start tag; an empty document or a differently named root throws XmlPullParserException.
     */
    public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        if (!"selector".equals(parser.getName())) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + parser.getName());
        }
        int[] itemAttrs = ThemeAttributes.COLOR_STATE_LIST_ITEM;
        List<int[]> stateSpecs = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // Items must sit exactly one level below the selector; deeper elements and non-item tags
        // are passed over.
        int innerDepth = parser.getDepth() + 1;
        int depth;
        // Stops at the end of the document or at the first end tag shallower than the items, which
        // is the selector's own closing tag.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth || type != XmlPullParser.END_TAG)) {
            if (type != XmlPullParser.START_TAG || depth > innerDepth || !"item".equals(parser.getName())) {
                continue;
            }
            // Without a theme, theme attribute references in an item cannot be resolved, so only
            // plain values are read.
            TypedArray a = theme == null ? resources.obtainAttributes(attrs, itemAttrs) : theme.obtainStyledAttributes(attrs, itemAttrs, 0, 0);
            // An item with no color falls back to magenta.
            int color = a.getColor(0, Color.MAGENTA);
            // Index 3 is read only when index 1 is absent, and index 4 only when index 2 is
            // absent; an lStar of -1 means no tone change.
            float alpha = a.hasValue(1) ? a.getFloat(1, 1.0f) : a.getFloat(3, 1.0f);
            float lStar = a.hasValue(2) ? a.getFloat(2, -1.0f) : a.getFloat(4, -1.0f);
            a.recycle();
            int count = attrs.getAttributeCount();
            int[] stateSpec = new int[count];
            int states = 0;
            for (int i = 0; i < count; i++) {
                int nameResource = attrs.getAttributeNameResource(i);
                // Arrays.binarySearch needs COLOR_STATE_LIST_ITEM sorted ascending. Any attribute
                // not in that array counts as a state: its resource id when it is true, the
                // negated id when it is false.
                if (Arrays.binarySearch(itemAttrs, nameResource) < 0) {
                    stateSpec[states++] = attrs.getAttributeBooleanValue(i, false) ? nameResource : -nameResource;
                }
            }
            // Trims the spec to the states actually found, so an item with only color attributes
            // gets an empty spec.
            stateSpecs.add(Arrays.copyOf(stateSpec, states));
            colors.add(modulate(color, alpha, lStar));
        }
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = colors.get(i);
        }
        return new ColorStateList(stateSpecs.toArray(new int[0][]), colorArray);
    }

    // Scales the color's alpha, and with an lStar of 0 or more sets its tone to that CIE L*
    private static int modulate(int color, float alpha, float lStar) {
        // Any negative lStar, such as the -1 default, skips tone matching.
        if (lStar >= 0.0f) {
            Cam16Color cam = Cam16Color.fromInt(color);
            int rgb = color;
            float low = 0.0f;
            float high = 100.0f;
            // L* rises with J at a fixed hue and chroma, so a bisection on J finds the tone.
            for (int i = 0; i < 24; i++) {
                float lightness = (low + high) / 2.0f;
                rgb = Cam16Color.fromJch(lightness, cam.chroma, cam.hue).toInt(ViewingEnvironment.DEFAULT);
                if (lStarOf(rgb) < lStar) {
                    low = lightness;
                } else {
                    high = lightness;
                }
            }
            // Keeps the original alpha byte and takes RGB from the last midpoint tried.
            color = (color & 0xFF000000) | (rgb & 0xFFFFFF);
        }
        // Clamped, so an alpha factor above 1 cannot overflow the byte; for example 255 × 0.38 =
        // 96.9 rounds to 97.
        int scaledAlpha = Math.max(0, Math.min(255, Math.round(Color.alpha(color) * alpha)));
        return (color & 0xFFFFFF) | (scaledAlpha << 24);
    }

    /**
     * For white, y = 1.0, which gives 116 × 1 - 16 = 100; below 216/24389 the linear branch avoids
     * the steep cube root near black.
     */
    private static double lStarOf(int color) {
        float[] yRow = CamConversions.SRGB_TO_XYZ[1];
        // The middle row of SRGB_TO_XYZ gives Y from channels linearized to 0 to 100, so dividing
        // by 100 brings Y to 0 to 1.
        double y = (yRow[0] * CamConversions.linearize(Color.red(color)) + yRow[1] * CamConversions.linearize(Color.green(color))
                + yRow[2] * CamConversions.linearize(Color.blue(color))) / 100.0;
        return y > 216.0 / 24389.0 ? 116.0 * Math.cbrt(y) - 16.0 : y * 24389.0 / 27.0;
    }
}
