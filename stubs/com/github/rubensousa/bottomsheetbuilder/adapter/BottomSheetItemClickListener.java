// Stand-in for BottomSheetBuilder's (com.github.rubensousa.bottomsheetbuilder) BottomSheetItemClickListener.
package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
