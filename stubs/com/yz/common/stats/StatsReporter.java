// Stands in for the maker's SDK stats reporting (com.yz.common.stats.StatsReporter): sends nothing.
package com.yz.common.stats;

import android.content.Context;

public class StatsReporter {
    public static void report(Context context, String referrer) {
    }

    public static void reportOnline(Context context) {
    }
}
