// Stand-in for PhotoPicker's (me.iwf.photopicker, forked and obfuscated) selection-changed listener.
package me.iwf.photopicker.c;

import java.util.ArrayList;

public interface c {
    void a(int position, String path, boolean selected, boolean previewMode, ArrayList<String> photoPaths);
}
