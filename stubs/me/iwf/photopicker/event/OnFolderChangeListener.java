// Stand-in for PhotoPicker's (me.iwf.photopicker, forked) folder-change listener.
package me.iwf.photopicker.event;

public interface OnFolderChangeListener {
    void onFolderChange(int position, String folderName, me.iwf.photopicker.entity.PhotoDirectory folder);
}
