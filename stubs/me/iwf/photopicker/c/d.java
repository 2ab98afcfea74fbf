// Stand-in for PhotoPicker's (me.iwf.photopicker, forked and obfuscated) long-press listener.
package me.iwf.photopicker.c;

import android.view.View;

public interface d {
    void a(int position, String path, boolean selected, View view);
}
