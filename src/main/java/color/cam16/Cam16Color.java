/*
 * Converts between packed sRGB colors and CAM16 appearance values. fromInt linearizes the
 * channels, maps them to XYZ and then to cone responses, and adapts and compresses those. It then
 * derives hue, lightness, chroma, aStar/bStar and a brightness-named value from the opponent
 * signals. fromJch builds the object from lightness, chroma and hue alone. toInt runs fromInt's
 * steps in reverse under caller-given conditions and passes the resulting XYZ to
 * ColorMath.xyzToColor.
 */
package color.cam16;

import android.graphics.Color;

import colorspace.ColorMath;

public final class Cam16Color {
    public final float aStar;
    public final float bStar;
    public final float brightness;
    public final float chroma;
    public final float hue;
    public final float lightness;

    /**
     * Stores the values as given with no range checks; the parameter order (hue, chroma,
     * lightness, brightness, aStar, bStar) differs from the field order.
     */
    public Cam16Color(float hue, float chroma, float lightness, float brightness, float aStar, float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    // CAM16 appearance of an sRGB color under the default viewing conditions
    public static Cam16Color fromInt(int color) {
        // fromInt always uses ViewingEnvironment.DEFAULT, so pass that same instance to toInt to
        // invert its result.
        ViewingEnvironment conditions = ViewingEnvironment.DEFAULT;
        // Only the red, green and blue bytes are read; the alpha byte of the int plays no part.
        float redLinear = CamConversions.linearize(Color.red(color));
        float greenLinear = CamConversions.linearize(Color.green(color));
        float blueLinear = CamConversions.linearize(Color.blue(color));
        float[][] srgbToXyz = CamConversions.SRGB_TO_XYZ;
        float[] xRow = srgbToXyz[0];
        float x = xRow[0] * redLinear + xRow[1] * greenLinear + xRow[2] * blueLinear;
        float[] yRow = srgbToXyz[1];
        float y = yRow[0] * redLinear + yRow[1] * greenLinear + yRow[2] * blueLinear;
        float[] zRow = srgbToXyz[2];
        float z = redLinear * zRow[0] + greenLinear * zRow[1] + blueLinear * zRow[2];
        float[][] xyzToCam = CamConversions.XYZ_TO_CAM16_RGB;
        float[] redRow = xyzToCam[0];
        float redCone = redRow[0] * x + redRow[1] * y + redRow[2] * z;
        float[] greenRow = xyzToCam[1];
        float greenCone = greenRow[0] * x + greenRow[1] * y + greenRow[2] * z;
        float[] blueRow = xyzToCam[2];
        float blueCone = x * blueRow[0] + y * blueRow[1] + z * blueRow[2];
        float[] rgbD = conditions.rgbAdaptation;
        float redD = rgbD[0] * redCone;
        float greenD = rgbD[1] * greenCone;
        float blueD = rgbD[2] * blueCone;
        float fl = conditions.luminanceAdaptation;
        // Math.pow gives NaN for a negative base with a fractional exponent, so the absolute value
        // is used here and the sign is restored on the next lines.
        float redAf = (float) Math.pow(Math.abs(redD) * fl / 100.0, 0.42);
        float greenAf = (float) Math.pow(Math.abs(greenD) * fl / 100.0, 0.42);
        float blueAf = (float) Math.pow(Math.abs(blueD) * fl / 100.0, 0.42);
        // Saturating response: an input of 27.13 gives 400 × 27.13 / 54.26 = 200, and larger
        // inputs approach 400.
        float redA = Math.signum(redD) * 400.0f * redAf / (redAf + 27.13f);
        float greenA = Math.signum(greenD) * 400.0f * greenAf / (greenAf + 27.13f);
        float blueA = Math.signum(blueD) * 400.0f * blueAf / (blueAf + 27.13f);
        double blueAdapted = blueA;
        float redGreen = (float) (greenA * -12.0 + redA * 11.0 + blueAdapted) / 11.0f;
        float yellowBlue = (float) (redA + greenA - blueAdapted * 2.0) / 9.0f;
        float greenScaled = greenA * 20.0f;
        float u = (21.0f * blueA + (redA * 20.0f + greenScaled)) / 20.0f;
        float p2 = (redA * 40.0f + greenScaled + blueA) / 20.0f;
        // atan2 is converted to degrees; a result of −90 becomes 270 after the wrap below, so hues
        // from fromInt lie in [0, 360).
        float hue = (float) Math.atan2(yellowBlue, redGreen) * 180.0f / 3.1415927f;
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float hueRadians = 3.1415927f * hue / 180.0f;
        float achromatic = p2 * conditions.backgroundInduction;
        float whiteAchromatic = conditions.achromaticWhite;
        float surround = conditions.surroundFactor;
        // An achromatic response equal to the white's gives 1 raised to any power, times 100, so
        // exactly 100.
        float lightness = (float) Math.pow(achromatic / whiteAchromatic, conditions.exponentBase * surround) * 100.0f;
        // Hues below 20.14 are shifted up by 360 before the cosine, so a hue of 10 is used as 370.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0f + hue : hue) * Math.PI / 180.0 + 2.0) + 3.8)
                * 0.25f * 3846.1538f * conditions.chromaticFactor * conditions.chromaticInduction
                * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (u + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.backgroundRatio), 0.73) * (float) Math.pow(t, 0.9);
        // At lightness 25 the chroma is half of alpha, since √0.25 = 0.5; lightness 0 gives chroma
        // 0.
        float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
        float colorfulness = conditions.luminanceAdaptationRoot * chroma;
        // Zero colorfulness gives log(1) = 0, so aStar and bStar are both 0.
        float mStar = (float) Math.log(colorfulness * 0.0228f + 1.0f) * 43.85965f;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        // The value stored as brightness comes from lightness alone: J = 50 gives 1.7 × 50 / 1.35
        // ≈ 62.96.
        return new Cam16Color(hue, chroma, lightness, 1.7f * lightness / (0.007f * lightness + 1.0f), aStar, bStar);
    }

    /**
     * Computes mStar, aStar, bStar and the brightness value the same way fromInt does, but with no
     * sRGB input; hue is kept as passed and is not wrapped into [0, 360).
     */
    public static Cam16Color fromJch(float lightness, float chroma, float hue) {
        ViewingEnvironment conditions = ViewingEnvironment.DEFAULT;
        float colorfulness = conditions.luminanceAdaptationRoot * chroma;
        float mStar = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965f;
        double hueRadians = 3.1415927f * hue / 180.0f;
        float aStar = mStar * (float) Math.cos(hueRadians);
        float bStar = mStar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, chroma, lightness, 1.7f * lightness / (0.007f * lightness + 1.0f), aStar, bStar);
    }

    // Converts this appearance back to an sRGB color under the given viewing conditions
    public final int toInt(ViewingEnvironment conditions) {
        float chroma = this.chroma;
        float lightness = this.lightness;
        float alpha;
        // Zero chroma or zero lightness forces alpha to 0, which also avoids dividing by √0 when
        // lightness is 0.
        if (chroma != 0.0 && lightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            alpha = 0.0f;
        }
        // Undoes fromInt's alpha = k × t^0.9 by dividing out k and raising the result to 1/0.9.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, conditions.backgroundRatio), 0.73), 1.1111111111111112);
        double hueRadians = this.hue * 3.1415927f / 180.0f;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25f;
        // Undoes fromInt's lightness power law, recovering A / Aw from J / 100.
        float lightnessRoot = (float) Math.pow(lightness / 100.0, 1.0 / conditions.surroundFactor / conditions.exponentBase);
        float achromatic = conditions.achromaticWhite * lightnessRoot;
        float p1 = eHue * 3846.1538f * conditions.chromaticFactor * conditions.chromaticInduction;
        float p2 = achromatic / conditions.backgroundInduction;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // gamma is the length of the (redGreen, yellowBlue) vector, solved from t and hue. When t
        // = 0 gamma is 0, and the lines below then give equal redA, greenA and blueA.
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hueSin + (11.0f * t * hueCos + p1 * 23.0f));
        float redGreen = hueCos * gamma;
        float yellowBlue = gamma * hueSin;
        float p2Scaled = p2 * 460.0f;
        float redA = (288.0f * yellowBlue + (451.0f * redGreen + p2Scaled)) / 1403.0f;
        float greenA = (p2Scaled - 891.0f * redGreen - 261.0f * yellowBlue) / 1403.0f;
        float blueA = (p2Scaled - redGreen * 220.0f - yellowBlue * 6300.0f) / 1403.0f;
        // When |A| exceeds 400 the quotient turns negative and max clamps it to 0; for example,
        // |A| = 200 gives 27.13.
        float redBase = (float) Math.max(0.0, Math.abs(redA) * 27.13 / (400.0 - Math.abs(redA)));
        float redSign = Math.signum(redA);
        float flScale = 100.0f / conditions.luminanceAdaptation;
        // The exponent 2.380952… is 1/0.42, undoing fromInt's 0.42 power; signum puts the sign
        // back.
        float redC = redSign * flScale * (float) Math.pow(redBase, 2.380952380952381);
        float greenBase = (float) Math.max(0.0, Math.abs(greenA) * 27.13 / (400.0 - Math.abs(greenA)));
        float greenC = Math.signum(greenA) * flScale * (float) Math.pow(greenBase, 2.380952380952381);
        float blueBase = (float) Math.max(0.0, Math.abs(blueA) * 27.13 / (400.0 - Math.abs(blueA)));
        float blueC = Math.signum(blueA) * flScale * (float) Math.pow(blueBase, 2.380952380952381);
        float[] rgbD = conditions.rgbAdaptation;
        // Dividing by the adaptation factors undoes the multiplication fromInt applies at this
        // step.
        float redF = redC / rgbD[0];
        float greenF = greenC / rgbD[1];
        float blueF = blueC / rgbD[2];
        float[][] camToXyz = CamConversions.CAM16_RGB_TO_XYZ;
        float[] xRow = camToXyz[0];
        float x = xRow[0] * redF + xRow[1] * greenF + xRow[2] * blueF;
        float[] yRow = camToXyz[1];
        float y = yRow[0] * redF + yRow[1] * greenF + yRow[2] * blueF;
        float[] zRow = camToXyz[2];
        float z = redF * zRow[0] + greenF * zRow[1] + blueF * zRow[2];
        return ColorMath.xyzToColor(x, y, z);
    }
}
