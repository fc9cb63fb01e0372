package colorspace;

import android.graphics.Color;

public final class ColorMath {
    private ColorMath() {
    }

    // CIE XYZ with Y from 0 to 100 to an opaque sRGB color, each channel clamped to 0-255
    public static int xyzToColor(double x, double y, double z) {
        // The matrix takes Y scaled 0 to 100, so dividing by 100 brings linear RGB to 0 to 1.
        double r = (x * 3.2406 + y * -1.5372 + z * -0.4986) / 100.0;
        double g = (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100.0;
        double b = (x * 0.0557 + y * -0.204 + z * 1.057) / 100.0;
        return Color.rgb(toChannel(r), toChannel(g), toChannel(b));
    }

    private static int toChannel(double linear) {
        double encoded = linear > 0.0031308 ? 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055 : 12.92 * linear;
        // Out-of-gamut values clamp, so the result is always opaque with channels in 0 to 255.
        return (int) Math.max(0, Math.min(255, Math.round(encoded * 255.0)));
    }
}
