// Stand-in for CircleProgressBar's (com.dinuscxj.progressbar, obfuscated) UnitUtils: dp to pixels.
package com.dinuscxj.progressbar;

import android.content.Context;

public class b {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
