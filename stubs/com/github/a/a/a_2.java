// Stand-in for BottomSheetBuilder (com.github.rubensousa.bottomsheetbuilder, obfuscated): a bottom sheet showing a menu's items.
package com.github.a.a;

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
public class a_2 {
    private final Context context;
    private final int theme;
    private int mode;
    private int menuRes;
    private boolean expandOnStart;
    private com.github.a.a.a.f listener;

    public a_2(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /** 0 list, 1 grid. */
    public a_2 a(int mode) {
        this.mode = mode;
        return this;
    }

    public a_2 b(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public a_2 a(boolean expandOnStart) {
        this.expandOnStart = expandOnStart;
        return this;
    }

    public a_2 a(com.github.a.a.a.f listener) {
        this.listener = listener;
        return this;
    }

    public b_2 a() {
        final b_2 dialog = new b_2(context, theme, expandOnStart);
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
            if (!item.isVisible()) {
                continue;
            }
            TextView cell = new TextView(themed);
            cell.setText(item.getTitle());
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
                        listener.a(item);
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
