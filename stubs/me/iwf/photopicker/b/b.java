// Stand-in for PhotoPicker's (me.iwf.photopicker, forked and obfuscated) entity.PhotoDirectory: a folder of photos.
package me.iwf.photopicker.b;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo folder. Two folders are equal when id and name match, so callers group rows through
 * List.contains and indexOf.
 */
public class b {
    /** The date labels that already have a header item in this folder. */
    public List<String> a = new ArrayList<>();

    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    private List<a_2> photos = new ArrayList<>();

    public void a(String id) {
        this.id = id;
    }

    public void c(String name) {
        this.name = name;
    }

    /** The folder name. */
    public String b() {
        return name;
    }

    public void b(String coverPath) {
        this.coverPath = coverPath;
    }

    public String e() {
        return coverPath;
    }

    public void a(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /** The items, live. */
    public List<a_2> c() {
        return photos;
    }

    /** The path of each item, in order (null for items without one). */
    public List<String> d() {
        List<String> paths = new ArrayList<>();
        if (photos != null) {
            for (a_2 photo : photos) {
                paths.add(photo.c());
            }
        }
        return paths;
    }

    public void a(List<a_2> photos) {
        this.photos = photos;
    }

    public void a(a_2 photo) {
        photos.add(photo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof b)) return false;
        b other = (b) o;
        return !TextUtils.isEmpty(id) && TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
