// Stand-in for PhotoPicker's (me.iwf.photopicker, forked and obfuscated) adapter.SelectableAdapter: folders plus a selection of paths.
package me.iwf.photopicker.a;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the folders (a), the selected paths (b) and the index of the folder shown (c).
 */
public abstract class b<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<me.iwf.photopicker.b.b> a = new ArrayList<>();
    public List<String> b = new ArrayList<>();
    /** Index in a of the folder shown. */
    public int c = 0;

    /** Whether the photo's path is selected. */
    public boolean a(me.iwf.photopicker.b.a_2 photo) {
        return b.contains(photo.c());
    }

    /** Selects the photo's path, or unselects it when selected. */
    public void b(me.iwf.photopicker.b.a_2 photo) {
        if (!b.remove(photo.c())) {
            b.add(photo.c());
        }
    }

    /** Clears the selection. */
    public void a() {
        b.clear();
    }

    /** The items of the folder shown. */
    public List<me.iwf.photopicker.b.a_2> b() {
        if (a == null || c < 0 || c >= a.size() || a.get(c).c() == null) {
            return new ArrayList<>();
        }
        return a.get(c).c();
    }

    /** The path of each item of the folder shown. */
    public List<String> c() {
        List<String> paths = new ArrayList<>();
        for (me.iwf.photopicker.b.a_2 photo : b()) {
            paths.add(photo.c());
        }
        return paths;
    }

    /** The selected paths, live. */
    public List<String> d() {
        return b;
    }

    /** The paths of the file photos (type 1) of the folder shown, for a viewer opened at position. */
    public ArrayList<String> b(int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (me.iwf.photopicker.b.a_2 photo : b()) {
            if (photo.b() == 1) {
                paths.add(photo.c());
            }
        }
        return paths;
    }
}
