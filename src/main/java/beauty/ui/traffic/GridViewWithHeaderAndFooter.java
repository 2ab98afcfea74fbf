package beauty.ui.traffic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid with full-width header and footer rows (the public helper of this name).
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
