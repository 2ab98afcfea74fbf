// Stand-in for PuzzleView's (com.xiaopo.flying.puzzle) layout factory: the collage layouts for a photo count.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {
    /**
     * The layouts for count photos (1 to 9; none otherwise): the photos in 1 to 4 rows, the same in
     * columns, and one large photo beside or above the others in a strip. No layout is listed twice.
     */
    public static List<PuzzleLayout> getPuzzleLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        if (count < 1 || count > 9) {
            return layouts;
        }
        for (int rows = 1; rows <= Math.min(count, 4); rows++) {
            add(layouts, grid(count, rows, false));
            add(layouts, grid(count, rows, true));
        }
        if (count >= 3) {
            add(layouts, bigAndStrip(count, false));
            add(layouts, bigAndStrip(count, true));
        }
        return layouts;
    }

    private static void add(List<PuzzleLayout> layouts, List<RectF> areas) {
        PuzzleLayout layout = new PuzzleLayout(areas);
        if (!layouts.contains(layout)) {
            layouts.add(layout);
        }
    }

    /** count photos in rows bands, spread as evenly as possible (earlier bands get the extra one). */
    private static List<RectF> grid(int count, int rows, boolean transpose) {
        List<RectF> areas = new ArrayList<>();
        for (int r = 0; r < rows; r++) {
            int inRow = count / rows + (r < count % rows ? 1 : 0);
            for (int c = 0; c < inRow; c++) {
                areas.add(area(c / (float) inRow, r / (float) rows, (c + 1) / (float) inRow, (r + 1) / (float) rows, transpose));
            }
        }
        return areas;
    }

    /** The first photo takes two thirds; the others share the remaining third. */
    private static List<RectF> bigAndStrip(int count, boolean transpose) {
        List<RectF> areas = new ArrayList<>();
        float split = 2f / 3f;
        areas.add(area(0, 0, split, 1, transpose));
        int rest = count - 1;
        for (int i = 0; i < rest; i++) {
            areas.add(area(split, i / (float) rest, 1, (i + 1) / (float) rest, transpose));
        }
        return areas;
    }

    private static RectF area(float left, float top, float right, float bottom, boolean transpose) {
        return transpose ? new RectF(top, left, bottom, right) : new RectF(left, top, right, bottom);
    }
}
