/*
 * Wraps one greenDAO session over the writable database from DatabaseHelper and offers save,
 * lookup and delete operations for sticker, filter, scene and lock records. getInstance lazily
 * creates one shared instance with double-checked locking, and every method goes through the same
 * daoSession. The three queries that return record lists order by UpdateTime, newest first, and
 * keep only records whose local path still has files, so rows whose files are gone are hidden but
 * not deleted. Every save uses insertOrReplace, so saving a record whose id already exists
 * overwrites that row.
 */
package west.db;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.gen.FilterResPkgDao;
import org.greenrobot.greendao.gen.LockResPkgDao;
import org.greenrobot.greendao.gen.SceneResDao;
import org.greenrobot.greendao.gen.StickerResPkgDao;

import west.db.model.FilterPackage;
import west.db.model.LockPackage;
import west.db.model.SceneResource;
import west.db.model.StickerResource;
import west.resource.FileUtils;

public class DataManager {

  /**
   * This is volatile so that threads skipping the lock on the first null check see a fully built
   * instance.
   */
  private static volatile DataManager instance;

  private org.greenrobot.greendao.gen.DaoSession daoSession;
  private org.greenrobot.greendao.gen.DaoMaster daoMaster;
  private Context context;
  private DatabaseHelper dbHelper;

  /**
   * Opening the writable database here runs any schema create or upgrade in DatabaseHelper on the
   * calling thread.
   */
  public DataManager(Context context) {
    this.context = context;
    dbHelper = new DatabaseHelper(context);
    daoMaster = new org.greenrobot.greendao.gen.DaoMaster(dbHelper.getWritableDatabase());
    daoSession = daoMaster.newSession();
  }

  /**
   * The Context from the first call is the one kept; later calls ignore their argument.
   */
  public static DataManager getInstance(Context context) {
    if (null == instance) {
      synchronized (DataManager.class) {
        if (null == instance) {
          instance = new DataManager(context);
        }
      }
    }
    return instance;
  }

  // === StickerResource start ===
  public List<StickerResource> getStickerPackages() {
    List<StickerResource> packages = daoSession.getStickerResPkgDao().queryBuilder().distinct().orderDesc(StickerResPkgDao.Properties.UpdateTime).list();

    // Returns null, not an empty list, when the table is empty; when rows exist but none has files
    // on disk, the result is an empty list.
    List<StickerResource> ret = null;
    if (null != packages && packages.size() > 0) {
      ret = new ArrayList<>();
      for (StickerResource item : packages) {
        if (FileUtils.hasFiles(item.getLocalPath())) {
          ret.add(item);
        }
      }
    }
    return ret;
  }

  private boolean hasStickerPackage(long packageId) {
    StickerResource item = daoSession.getStickerResPkgDao().queryBuilder().where(StickerResPkgDao.Properties.Id.eq(packageId)).unique();
    return item != null;
  }

  public boolean isStickerDownloaded(long resourceId, String pkgPath) {
    // Applies the same offset used when saving, so resource 42 looks up package row 1000042; a
    // true result needs both that row and at least one file under pkgPath.
    long packageId = StickerResource.toPackageId(resourceId);
    if (this.hasStickerPackage(packageId)) {
      File[] files = FileUtils.listStickerFiles(context, pkgPath);
      if (null != files && files.length > 0) {
        return true;
      }
    }
    return false;
  }

  public void saveStickerPackage(StickerResource resource) {
    if (null != resource) {
      daoSession.getStickerResPkgDao().insertOrReplace(resource);
    }
  }

  public StickerResource getStickerPackage(Long packageId) {
    // Takes the already offset package id, not a resource id, and returns null when no row
    // matches.
    return daoSession.getStickerResPkgDao().queryBuilder().where(StickerResPkgDao.Properties.Id.eq(packageId)).limit(1).unique();
  }

  public void deleteStickerPackage(StickerResource resource) {
    if (null != resource) {
      daoSession.getStickerResPkgDao().delete(resource);
    }
  }

  public void deleteStickerPackageById(Long packageId) {
    // Removes the database row only; nothing here touches the package files on disk.
    daoSession.getStickerResPkgDao().deleteByKey(packageId);
  }

  // === StickerResource end ===

  // === FilterResource start ===
  public List<FilterPackage> getFilterPackages() {
    List<FilterPackage> packages = daoSession.getFilterResPkgDao().queryBuilder().distinct().orderDesc(FilterResPkgDao.Properties.UpdateTime).list();
    // Follows the same rule as getStickerPackages: null for an empty table, and an empty list when
    // no row still has files.
    List<FilterPackage> ret = null;
    if (null != packages && packages.size() > 0) {
      ret = new ArrayList<>();
      for (FilterPackage item : packages) {
        if (FileUtils.hasFiles(item.getLocalPath())) {
          ret.add(item);
        }
      }
    }
    return ret;
  }

  public boolean hasFilterPackage(long packageId) {
    // Rows built by FilterPackage.fromResource carry the offset id, so a plain resource id will
    // not match them.
    FilterPackage item = daoSession.getFilterResPkgDao().queryBuilder().where(FilterResPkgDao.Properties.Id.eq(packageId)).unique();
    return item != null;
  }

  public void saveFilterPackage(FilterPackage pkg) {
    if (null != pkg) {
      daoSession.getFilterResPkgDao().insertOrReplace(pkg);
    }
  }

  public void deleteFilterPackage(FilterPackage pkg) {
    if (null != pkg) {
      daoSession.getFilterResPkgDao().delete(pkg);
    }
  }

  public void deleteFilterPackageById (Long packageId) {
    daoSession.getFilterResPkgDao().deleteByKey(packageId);
  }

  // === FilterResource end ===

  // === Scene Resource Start ===
  public HashSet<Long> getSceneIds() {

    List<SceneResource> packages = null;
    // Query failures are swallowed, so a missing or broken scene table gives an empty set rather
    // than an exception.
    try {
      packages = daoSession.getSceneResDao().queryBuilder().distinct().orderDesc(SceneResDao.Properties.UpdateTime).list();
    } catch (Exception ignore) {
    }
    // Always returns a set, never null; the ids are plain scene ids because SceneResource adds no
    // offset.
    HashSet<Long> ret = new HashSet<>();
    if (null != packages && packages.size() > 0) {
      for (SceneResource item : packages) {
        ret.add(item.getId());
      }
    }
    return ret;
  }

  public List<SceneResource> getScenes() {
    List<SceneResource> packages = null;
    List<SceneResource> ret = null;
    try {
      packages = daoSession.getSceneResDao().queryBuilder().distinct().orderDesc(SceneResDao.Properties.UpdateTime).list();
    } catch (Exception ignore) {
    }
    // Unlike getSceneIds, this returns null after a query failure or on an empty table, and it
    // drops scenes whose files are gone.
    if (null != packages && packages.size() > 0) {
      ret = new ArrayList<>();
      for (SceneResource item : packages) {
        if (FileUtils.hasFiles(item.getLocalPath())) {
          ret.add(item);
        }
      }
    }
    return ret;
  }

  public SceneResource getScene(long id) {
    return daoSession.getSceneResDao().queryBuilder().where(SceneResDao.Properties.Id.eq(id)).unique();
  }

  public boolean hasScene(long id) {
    SceneResource scene = daoSession.getSceneResDao().queryBuilder().where(SceneResDao.Properties.Id.eq(id)).unique();
    return scene != null;
  }

  public void deleteScenes(Set<Long> ids) {
    // Deletes the rows for all the given ids in one transaction.
    daoSession.getSceneResDao().deleteByKeyInTx(ids);
  }

  public void saveScene(SceneResource resource) {
    if (null != resource) {
      daoSession.getSceneResDao().insertOrReplace(resource);
    }
  }
  // === Scene Resource End ===

  // === Lock Resource Start ===
  public LockPackage getLock(String path) {
    // Locks are found by path, not by id; limit(1) makes unique() return one row even if several
    // rows share the path.
    return daoSession.getLockResPkgDao().queryBuilder().where(LockResPkgDao.Properties.Path.eq(path)).limit(1).unique();
  }

  public void saveLock(LockPackage pkg) {
    if (null != pkg) {
      daoSession.getLockResPkgDao().insertOrReplace(pkg);
    }
  }

  public void deleteLock(LockPackage pkg) {
    if (null != pkg) {
      daoSession.getLockResPkgDao().delete(pkg);
    }
  }
  // === Lock Resource End ===
}
