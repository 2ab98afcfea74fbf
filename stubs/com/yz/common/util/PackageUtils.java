// Stands in for the maker's SDK package check (com.yz.common.util.PackageUtils).
package com.yz.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * True when the package manager knows packageName.
 */
public class PackageUtils {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
