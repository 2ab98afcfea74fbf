// Stand-in for FastJumper's (io.github.sin3hz.fastjumper, obfuscated) callback.LinearScrollCalculator: rows of a grid from item sizes and spans.
package io.github.sin3hz.fastjumper.a;

import android.support.v7.widget.RecyclerView;

/**
 * Items fill rows of a() spans in order, b(position) spans each; a row is as tall as its
 * tallest item, a(position).
 */
public abstract class a_2 extends c.a_2 {
    private final RecyclerView recyclerView;

    public a_2(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** The height of the item at the adapter position. */
    public abstract int a(int adapterPosition);

    /** The spans the item at the adapter position takes. */
    public abstract int b(int adapterPosition);

    /** The spans of a row. */
    public abstract int a();

    @Override
    public int[] rowTops() {
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        int[] tops = new int[count + 1];
        int spanCount = Math.max(1, a());
        int rowTop = 0;
        int rowHeight = 0;
        int filled = 0;
        for (int p = 0; p < count; p++) {
            int span = Math.min(spanCount, Math.max(1, b(p)));
            if (filled + span > spanCount) {
                rowTop += rowHeight;
                rowHeight = 0;
                filled = 0;
            }
            tops[p] = rowTop;
            filled += span;
            rowHeight = Math.max(rowHeight, a(p));
        }
        tops[count] = rowTop + rowHeight;
        return tops;
    }
}
