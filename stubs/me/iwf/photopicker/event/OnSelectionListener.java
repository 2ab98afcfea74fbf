// Stand-in for PhotoPicker's (me.iwf.photopicker, forked) selection-changed listener.
package me.iwf.photopicker.event;

import java.util.ArrayList;

public interface OnSelectionListener {
    void onSelectionChanged(int position, String path, boolean selected, boolean previewMode, ArrayList<String> photoPaths);
}
