/*
 * Gives each grid cell offsets so outer edges and gaps all measure spacing; a column's left and
 * right insets are shares of spacing that add up across neighbours.
 */
package west.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between and around the cells of a grid with spanCount columns.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spacing 12 and 3 columns: column 0 gets left 12 and right 4, column 1 gets 8 and 8,
        // column 2 gets 4 and 12. Each gap is 4+8 or 8+4 = 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top inset; each row's bottom inset spaces it from the next
        // row.
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
