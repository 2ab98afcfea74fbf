/*
 * Maps LockPackage objects to a four-column table holding an id, a name, a path and a required
 * update time. bindValues writes the fields to 1-based statement slots. readEntity reads them back
 * from a cursor at offset plus each column's ordinal. The id assigned on insert is copied back to
 * the entity. Properties, createTable, bindValues and both readEntity methods must share one
 * column order.
 */
package org.greenrobot.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import west.db.model.LockPackage;

/** DAO for table "TABLE_LOCK_PACKAGE", in the form greenDAO's generator gives. */
public class LockResPkgDao extends AbstractDao<LockPackage, Long> {

    /**
     * DaoConfig reads this static field to name the table in the statements it builds.
     */
    public static final String TABLENAME = "TABLE_LOCK_PACKAGE";

    /** Properties of entity LockPackage, in column order. */
    public static class Properties {
        /**
         * The ordinal is the column position. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        /**
         * long.class rather than Long, because updateTime is a primitive whose column is NOT NULL.
         */
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public LockResPkgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without ifNotExists, the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with a null id receives a
        // new one.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_LOCK_PACKAGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PATH\" TEXT," + // 2: path
                "\"UPDATE_TIME\" INTEGER NOT NULL);"); // 3: updateTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LockPackage entity) {
        // Clears values left from the previous entity, because a null name or path skips its bind
        // and must end up NULL.
        stmt.clearBindings();

        // Slot is ordinal plus one: id binds to slot 1 and updateTime to slot 4.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        // Bound unconditionally into slot 4, since a primitive getter has no null case.
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LockPackage entity) {
        // Adapts the platform statement so both overloads use the routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column at offset. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LockPackage readEntity(Cursor cursor, int offset) {
        // updateTime is read with getLong and no isNull test, because its column is NOT NULL. With
        // offset 2, the id comes from column 2 and updateTime from column 5.
        LockPackage entity = new LockPackage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LockPackage entity, int offset) {
        // Same column mapping as the constructor path, applied to an existing object. Both must
        // change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LockPackage entity, long rowId) {
        // Stores the new row id in the entity, so it can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LockPackage entity) {
        if (entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LockPackage entity) {
        // Throws for a null entity. An id of null means the entity has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for LockPackage.
        return true;
    }
}
