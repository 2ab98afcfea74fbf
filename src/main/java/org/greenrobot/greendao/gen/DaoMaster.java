/*
 * Entry point to the greenDAO schema. It wraps a database and registers the four DAO classes,
 * which fills daoConfigMap with one DaoConfig per DAO. It then hands out DaoSessions built from
 * those configs. OpenHelper creates all four tables when the database is first created.
 */
package org.greenrobot.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs, in the form greenDAO's generator gives.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helper, which compares it with the version
     * stored in an existing database.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each CREATE TABLE gets IF NOT EXISTS and is harmless on tables
        // that already exist. With false, the call fails on the first existing table.
        StickerResPkgDao.createTable(db, ifNotExists);
        FilterResPkgDao.createTable(db, ifNotExists);
        SceneResDao.createTable(db, ifNotExists);
        LockResPkgDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which DaoSession's constructor
        // looks up by class. A DAO never registered here would make that lookup return null.
        registerDaoClass(StickerResPkgDao.class);
        registerDaoClass(FilterResPkgDao.class);
        registerDaoClass(SceneResDao.class);
        registerDaoClass(LockResPkgDao.class);
    }

    public DaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same key twice in
        // one session can return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because on a newly created database the tables cannot exist yet.
            createAllTables(db, false);
        }
    }
}
