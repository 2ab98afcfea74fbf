// Stands in for the maker's SDK referrer lookup (com.yz.common.referrer.ReferrerUtils): the install
// referrer that AppsflyerReceiver keeps in the default prefs.
package com.yz.common.referrer;

import android.content.Context;
import android.preference.PreferenceManager;

public class ReferrerUtils {
    public static String getReferrer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("INST_SRC_BP", "");
    }
}
