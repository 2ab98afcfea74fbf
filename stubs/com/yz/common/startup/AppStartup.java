// Stands in for the maker's SDK start-up (com.yz.common.startup.AppStartup): there is no SDK to start.
package com.yz.common.startup;

import android.content.Context;

public class AppStartup {
    public static void init(Context context) {
    }
}
