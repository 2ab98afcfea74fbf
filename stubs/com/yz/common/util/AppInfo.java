// Stands in for the maker's SDK install facts (com.yz.common.util.AppInfo): package times, the version
// first seen on this device (kept in prefs) and the network type.
package com.yz.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.yz.rest.NetworkUtil;

public class AppInfo {
    private final Context context;
    private final PackageInfo info;

    private AppInfo(Context context) {
        this.context = context.getApplicationContext();
        this.info = AppUtils.packageInfo(context);
    }

    public static AppInfo get(Context context) {
        return new AppInfo(context);
    }

    public int getInstallVersion() {
        SharedPreferences prefs = context.getSharedPreferences("yz_app_info", Context.MODE_PRIVATE);
        if (!prefs.contains("install_version") && info != null) {
            prefs.edit().putInt("install_version", info.versionCode).apply();
        }
        return prefs.getInt("install_version", 0);
    }

    public long getFirstInstallTime() {
        return info == null ? 0 : info.firstInstallTime;
    }

    public long getLastUpdateTime() {
        return info == null ? 0 : info.lastUpdateTime;
    }

    public String getNetworkType() {
        return NetworkUtil.getNetworkType(context);
    }
}
