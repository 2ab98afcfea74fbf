// Stands in for the maker's SDK config store (com.yz.config.store.ConfigPrefs): values kept in prefs,
// 0 when never set.
package com.yz.config.store;

import android.content.Context;

public class ConfigPrefs {
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("yz_config", Context.MODE_PRIVATE).getInt(key, 0);
    }
}
