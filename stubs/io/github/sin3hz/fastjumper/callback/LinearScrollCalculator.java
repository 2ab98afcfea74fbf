// Stand-in for FastJumper's (io.github.sin3hz.fastjumper) callback.LinearScrollCalculator: rows of a grid from item sizes and spans.
package io.github.sin3hz.fastjumper.callback;

import android.support.v7.widget.RecyclerView;

/**
 * Items fill rows of getSpanCount() spans in order, getSpanSize(position) spans each; a row is
 * as tall as its tallest item, getItemHeight(position).
 */
public abstract class LinearScrollCalculator extends SpannableCallback.ScrollCalculator {
    private final RecyclerView recyclerView;

    public LinearScrollCalculator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** The height of the item at the adapter position. */
    public abstract int getItemHeight(int adapterPosition);

    /** The spans the item at the adapter position takes. */
    public abstract int getSpanSize(int adapterPosition);

    /** The spans of a row. */
    public abstract int getSpanCount();

    @Override
    public int[] rowTops() {
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        int[] tops = new int[count + 1];
        int spanCount = Math.max(1, getSpanCount());
        int rowTop = 0;
        int rowHeight = 0;
        int filled = 0;
        for (int p = 0; p < count; p++) {
            int span = Math.min(spanCount, Math.max(1, getSpanSize(p)));
            if (filled + span > spanCount) {
                rowTop += rowHeight;
                rowHeight = 0;
                filled = 0;
            }
            tops[p] = rowTop;
            filled += span;
            rowHeight = Math.max(rowHeight, getItemHeight(p));
        }
        tops[count] = rowTop + rowHeight;
        return tops;
    }
}
