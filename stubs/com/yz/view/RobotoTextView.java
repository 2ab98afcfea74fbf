// Stands in for the maker's SDK text view (com.yz.view.RobotoTextView): a TextView in Roboto, read
// from assets/fonts/Roboto-Regular.ttf.
package com.yz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {
    private static Typeface roboto;

    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (roboto == null) {
            roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        setTypeface(roboto, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}
