/*
 * Moves image files between their own folders and the private image directory, and keeps a
 * LockPackage record for each locked file through DataManager. lockFile moves a file in and saves
 * a record that pairs the original path with the new private path. unlockFile looks the record up
 * by the private path and moves the file back to the folder of the name stored in it.
 * listLockedFiles lists the private directory and creates a record, pointing at the camera
 * directory, for any file that has none, so unlockFile can later find a destination for it.
 */
package west.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import west.db.DataManager;
import west.db.model.LockPackage;
import west.resource.FileUtils;

public class FileCacheUtils {

    public static String lockFile(Context context, String path){
        String result = null;
        // An empty or missing source gives null with no move and no record.
        if (TextUtils.isEmpty(path) || !new File(path).exists())
            return null;

        result = FileUtils.moveFile(context, path, FileUtils.getPrivateImageDir());

        // If the move reports no usable destination, that value is returned and no record is
        // saved, so the file is not treated as locked.
        if (TextUtils.isEmpty(result) || !new File(result).exists())
            return result;

        // The record is created with the original path first and the private path second;
        // unlockFile reads the original back through getName.
        DataManager.getInstance(context).saveLock(LockPackage.create(path, result));
        return result;
    }

    public static void unlockFile(Context context, String path){
        if (TextUtils.isEmpty(path) || !new File(path).exists())
            return;

        // Lookup uses the file's current private path; a file with no record is left where it is.
        LockPackage lock = DataManager.getInstance(context).getLock(path);
        if (lock == null)
            return;

        String originalPath = lock.getName();
        if (TextUtils.isEmpty(originalPath))
            return;

        // The destination folder is everything before the last slash, e.g. "/sdcard/DCIM/a.jpg"
        // gives "/sdcard/DCIM"; a name without any slash makes lastIndex -1 and substring throws.
        int lastIndex = originalPath.lastIndexOf("/");
        String dstFolder = originalPath.substring(0, lastIndex);

        String result = FileUtils.moveFile(context, path, dstFolder);

        // The lock is kept when the move returns nothing, so the unlock can be tried again.
        if (!TextUtils.isEmpty(result))
            DataManager.getInstance(context).deleteLock(lock);
    }

    public static ArrayList<String> listLockedFiles(Context context){
        ArrayList<String> result = new ArrayList<>();
        String privateDir = FileUtils.getPrivateImageDir();
        String cameraDir = FileUtils.getCameraDir();

        File privateDirFile = new File(privateDir);

        if (privateDirFile.exists() && privateDirFile.canRead()){
            String[] list = privateDirFile.list();
            for (String fileName :
                    list) {
                // Every file in the directory is returned, whether its record already existed or
                // is created just below.
                String privatePath = privateDir + File.separator + fileName;
                result.add(privatePath);
                LockPackage lock = DataManager.getInstance(context).getLock(privatePath);
                // A file with no record gets one that points back to the camera directory under
                // the same file name, so unlocking it later moves it there.
                if (lock == null){
                    String cameraPath = cameraDir + "/" + fileName;
                    lock = LockPackage.create(cameraPath, privatePath);
                    DataManager.getInstance(context).saveLock(lock);
                }
            }
        }

        return result;
    }
}
