package color;

import android.content.res.ColorStateList;
import android.content.res.Resources;

// The framework's themed lookup, which exists from API 23
public final class ColorListApi23 {
    private ColorListApi23() {
    }

    /**
     * Call this only on API 23 or later, because older runtimes lack this overload.
     */
    public static ColorStateList getColorList(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
