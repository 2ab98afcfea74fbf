// Stand-in for PhotoPicker's (me.iwf.photopicker, forked) adapter.SelectableAdapter: folders plus a selection of paths.
package me.iwf.photopicker.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the folders, the selected paths and the index of the folder shown.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<me.iwf.photopicker.entity.PhotoDirectory> photoDirectories = new ArrayList<>();
    public List<String> selectedPhotos = new ArrayList<>();
    /** Index in photoDirectories of the folder shown. */
    public int currentDirectoryIndex = 0;

    /** Whether the photo's path is selected. */
    public boolean isSelected(me.iwf.photopicker.entity.Photo photo) {
        return selectedPhotos.contains(photo.getPath());
    }

    /** Selects the photo's path, or unselects it when selected. */
    public void toggleSelection(me.iwf.photopicker.entity.Photo photo) {
        if (!selectedPhotos.remove(photo.getPath())) {
            selectedPhotos.add(photo.getPath());
        }
    }

    /** Clears the selection. */
    public void clearSelection() {
        selectedPhotos.clear();
    }

    /** The items of the folder shown. */
    public List<me.iwf.photopicker.entity.Photo> getCurrentPhotos() {
        if (photoDirectories == null || currentDirectoryIndex < 0 || currentDirectoryIndex >= photoDirectories.size()
                || photoDirectories.get(currentDirectoryIndex).getPhotos() == null) {
            return new ArrayList<>();
        }
        return photoDirectories.get(currentDirectoryIndex).getPhotos();
    }

    /** The path of each item of the folder shown. */
    public List<String> getCurrentPhotoPaths() {
        List<String> paths = new ArrayList<>();
        for (me.iwf.photopicker.entity.Photo photo : getCurrentPhotos()) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    /** The selected paths, live. */
    public List<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    /** The paths of the file photos (type 1) of the folder shown, for a viewer opened at position. */
    public ArrayList<String> getFilePhotoPaths(int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (me.iwf.photopicker.entity.Photo photo : getCurrentPhotos()) {
            if (photo.getType() == 1) {
                paths.add(photo.getPath());
            }
        }
        return paths;
    }
}
