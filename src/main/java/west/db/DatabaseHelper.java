package west.db;

import android.content.Context;

import org.greenrobot.greendao.gen.SceneResDao;

public class DatabaseHelper extends org.greenrobot.greendao.gen.DaoMaster.OpenHelper {

  public DatabaseHelper(Context context) {
    super(context, "beauty.db", null);
  }

  @Override
  public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
    /* for migration */
    switch (oldVersion) {
      case 1:
        // rebuild the scene table
        try {
          // Dropping and recreating the table discards every stored scene row.
          SceneResDao.dropTable(db, true);
          SceneResDao.createTable(db, true);
        } catch (Exception e) {
        }
        break;
      case 2:
        try {
          // Cases do not fall through, so only the old version picks a step: from 1 the table is
          // rebuilt, and from 2 only the type column is added.
          addSceneType(db);
        } catch (Exception e) {
        }
        break;
      default:
        break;
    }
  }

  private void addSceneType(org.greenrobot.greendao.database.Database db) {
    try {
      // Existing rows get SCENE_TYPE 0 from the default, then a fixed list of ids is set to 1; if
      // either statement fails, the table is dropped and recreated, losing its rows.
      String addSceneTypeQuery = "ALTER TABLE TABLE_SCENE_RESOURCE ADD COLUMN SCENE_TYPE INTEGER DEFAULT 0;";
      db.execSQL(addSceneTypeQuery);
      String updateSceneTypeQuery = "UPDATE TABLE_SCENE_RESOURCE SET SCENE_TYPE=1 where ID IN (29,30,32,34,36,38,39,41,42,43,44,45,46,48);";
      db.execSQL(updateSceneTypeQuery);
    } catch (Exception ignore) {
      SceneResDao.dropTable(db, true);
      SceneResDao.createTable(db, true);
    }
  }
}
