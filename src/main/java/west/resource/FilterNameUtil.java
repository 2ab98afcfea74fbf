/*
 * Maps filter types to their name, icon and colour resources through four parallel arrays that
 * share an index. It also maps a shown name back to its type. getFilterType compares against
 * strings resolved through the given context. The three resource getters go through indexOf and
 * fall back when the type is not built in, including null. Icon and colour fall back to the
 * package resources, while the name falls back to the none name.
 */
package west.resource;

import android.content.Context;

import com.editor.beauty.photo.effect.R;

import jp.co.cyberagent.android.gpuimage.util.type.GPUImageFilterType;

/**
 * Names, icons and label colours of the built-in filters. A downloaded filter pack has no built-in
 * type: its type is null and it gets the pack icon and colour.
 */
public class FilterNameUtil {

    /**
     * Index i here lines up with index i of NAMES, ICONS and COLORS. Adding or reordering a type
     * needs the same change in all three, or lookups return another filter's resources.
     */
    private static final GPUImageFilterType[] BUILT_IN = {
            GPUImageFilterType.STORE_ENTRY, GPUImageFilterType.NONE, GPUImageFilterType.BEAUTY,
            GPUImageFilterType.ROMANCE, GPUImageFilterType.HEALTHY, GPUImageFilterType.LOMO,
            GPUImageFilterType.COOL, GPUImageFilterType.INKWELL};
    private static final int[] NAMES = {R.string.filter_store, R.string.filter_none,
            R.string.filter_beauty, R.string.filter_romance, R.string.filter_healthy,
            R.string.filter_lomo, R.string.filter_cool, R.string.filter_inkwell};
    private static final int[] ICONS = {R.drawable.filter_store, R.drawable.filter_none,
            R.drawable.filter_beauty, R.drawable.filter_romance, R.drawable.filter_healthy,
            R.drawable.filter_lomo, R.drawable.filter_cool, R.drawable.filter_inkwell};
    private static final int[] COLORS = {R.color.filter_store, R.color.filter_none,
            R.color.filter_beauty, R.color.filter_romance, R.color.filter_healthy,
            R.color.filter_lomo, R.color.filter_cool, R.color.filter_inkwell};

    /** The built-in type whose shown name is filterName; null for any other name. */
    public static GPUImageFilterType getFilterType(Context context, String filterName) {
        // Each name resource is resolved through context, so filterName matches only the string
        // shown in the current locale. The first match wins: the string of filter_lomo returns
        // LOMO.
        for (int i = 0; i < BUILT_IN.length; i++) {
            if (context.getString(NAMES[i]).equals(filterName)) {
                return BUILT_IN[i];
            }
        }
        return null;
    }

    /**
     * Finds the position of type in BUILT_IN by identity, or -1 when absent. A null type is not in
     * the array, so it gives -1.
     */
    private static int indexOf(GPUImageFilterType type) {
        for (int i = 0; i < BUILT_IN.length; i++) {
            if (BUILT_IN[i] == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An unknown or null type gets the none name, not a pack name.
     */
    public static int getNameRes(GPUImageFilterType type) {
        int i = indexOf(type);
        return i < 0 ? R.string.filter_none : NAMES[i];
    }

    public static int getIconRes(GPUImageFilterType type) {
        int i = indexOf(type);
        return i < 0 ? R.drawable.filter_package : ICONS[i];
    }

    public static int getColorRes(GPUImageFilterType type) {
        int i = indexOf(type);
        return i < 0 ? R.color.filter_package : COLORS[i];
    }
}
