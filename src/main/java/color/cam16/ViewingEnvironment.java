/*
 * Precomputes the CAM16 constants that depend only on the viewing conditions. The constructor maps
 * the white point into CAM16 cone space, derives the surround factors, and works out the degree of
 * adaptation d, the per-channel gains and the luminance adaptation. From the background L* it
 * derives the background ratio and the induction factors, then the adapted white's achromatic
 * response. DEFAULT is built once and is the environment the inflater and tests pass to
 * Cam16Color.toInt. For DEFAULT, Y at L* 50 is about 18.42, which gives an adapting luminance of
 * 200/π × 0.1842 ≈ 11.73.
 */
package color.cam16;

/**
 * CAM16 viewing conditions, with the values that depend only on them computed once.
 */
public final class ViewingEnvironment {
    // sRGB's conditions: D65 white, a mid-grey (L* 50) background and an average surround
    public static final ViewingEnvironment DEFAULT = new ViewingEnvironment(
            new float[]{95.047f, 100.0f, 108.883f},
            (float) (200.0 / Math.PI * yFromLstar(50.0) / 100.0), 50.0f, 2.0f, false);

    /**
     * Per-channel gains d × 100 / white + 1 - d; with d = 1 they are 100 / white, and with d = 0
     * they are all 1.
     */
    public final float[] rgbAdaptation;
    public final float luminanceAdaptation;
    /**
     * The fourth root of luminanceAdaptation, kept so callers need not recompute it.
     */
    public final float luminanceAdaptationRoot;
    /**
     * Background Y over white Y; for DEFAULT, 18.42 / 100 ≈ 0.184.
     */
    public final float backgroundRatio;
    public final float backgroundInduction;
    public final float chromaticInduction;
    /**
     * Weights the adapted white's channels 2, 1 and 0.05, then multiplies by backgroundInduction.
     */
    public final float achromaticWhite;
    public final float surroundFactor;
    public final float chromaticFactor;
    public final float exponentBase;

    public ViewingEnvironment(float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surround, boolean discountingIlluminant) {
        float[][] xyzToCam = CamConversions.XYZ_TO_CAM16_RGB;
        float[] white = new float[3];
        for (int i = 0; i < 3; i++) {
            white[i] = whitePoint[0] * xyzToCam[i][0] + whitePoint[1] * xyzToCam[i][1] + whitePoint[2] * xyzToCam[i][2];
        }
        // Surround 0 is dark, 1 dim and 2 average: F runs from 0.8 to 1.0.
        float f = 0.8f + surround / 10.0f;
        this.chromaticFactor = f;
        // For surround 2, f = 1.0, which gives c = lerp(0.59, 0.69, 1.0) = 0.69; for surround 0, c
        // = 0.525.
        this.surroundFactor = f >= 0.9f ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f) : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        float d = discountingIlluminant ? 1.0f
                : f * (1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) / 3.6f);
        // Clamped to the 0 to 1 range a degree of adaptation must lie in.
        d = Math.max(0.0f, Math.min(1.0f, d));
        this.rgbAdaptation = new float[3];
        for (int i = 0; i < 3; i++) {
            this.rgbAdaptation[i] = d * 100.0f / white[i] + 1.0f - d;
        }
        // For DEFAULT, k = 1 / (5 × 11.73 + 1) ≈ 0.0168, so k⁴ is nearly 0 and the cube-root term
        // dominates.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        this.luminanceAdaptation = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        this.luminanceAdaptationRoot = (float) Math.pow(this.luminanceAdaptation, 0.25);
        this.backgroundRatio = (float) yFromLstar(backgroundLstar) / whitePoint[1];
        this.exponentBase = 1.48f + (float) Math.sqrt(this.backgroundRatio);
        this.backgroundInduction = 0.725f / (float) Math.pow(this.backgroundRatio, 0.2);
        this.chromaticInduction = this.backgroundInduction;
        float[] adapted = new float[3];
        for (int i = 0; i < 3; i++) {
            float factor = (float) Math.pow(this.luminanceAdaptation * this.rgbAdaptation[i] * white[i] / 100.0, 0.42);
            adapted[i] = 400.0f * factor / (factor + 27.13f);
        }
        this.achromaticWhite = (2.0f * adapted[0] + adapted[1] + 0.05f * adapted[2]) * this.backgroundInduction;
    }

    // Relative luminance Y (0-100) of a CIE L*
    static double yFromLstar(double lstar) {
        // Above L* 8 it inverts the cube-root branch, so L* 50 gives ((66/116)³) × 100 ≈ 18.42; at
        // or below 8 it uses the linear branch with κ = 903.2963.
        return lstar > 8.0 ? Math.pow((lstar + 16.0) / 116.0, 3.0) * 100.0 : lstar / 903.2963 * 100.0;
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }
}
