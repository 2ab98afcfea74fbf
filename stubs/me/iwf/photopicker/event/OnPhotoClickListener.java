// Stand-in for PhotoPicker's (me.iwf.photopicker) event.OnPhotoClickListener.
package me.iwf.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View view, int position, boolean showCamera);
}
