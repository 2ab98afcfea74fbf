// Stand-in for BottomSheetBuilder (com.github.rubensousa.bottomsheetbuilder): a bottom sheet showing a menu's items.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Builds a dialog with one cell per visible item of a menu resource (icon over title), three per
 * row in grid mode (1) or one per row in list mode (0). A tap reports the item and closes the
 * dialog.
 */
public class BottomSheetBuilder {
    private final Context context;
    private final int theme;
    private int mode;
    private int menuRes;
    private boolean expandOnStart;
    private com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener listener;

    public BottomSheetBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /** 0 list, 1 grid. */
    public BottomSheetBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomSheetBuilder setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public BottomSheetBuilder expandOnStart(boolean expandOnStart) {
        this.expandOnStart = expandOnStart;
        return this;
    }

    public BottomSheetBuilder setItemClickListener(com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomSheetMenuDialog createDialog() {
        final BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(context, theme, expandOnStart);
        Context themed = dialog.getContext();
        PopupMenu popup = new PopupMenu(themed, new View(themed));
        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(menuRes, menu);
        GridLayout grid = new GridLayout(themed);
        int columns = mode == 1 ? 3 : 1;
        grid.setColumnCount(columns);
        int pad = (int) (16 * themed.getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // An item with a submenu gets one plain cell here, and its sub-items never appear; the
            // library lists them under a header.
            if (!item.isVisible()) {
                continue;
            }
            TextView cell = new TextView(themed);
            cell.setText(item.getTitle());
            // The text colour here is always dark grey, whatever the theme, where the library
            // takes it from the theme or from setItemTextColor.
            cell.setTextColor(Color.DKGRAY);
            cell.setGravity(mode == 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            cell.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            if (mode == 1) {
                cell.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            } else {
                cell.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                cell.setCompoundDrawablePadding(pad);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onBottomSheetItemClick(item);
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            grid.addView(cell, params);
        }
        dialog.setContentView(grid);
        return dialog;
    }
}
