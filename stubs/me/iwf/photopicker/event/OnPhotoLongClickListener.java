// Stand-in for PhotoPicker's (me.iwf.photopicker, forked) long-press listener.
package me.iwf.photopicker.event;

import android.view.View;

public interface OnPhotoLongClickListener {
    void onLongClick(int position, String path, boolean selected, View view);
}
