/*
 * Builds in code a plus icon from the platform's ic_input_add, filling the tab, and a red dot at
 * its top end corner. The show and hide methods switch the dot between VISIBLE and GONE, and
 * isNewBadgeShown reads it back. The view itself therefore holds the badge state.
 */
package west.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The store tab of the sticker strip, with a "new" badge.
 */
public class StoreTabView extends FrameLayout {

    private final View badge;

    public StoreTabView(Context context) {
        super(context);
        // Converts 8 dp to pixels, used both as the icon's padding and as the badge's width and
        // height.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setPadding(padding, padding, padding, padding);
        icon.setImageResource(android.R.drawable.ic_input_add);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge = new View(context);
        badge.setBackgroundDrawable(dot);
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(padding, padding, Gravity.TOP | Gravity.END));
    }

    public void showNewBadge() {
        badge.setVisibility(VISIBLE);
    }

    public void hideNewBadge() {
        badge.setVisibility(GONE);
    }

    /**
     * True only after showNewBadge and before the next hideNewBadge; a new tab starts with the
     * badge hidden.
     */
    public boolean isNewBadgeShown() {
        return badge.getVisibility() == VISIBLE;
    }
}
