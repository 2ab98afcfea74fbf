// Stand-in for PhotoPicker's (me.iwf.photopicker, forked) entity.PhotoDirectory: a folder of photos.
package me.iwf.photopicker.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo folder. Two folders are equal when id and name match, so callers group rows through
 * List.contains and indexOf.
 */
public class PhotoDirectory {
    /** The date labels that already have a header item in this folder. */
    public List<String> headerDates = new ArrayList<>();

    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    private List<Photo> photos = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The folder name. */
    public String getName() {
        return name;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /** The items, live. */
    public List<Photo> getPhotos() {
        return photos;
    }

    /** The path of each item, in order (null for items without one). */
    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>();
        if (photos != null) {
            for (Photo photo : photos) {
                paths.add(photo.getPath());
            }
        }
        return paths;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoDirectory)) return false;
        PhotoDirectory other = (PhotoDirectory) o;
        return !TextUtils.isEmpty(id) && TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
