/*
 * Maps StickerResource objects to rows of the TABLE_STICKER_RESOURCE SQLite table and back, under
 * greenDAO's AbstractDao, with the Long ID column as the key. Properties lists the 21 columns with
 * zero-based ordinals. createTable declares the columns in that same order, bindValues writes them
 * to statement slots one higher (1 to 21), and both readEntity methods read them at cursor
 * position offset plus the ordinal. These orderings must change together: a column added or moved
 * in only one place would shift every later value. After an insert, the row id SQLite returns is
 * written back into the entity as its key.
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

import west.db.model.StickerResource;

/** DAO for table "TABLE_STICKER_RESOURCE", in the form greenDAO's generator gives. */
public class StickerResPkgDao extends AbstractDao<StickerResource, Long> {

    /**
     * Must match the quoted table name in createTable's SQL.
     */
    public static final String TABLENAME = "TABLE_STICKER_RESOURCE";

    /** Properties of entity StickerResource, in column order. */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key; its ordinal 0 is why readKey reads the
         * cursor at offset plus 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property DownloadUrl = new Property(3, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property PreviewUrl = new Property(4, String.class, "previewUrl", false, "PREVIEW_URL");
        /**
         * Properties of type int.class map to NOT NULL columns and are bound and read without null
         * checks, while the Long and String ones may hold null.
         */
        public final static Property BgColor = new Property(5, int.class, "bgColor", false, "BG_COLOR");
        public final static Property FileSize = new Property(6, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property Extra = new Property(7, String.class, "extra", false, "EXTRA");
        public final static Property ResourceCount = new Property(8, int.class, "resourceCount", false, "RESOURCE_COUNT");
        public final static Property LocalPath = new Property(9, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property UpdateTime = new Property(10, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CoverImageUrl = new Property(11, String.class, "coverImageUrl", false, "COVER_IMAGE_URL");
        public final static Property ColorMode = new Property(12, int.class, "colorMode", false, "COLOR_MODE");
        public final static Property PresetColors = new Property(13, String.class, "presetColors", false, "PRESET_COLORS");
        public final static Property AltColors = new Property(14, String.class, "altColors", false, "ALT_COLORS");
        public final static Property ColorSampleUrl = new Property(15, String.class, "colorSampleUrl", false, "COLOR_SAMPLE_URL");
        public final static Property LikeCount = new Property(16, int.class, "likeCount", false, "LIKE_COUNT");
        public final static Property DislikeCount = new Property(17, int.class, "dislikeCount", false, "DISLIKE_COUNT");
        public final static Property ColorSlot3 = new Property(18, int.class, "colorSlot3", false, "COLOR_SLOT3");
        public final static Property ColorSlot4 = new Property(19, int.class, "colorSlot4", false, "COLOR_SLOT4");
        /**
         * Cid is the last ordinal, 20, so it is bound at statement slot 21 and read at offset plus
         * 20.
         */
        public final static Property Cid = new Property(20, int.class, "cid", false, "CID");
    }

    /**
     * The config carries this table's column metadata and the session links this DAO to the
     * others; both go straight to AbstractDao.
     */
    public StickerResPkgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table changes nothing; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so inserting with ID left NULL
        // lets SQLite assign it, and updateKeyAfterInsert copies that value back.
        db.execSQL("CREATE TABLE " + constraint + "\"TABLE_STICKER_RESOURCE\" (" + //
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
                "\"UPDATE_TIME\" INTEGER," + // 10: updateTime
                "\"COVER_IMAGE_URL\" TEXT," + // 11: coverImageUrl
                "\"COLOR_MODE\" INTEGER NOT NULL," + // 12: colorMode
                "\"PRESET_COLORS\" TEXT," + // 13: presetColors
                "\"ALT_COLORS\" TEXT," + // 14: altColors
                "\"COLOR_SAMPLE_URL\" TEXT," + // 15: colorSampleUrl
                "\"LIKE_COUNT\" INTEGER NOT NULL," + // 16: likeCount
                "\"DISLIKE_COUNT\" INTEGER NOT NULL," + // 17: dislikeCount
                "\"COLOR_SLOT3\" INTEGER NOT NULL," + // 18: colorSlot3
                "\"COLOR_SLOT4\" INTEGER NOT NULL," + // 19: colorSlot4
                "\"CID\" INTEGER NOT NULL);"); // 20: cid
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerResource entity) {
        // Null fields below are skipped rather than bound, so this clear is what makes their slots
        // NULL; without it a reused statement would keep the previous entity's values in those
        // slots.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which on insert lets SQLite pick the row id.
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
        // Primitive int fields are bound every time, matching the NOT NULL columns in createTable.
        stmt.bindLong(6, entity.getBgColor());

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(7, fileSize);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(8, extra);
        }
        // Slot 9 is ordinal 8; the slot is always the ordinal plus one.
        stmt.bindLong(9, entity.getResourceCount());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(11, updateTime);
        }

        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(12, coverImageUrl);
        }
        stmt.bindLong(13, entity.getColorMode());

        String presetColors = entity.getPresetColors();
        if (presetColors != null) {
            stmt.bindString(14, presetColors);
        }

        String altColors = entity.getAltColors();
        if (altColors != null) {
            stmt.bindString(15, altColors);
        }

        String colorSampleUrl = entity.getColorSampleUrl();
        if (colorSampleUrl != null) {
            stmt.bindString(16, colorSampleUrl);
        }
        // The five trailing int fields fill slots 17 to 21, ordinals 16 to 20, with no null
        // checks.
        stmt.bindLong(17, entity.getLikeCount());
        stmt.bindLong(18, entity.getDislikeCount());
        stmt.bindLong(19, entity.getColorSlot3());
        stmt.bindLong(20, entity.getColorSlot4());
        stmt.bindLong(21, entity.getCid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerResource entity) {
        // Wraps the platform statement so both overloads share the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the ID column is read, so a key can be had without building the whole entity; a
        // NULL ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StickerResource readEntity(Cursor cursor, int offset) {
        // Arguments follow the StickerResource constructor's parameter order, which matches the
        // ordinals. The offset lets the row start mid-cursor: with offset 5, id is read from
        // column 5 and cid from column 25.
        StickerResource entity = new StickerResource( //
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
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // coverImageUrl
            cursor.getInt(offset + 12), // colorMode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // presetColors
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // altColors
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // colorSampleUrl
            cursor.getInt(offset + 16), // likeCount
            cursor.getInt(offset + 17), // dislikeCount
            cursor.getInt(offset + 18), // colorSlot3
            cursor.getInt(offset + 19), // colorSlot4
            cursor.getInt(offset + 20) // cid
        );
        // A new object each call; the overload below fills an existing one instead.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StickerResource entity, int offset) {
        // Every field is overwritten, nullable ones with null when their column is NULL, so no
        // value from the entity's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreviewUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // No null check, since BG_COLOR is declared NOT NULL.
        entity.setBgColor(cursor.getInt(offset + 5));
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceCount(cursor.getInt(offset + 8));
        entity.setLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCoverImageUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColorMode(cursor.getInt(offset + 12));
        entity.setPresetColors(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAltColors(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setColorSampleUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLikeCount(cursor.getInt(offset + 16));
        entity.setDislikeCount(cursor.getInt(offset + 17));
        entity.setColorSlot3(cursor.getInt(offset + 18));
        entity.setColorSlot4(cursor.getInt(offset + 19));
        entity.setCid(cursor.getInt(offset + 20));
    }

    @Override
    protected final Long updateKeyAfterInsert(StickerResource entity, long rowId) {
        // For this table rowId is the ID value. An entity inserted with a null id into a table
        // whose largest ID is 41 usually gets rowId 42, which is stored as its id and returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StickerResource entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StickerResource entity) {
        // Expects a non-null entity; one whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because StickerResource has a setter for every column, which the in-place
        // readEntity uses.
        return true;
    }
}
