// Stand-in for PhotoPicker's (me.iwf.photopicker, forked) entity.Photo: one grid item.
package me.iwf.photopicker.entity;

/**
 * A grid item. Its type: 1 file photo, 2 drawable resource (path holds the id), 3 camera cell,
 * 4 date header, 5 ad row.
 */
public class Photo {
    private int id;
    private String path;
    private int type = 1;
    private String date;
    private int width;
    private int height;

    public Photo() {
    }

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public Photo(String path, int type, String date) {
        this.path = path;
        this.type = type;
        this.date = date;
    }

    /** The path. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The item type. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The date label. */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Height in pixels. */
    public void setHeight(int height) {
        this.height = height;
    }
}
