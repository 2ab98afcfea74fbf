// Stands in for the maker's SDK remote switch (com.yz.core.config.AppConfig): no remote config ever
// arrives, so it is off.
package com.yz.core.config;

import android.content.Context;

public class AppConfig {
    public static boolean isEnabled(Context context) {
        return false;
    }
}
