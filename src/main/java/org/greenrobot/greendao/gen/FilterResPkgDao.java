/*
 * Maps FilterPackage objects to rows of an eleven-column table. Writes go through bindValues,
 * which puts each field into its 1-based statement slot. Reads go through readEntity, which takes
 * each column from a cursor at offset plus the property's 0-based ordinal. Properties, the CREATE
 * TABLE column list, bindValues and both readEntity methods must keep one column order. After an
 * insert, the row id SQLite assigns is written back into the entity's id.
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

import west.db.model.FilterPackage;

/** DAO for table "TABLE_FILTER_PACKAGE", in the form greenDAO's generator gives. */
public class FilterResPkgDao extends AbstractDao<FilterPackage, Long> {

    /**
     * DaoConfig reads this static field to name the table in the statements it builds.
     */
    public static final String TABLENAME = "TABLE_FILTER_PACKAGE";

    /** Properties of entity FilterPackage, in column order. */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal must match the column's position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property DownloadUrl = new Property(3, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property PreviewUrl = new Property(4, String.class, "previewUrl", false, "PREVIEW_URL");
        /**
         * bgColor and resourceCount are primitive ints with NOT NULL columns. The other non-string
         * fields are nullable Longs.
         */
        public final static Property BgColor = new Property(5, int.class, "bgColor", false, "BG_COLOR");
        public final static Property FileSize = new Property(6, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Extra = new Property(7, String.class, "extra", false, "EXTRA");
        public final static Property ResourceCount = new Property(8, int.class, "resourceCount", false, "RESOURCE_COUNT");
        public final static Property LocalPath = new Property(9, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public FilterResPkgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint makes CREATE TABLE fail if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with a null id gets a newly
        // assigned id.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_FILTER_PACKAGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"DOWNLOAD_URL\" TEXT," + // 3: downloadUrl
                "\"PREVIEW_URL\" TEXT," + // 4: previewUrl
                "\"BG_COLOR\" INTEGER NOT NULL," + // 5: bgColor
                "\"FILE_SIZE\" INTEGER," + // 6: fileSize
                "\"EXTRA\" TEXT," + // 7: extra
                "\"RESOURCE_COUNT\" INTEGER NOT NULL," + // 8: resourceCount
                "\"LOCAL_PATH\" TEXT," + // 9: localPath
                "\"UPDATE_TIME\" INTEGER);"); // 10: updateTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FilterPackage entity) {
        // Clearing first matters because statements are reused. A null field skips its bind and
        // must stay NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        // Slots are 1-based: id at ordinal 0 binds to slot 1, and updateTime at ordinal 10 binds
        // to slot 11.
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
        // No null check is needed here: an int getter cannot return null, and the column is NOT
        // NULL.
        stmt.bindLong(6, entity.getBgColor());

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(7, fileSize);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(8, extra);
        }
        // resourceCount is bound unconditionally into slot 9, like bgColor.
        stmt.bindLong(9, entity.getResourceCount());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FilterPackage entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column at offset, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FilterPackage readEntity(Cursor cursor, int offset) {
        // offset lets the entity start partway into a row, e.g. with offset 3 the id comes from
        // column 3 and updateTime from column 13. Nullable numeric columns test isNull first
        // because getLong returns 0 for NULL. The NOT NULL int columns are read directly.
        FilterPackage entity = new FilterPackage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downloadUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // previewUrl
            cursor.getInt(offset + 5), // bgColor
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // fileSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extra
            cursor.getInt(offset + 8), // resourceCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localPath
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FilterPackage entity, int offset) {
        // Refreshes an existing object in place, using the same ordinals as the constructor path.
        // Both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreviewUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgColor(cursor.getInt(offset + 5));
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceCount(cursor.getInt(offset + 8));
        entity.setLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(FilterPackage entity, long rowId) {
        // Called after an insert with SQLite's row id. For rowId 42, the entity gets id 42 and 42
        // is returned as its key, so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FilterPackage entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FilterPackage entity) {
        // Unlike getKey, this throws NullPointerException for a null entity. An entity whose id is
        // null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for FilterPackage.
        return true;
    }
}
