/*
 * A database record for a lock, found by its path, with a name and the time it was created.
 */
package west.db.model;

import android.text.TextUtils;

public class LockPackage {
    private Long id;
    private String name;
    private String path;
    /**
     * A primitive long, so it is 0 rather than null until it is set.
     */
    private long updateTime;

    public LockPackage(Long id, String name, String path, long updateTime) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.updateTime = updateTime;
    }

    public LockPackage() {

    }

    /**
     * Returns null when name or path is null or empty, and DataManager.saveLock ignores null;
     * otherwise id stays null and updateTime is the current time.
     */
    public static LockPackage create(String name, String path) {
        LockPackage ret = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(path)) {
            ret = new LockPackage();
            ret.setName(name);
            ret.setPath(path);
            ret.setUpdateTime(System.currentTimeMillis());
        }
        return ret;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
