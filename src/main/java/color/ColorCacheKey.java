package color;

import android.content.res.Resources;

import java.util.Objects;

// Identifies a color cache by the resources and theme that a list was loaded with
public final class ColorCacheKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ColorCacheKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorCacheKey)) {
            return false;
        }
        ColorCacheKey other = (ColorCacheKey) o;
        // The resources must not be null, since equals calls a method on it. The theme may be null
        // on either side.
        return this.resources.equals(other.resources) && Objects.equals(this.theme, other.theme);
    }

    @Override
    public int hashCode() {
        // This agrees with equals, so keys with the same resources and theme land in the same
        // bucket.
        return Objects.hash(this.resources, this.theme);
    }
}
