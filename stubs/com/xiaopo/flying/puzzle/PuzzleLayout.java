// Stand-in for PuzzleView's (com.xiaopo.flying.puzzle) PuzzleLayout: where each photo of a collage goes.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The areas of a collage, each a rectangle in fractions (0 to 1) of the whole.
 */
public class PuzzleLayout {
    private final List<RectF> areas;

    public PuzzleLayout(List<RectF> areas) {
        this.areas = Collections.unmodifiableList(new ArrayList<>(areas));
    }

    public List<RectF> getAreas() {
        return areas;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PuzzleLayout && areas.equals(((PuzzleLayout) o).areas);
    }

    @Override
    public int hashCode() {
        return areas.hashCode();
    }
}
