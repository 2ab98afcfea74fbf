/*
 * Maps SceneResource objects to a 22-column table and back. bindValues copies fields into 1-based
 * statement slots, skipping null strings and Longs so they stay NULL, while every int and float
 * field is bound unconditionally. readEntity reads the same columns from a cursor at offset plus
 * each property's ordinal. Properties, createTable, bindValues and both readEntity methods share
 * one column order, so a new column must go at the same position in all five. After insert, the
 * SQLite row id is copied into the entity. dropTable removes the table.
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

import west.db.model.SceneResource;

/** DAO for table "TABLE_SCENE_RESOURCE", in the form greenDAO's generator gives. */
public class SceneResDao extends AbstractDao<SceneResource, Long> {

    /**
     * DaoConfig reads this static field to name the table in the statements it builds.
     */
    public static final String TABLENAME = "TABLE_SCENE_RESOURCE";

    /** Properties of entity SceneResource, in column order. */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinals must follow the CREATE TABLE order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property DownloadUrl = new Property(3, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property PreviewUrl = new Property(4, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property CoverImageUrl = new Property(5, String.class, "coverImageUrl", false, "COVER_IMAGE_URL");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
        /**
         * The center and head fields are plain ints with NOT NULL columns. A field never set on
         * the object is stored as Java's default 0, not NULL.
         */
        public final static Property CenterWidth = new Property(7, int.class, "centerWidth", false, "CENTER_WIDTH");
        public final static Property CenterHeight = new Property(8, int.class, "centerHeight", false, "CENTER_HEIGHT");
        public final static Property HeadCenterX = new Property(9, int.class, "headCenterX", false, "HEAD_CENTER_X");
        public final static Property HeadCenterY = new Property(10, int.class, "headCenterY", false, "HEAD_CENTER_Y");
        public final static Property HeadWidth = new Property(11, int.class, "headWidth", false, "HEAD_WIDTH");
        public final static Property HeadHeight = new Property(12, int.class, "headHeight", false, "HEAD_HEIGHT");
        /**
         * float in Java and REAL in SQL. It is written with bindDouble and read back with
         * getFloat, so the value is widened on write and narrowed on read.
         */
        public final static Property HeadRotateDegree = new Property(13, float.class, "headRotateDegree", false, "HEAD_ROTATE_DEGREE");
        /**
         * fileSize and updateTime are the only nullable numeric fields, so only they can be stored
         * as NULL.
         */
        public final static Property FileSize = new Property(14, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property LocalPath = new Property(15, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property LikeCount = new Property(16, int.class, "likeCount", false, "LIKE_COUNT");
        public final static Property DislikeCount = new Property(17, int.class, "dislikeCount", false, "DISLIKE_COUNT");
        public final static Property SortOrder = new Property(18, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property Reserved = new Property(19, int.class, "reserved", false, "RESERVED");
        public final static Property UpdateTime = new Property(20, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * The Java field is named type but the column is SCENE_TYPE. Queries built from this
         * Property use the column name.
         */
        public final static Property Type = new Property(21, int.class, "type", false, "SCENE_TYPE");
    }

    public SceneResDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with a null id gets a newly
        // assigned id. Every column except the seven TEXT ones, FILE_SIZE, UPDATE_TIME and the key
        // is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_SCENE_RESOURCE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"DOWNLOAD_URL\" TEXT," + // 3: downloadUrl
                "\"PREVIEW_URL\" TEXT," + // 4: previewUrl
                "\"COVER_IMAGE_URL\" TEXT," + // 5: coverImageUrl
                "\"EXTRA\" TEXT," + // 6: extra
                "\"CENTER_WIDTH\" INTEGER NOT NULL," + // 7: centerWidth
                "\"CENTER_HEIGHT\" INTEGER NOT NULL," + // 8: centerHeight
                "\"HEAD_CENTER_X\" INTEGER NOT NULL," + // 9: headCenterX
                "\"HEAD_CENTER_Y\" INTEGER NOT NULL," + // 10: headCenterY
                "\"HEAD_WIDTH\" INTEGER NOT NULL," + // 11: headWidth
                "\"HEAD_HEIGHT\" INTEGER NOT NULL," + // 12: headHeight
                "\"HEAD_ROTATE_DEGREE\" REAL NOT NULL," + // 13: headRotateDegree
                "\"FILE_SIZE\" INTEGER," + // 14: fileSize
                "\"LOCAL_PATH\" TEXT," + // 15: localPath
                "\"LIKE_COUNT\" INTEGER NOT NULL," + // 16: likeCount
                "\"DISLIKE_COUNT\" INTEGER NOT NULL," + // 17: dislikeCount
                "\"SORT_ORDER\" INTEGER NOT NULL," + // 18: sortOrder
                "\"RESERVED\" INTEGER NOT NULL," + // 19: reserved
                "\"UPDATE_TIME\" INTEGER," + // 20: updateTime
                "\"SCENE_TYPE\" INTEGER NOT NULL);"); // 21: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails if the table is absent. All rows are lost when
        // it succeeds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABLE_SCENE_RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneResource entity) {
        // Clear first: null strings and Longs skip their bind, and a reused statement would
        // otherwise keep the previous entity's value in that slot.
        stmt.clearBindings();

        // Slot is ordinal plus one: id at ordinal 0 binds to slot 1, and type at ordinal 21 binds
        // to slot 22.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(4, downloadUrl);
        }

        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(5, previewUrl);
        }

        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(6, coverImageUrl);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
        // Slots 8 to 13 take the six int fields at ordinals 7 to 12, bound without null checks.
        stmt.bindLong(8, entity.getCenterWidth());
        stmt.bindLong(9, entity.getCenterHeight());
        stmt.bindLong(10, entity.getHeadCenterX());
        stmt.bindLong(11, entity.getHeadCenterY());
        stmt.bindLong(12, entity.getHeadWidth());
        stmt.bindLong(13, entity.getHeadHeight());
        // Slot 14 holds the rotation as a REAL.
        stmt.bindDouble(14, entity.getHeadRotateDegree());

        // Slots 15 and 16 are nullable and left unbound when null, so the cleared slot stores
        // NULL.
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(15, fileSize);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(16, localPath);
        }
        // Slots 17 to 20 take the like count, dislike count, sort order and reserved value, all
        // NOT NULL ints.
        stmt.bindLong(17, entity.getLikeCount());
        stmt.bindLong(18, entity.getDislikeCount());
        stmt.bindLong(19, entity.getSortOrder());
        stmt.bindLong(20, entity.getReserved());

        // updateTime at ordinal 20 goes to slot 21 only when present.
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(21, updateTime);
        }
        // The last slot, 22, fills the SCENE_TYPE column.
        stmt.bindLong(22, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneResource entity) {
        // Adapts the platform statement so both overloads use the routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SceneResource readEntity(Cursor cursor, int offset) {
        // offset lets this row start inside a wider cursor, e.g. with offset 5 the id is read from
        // column 5 and type from column 26. Nullable Long columns test isNull first because
        // getLong returns 0 for NULL. The NOT NULL int and float columns are read directly.
        SceneResource entity = new SceneResource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downloadUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // previewUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverImageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extra
            cursor.getInt(offset + 7), // centerWidth
            cursor.getInt(offset + 8), // centerHeight
            cursor.getInt(offset + 9), // headCenterX
            cursor.getInt(offset + 10), // headCenterY
            cursor.getInt(offset + 11), // headWidth
            cursor.getInt(offset + 12), // headHeight
            cursor.getFloat(offset + 13), // headRotateDegree
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // fileSize
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // localPath
            cursor.getInt(offset + 16), // likeCount
            cursor.getInt(offset + 17), // dislikeCount
            cursor.getInt(offset + 18), // sortOrder
            cursor.getInt(offset + 19), // reserved
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // updateTime
            cursor.getInt(offset + 21) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SceneResource entity, int offset) {
        // Fills an existing object in place with the same ordinals as the constructor path. Both
        // must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreviewUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCenterWidth(cursor.getInt(offset + 7));
        entity.setCenterHeight(cursor.getInt(offset + 8));
        entity.setHeadCenterX(cursor.getInt(offset + 9));
        entity.setHeadCenterY(cursor.getInt(offset + 10));
        entity.setHeadWidth(cursor.getInt(offset + 11));
        entity.setHeadHeight(cursor.getInt(offset + 12));
        // getFloat narrows the stored REAL back to float.
        entity.setHeadRotateDegree(cursor.getFloat(offset + 13));
        // fileSize, localPath and updateTime keep their isNull tests so a stored NULL comes back
        // as null, not 0.
        entity.setFileSize(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setLocalPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLikeCount(cursor.getInt(offset + 16));
        entity.setDislikeCount(cursor.getInt(offset + 17));
        entity.setSortOrder(cursor.getInt(offset + 18));
        entity.setReserved(cursor.getInt(offset + 19));
        entity.setUpdateTime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        // Reads SCENE_TYPE, the last column, into the type field.
        entity.setType(cursor.getInt(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(SceneResource entity, long rowId) {
        // Writes SQLite's new row id into the entity. For example, rowId 7 sets id 7 and returns 7
        // as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SceneResource entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SceneResource entity) {
        // Throws for a null entity. A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for SceneResource.
        return true;
    }
}
