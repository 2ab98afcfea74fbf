// Stand-in for CircleProgressBar's (com.dinuscxj.progressbar) UnitUtils: dp to pixels.
package com.dinuscxj.progressbar;

import android.content.Context;

public class UnitUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
