package west.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    public static String copyAssetsDir(Context context,
                                       String assetsDir, String destSdcardRelativeDir) throws IOException {
        String retval = "";
        if (context == null) {
            return retval;
        }

        retval = Environment.getExternalStorageDirectory()
                + prependSlash(destSdcardRelativeDir);
        ensureDirectory(new File(retval));

        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            return "";
        }

        String[] files = assetManager.list(assetsDir);
        String assetsFile;
        String file;
        for (int i = 0; i < files.length; i++) {
            assetsFile = appendSlash(assetsDir) + files[i];
            if (assetManager.list(assetsFile).length == 0) {
                // file
                file = appendSlash(retval) + files[i];
                copyAssetFile(context, assetsFile, file);
            } else {
                // dir
                file = appendSlash(destSdcardRelativeDir) + files[i];
                copyAssetsDir(context, assetsFile, file);
            }
        }
        return retval;
    }

    public static void copyAssetFile(Context context, String assetsFile,
                                     String destFile) throws IOException {

        AssetManager assetManager = context.getAssets();
        InputStream is = assetManager.open(assetsFile);
        OutputStream os = null;
        try {
            os = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            is.close();
            if (os != null) {
                os.close();
            }
        }
    }

    private static String appendSlash(String string) {
        int len = string.length();
        if (len > 0 && string.charAt(len - 1) != '/') {
            string += "/";
        }
        return string;
    }

    private static String prependSlash(String string) {
        if (string.charAt(0) != '/') {
            string = "/" + string;
        }
        return string;
    }

    private static void ensureDirectory(File newDir) throws IOException {
        if (newDir.exists()) {
            if (!newDir.isDirectory()) {
                throw new IOException("Can't create directory, a file is in the way");
            }
        } else {
            newDir.mkdirs();
            if (!newDir.isDirectory()) {
                throw new IOException("Unable to create directory");
            }
        }
    }

}
