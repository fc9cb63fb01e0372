/*
 * Resolves a color resource id to a ColorStateList and caches inflated results per resources/theme
 * key. loadColorStateList first checks the shared cache under CACHE_LOCK. On a miss it inflates
 * the XML through ColorListInflater and stores any success with addToCache. Color literals and
 * failed inflations go to the platform lookup, and those results are not cached. Each entry
 * remembers the configuration and theme it was built under, and it is evicted when either one no
 * longer matches.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

import color.ColorCacheEntry;
import color.ColorCacheKey;
import color.ColorListApi23;
import color.ColorListInflater;

public abstract class ContextColors {
    /**
     * Guards every shown read and write of COLOR_CACHES, since neither WeakHashMap nor SparseArray
     * is synchronized.
     */
    public static final Object CACHE_LOCK = new Object();
    public static final WeakHashMap<ColorCacheKey, SparseArray<ColorCacheEntry>> COLOR_CACHES = new WeakHashMap<>(0);
    /**
     * Holds one reusable TypedValue per thread, so lookups skip allocation and never share the
     * instance across threads.
     */
    public static final ThreadLocal<TypedValue> TEMP_VALUE = new ThreadLocal<>();

    // Stores an inflated list under the resources' current configuration
    public static void addToCache(ColorCacheKey cacheKey, int id, ColorStateList value, Resources.Theme theme) {
        synchronized (CACHE_LOCK) {
            SparseArray<ColorCacheEntry> entries = COLOR_CACHES.get(cacheKey);
            if (entries == null) {
                entries = new SparseArray<>();
                COLOR_CACHES.put(cacheKey, entries);
            }
            // The configuration is copied so later changes to the live Resources configuration
            // cannot alter the stored one; append replaces any existing entry for the same id.
            entries.append(id, new ColorCacheEntry(value, new Configuration(cacheKey.resources.getConfiguration()), theme));
        }
    }

    public static ColorStateList loadColorStateList(Context context, int id) {
        ColorStateList colorStateList;
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorCacheKey cacheKey = new ColorCacheKey(resources, theme);
        // Look up a cached list for this resources/theme pair first
        synchronized (ContextColors.CACHE_LOCK) {
            SparseArray<ColorCacheEntry> entries = ContextColors.COLOR_CACHES.get(cacheKey);
            if (entries != null) {
                if (entries.size() > 0) {
                    ColorCacheEntry entry = entries.get(id);
                    if (entry != null) {
                        // An entry counts only if the configuration is equal and the theme matches
                        // by hash, with a null theme matching themeHash 0. Otherwise the entry is
                        // removed, so the freshly inflated list takes its place.
                        if (entry.configuration.equals(resources.getConfiguration())
                                && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                            colorStateList = entry.value;
                        } else {
                            entries.remove(id);
                            colorStateList = null;
                        }
                    } else {
                        colorStateList = null;
                    }
                } else {
                    colorStateList = null;
                }
            } else {
                colorStateList = null;
            }
        }
        if (colorStateList != null) {
            return colorStateList;
        }
        TypedValue typedValue = ContextColors.TEMP_VALUE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            ContextColors.TEMP_VALUE.set(typedValue);
        }
        // Passing true resolves references, so type reflects the final value rather than a
        // reference.
        resources.getValue(id, typedValue, true);
        int type = typedValue.type;
        ColorStateList inflated = null;
        // Color literals have no XML behind them, so they skip inflation.
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                inflated = ColorListInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                // Inflation errors are logged and swallowed; inflated stays null and the platform
                // fallback below handles the id.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                xml.close();
            }
        }
        if (inflated != null) {
            ContextColors.addToCache(cacheKey, id, inflated, theme);
            return inflated;
        }
        // Results from this path are not cached. API 23 and later go through ColorListApi23 with
        // the theme, while older releases call the theme-less getColorStateList.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ColorListApi23.getColorList(resources, id, theme) : resources.getColorStateList(id);
    }
}
