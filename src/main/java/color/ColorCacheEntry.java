package color;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

// A cached list with the configuration and theme hash it was inflated under
public final class ColorCacheEntry {
    public final ColorStateList value;
    public final Configuration configuration;
    public final int themeHash;

    public ColorCacheEntry(ColorStateList value, Configuration configuration, Resources.Theme theme) {
        this.value = value;
        this.configuration = configuration;
        // Only the theme's hash is kept, not the theme itself. A null theme is stored as hash 0.
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
