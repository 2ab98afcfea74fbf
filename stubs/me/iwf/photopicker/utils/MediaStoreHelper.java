// Stand-in for PhotoPicker's (me.iwf.photopicker) utils.MediaStoreHelper: the device's photos from MediaStore, by folder.
package me.iwf.photopicker.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {
    public interface PhotosResultCallback {
        void onResultCallback(List<me.iwf.photopicker.entity.PhotoDirectory> folders);
    }

    /**
     * Reads the images (JPEG and PNG, plus GIF when args has SHOW_GIF) newest first, off the main
     * thread, and hands the callback one folder per bucket after an "All" folder holding every
     * photo. The callback runs on the main thread, and not once the activity is gone.
     */
    public static void getPhotoDirs(final FragmentActivity activity, Bundle args, final PhotosResultCallback callback) {
        final boolean showGif = args != null && args.getBoolean("SHOW_GIF");
        final ContentResolver resolver = activity.getContentResolver();
        // Loads with an AsyncTask, whereas PhotoPicker's helper runs the query through the
        // activity's support LoaderManager.
        new AsyncTask<Void, Void, List<me.iwf.photopicker.entity.PhotoDirectory>>() {
            @Override
            protected List<me.iwf.photopicker.entity.PhotoDirectory> doInBackground(Void... voids) {
                return load(resolver, showGif);
            }

            @Override
            protected void onPostExecute(List<me.iwf.photopicker.entity.PhotoDirectory> folders) {
                if (AndroidLifecycleUtils.canLoadImage(activity)) {
                    callback.onResultCallback(folders);
                }
            }
        }.execute();
    }

    static List<me.iwf.photopicker.entity.PhotoDirectory> load(ContentResolver resolver, boolean showGif) {
        List<me.iwf.photopicker.entity.PhotoDirectory> folders = new ArrayList<>();
        me.iwf.photopicker.entity.PhotoDirectory all = new me.iwf.photopicker.entity.PhotoDirectory();
        all.setId("ALL");
        all.setName("All");
        folders.add(all);
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"
                + (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : "");
        String[] selectionArgs = showGif
                ? new String[]{"image/jpeg", "image/png", "image/gif"}
                : new String[]{"image/jpeg", "image/png"};
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return folders;
        }
        try {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String path = cursor.getString(1);
                me.iwf.photopicker.entity.PhotoDirectory folder = new me.iwf.photopicker.entity.PhotoDirectory();
                folder.setId(cursor.getString(2));
                folder.setName(cursor.getString(3));
                int index = folders.indexOf(folder);
                if (index < 0) {
                    folder.setCoverPath(path);
                    folder.setDateAdded(cursor.getLong(4));
                    folders.add(folder);
                } else {
                    folder = folders.get(index);
                }
                folder.addPhoto(new me.iwf.photopicker.entity.Photo(id, path));
                all.addPhoto(new me.iwf.photopicker.entity.Photo(id, path));
            }
        } finally {
            cursor.close();
        }
        if (!all.getPhotos().isEmpty()) {
            all.setCoverPath(all.getPhotos().get(0).getPath());
        }
        return folders;
    }
}
