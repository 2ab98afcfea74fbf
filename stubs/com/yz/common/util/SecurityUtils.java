// Stands in for the maker's SDK security helpers (com.yz.common.util.SecurityUtils).
package com.yz.common.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class SecurityUtils {
    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** A test-keys build or an su binary counts as unsafe. */
    public static boolean isUnsafeDevice(Context context) {
        return (Build.TAGS != null && Build.TAGS.contains("test-keys"))
                || new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
