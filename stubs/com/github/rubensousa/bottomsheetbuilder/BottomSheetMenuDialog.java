// Stand-in for BottomSheetBuilder's (com.github.rubensousa.bottomsheetbuilder) BottomSheetMenuDialog.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/** A bottom sheet dialog that opens fully expanded when asked to. */
public class BottomSheetMenuDialog extends BottomSheetDialog {
    private final boolean expandOnStart;

    BottomSheetMenuDialog(Context context, int theme, boolean expandOnStart) {
        super(context, theme);
        this.expandOnStart = expandOnStart;
    }

    @Override
    protected void onStart() {
        super.onStart();
        View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (expandOnStart && sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
