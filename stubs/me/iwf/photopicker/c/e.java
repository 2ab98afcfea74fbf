// Stand-in for PhotoPicker's (me.iwf.photopicker, obfuscated) event.OnPhotoClickListener.
package me.iwf.photopicker.c;

import android.view.View;

public interface e {
    void a(View view, int position, boolean showCamera);
}
