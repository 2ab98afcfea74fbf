// Stand-in for PhotoPicker's (me.iwf.photopicker) utils.PermissionsUtils: checks a permission and asks for it when missing.
package me.iwf.photopicker.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Each check asks for the permission when it is missing; the answer comes to the fragment's
 * onRequestPermissionsResult with request code 3 (storage) or 1 (camera).
 */
public class PermissionsUtils {
    /** Write-storage permission. */
    public static boolean checkWriteStoragePermission(Fragment fragment) {
        return check(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
    }

    /** Camera permission. */
    public static boolean checkCameraPermission(Fragment fragment) {
        return check(fragment, Manifest.permission.CAMERA, 1);
    }

    private static boolean check(Fragment fragment, String permission, int requestCode) {
        boolean granted = ContextCompat.checkSelfPermission(fragment.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
        return granted;
    }
}
