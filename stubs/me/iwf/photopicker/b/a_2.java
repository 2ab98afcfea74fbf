// Stand-in for PhotoPicker's (me.iwf.photopicker, forked and obfuscated) entity.Photo: one grid item.
package me.iwf.photopicker.b;

/**
 * A grid item. Its type: 1 file photo, 2 drawable resource (path holds the id), 3 camera cell,
 * 4 date header, 5 ad row.
 */
public class a_2 {
    private int id;
    private String path;
    private int type = 1;
    private String date;
    private int width;
    private int height;

    public a_2() {
    }

    public a_2(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public a_2(String path, int type, String date) {
        this.path = path;
        this.type = type;
        this.date = date;
    }

    /** The path. */
    public String c() {
        return path;
    }

    public void b(String path) {
        this.path = path;
    }

    /** The item type. */
    public int b() {
        return type;
    }

    public void a(int type) {
        this.type = type;
    }

    /** The date label. */
    public String a() {
        return date;
    }

    public void a(String date) {
        this.date = date;
    }

    /** Width in pixels. */
    public void c(int width) {
        this.width = width;
    }

    /** Height in pixels. */
    public void b(int height) {
        this.height = height;
    }
}
