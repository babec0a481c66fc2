/*
 * Maps CoursePacket entities to the ten-column COURSE_PACKET table, keyed by a Long id stored in
 * _id. bindValues writes an entity into a prepared statement. readEntity builds a new entity or
 * refills an existing one from a cursor row starting at a column offset, and readKey reads the id
 * alone. Each column holds the same position in the Properties ordinals, the CREATE TABLE
 * statement, the bind indexes (one higher) and the cursor offsets, so any column change must be
 * made in all four places.
 */
package com.soldano.medicineplus.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table COURSE_PACKET (购物车中的课程包).
 */
public class CoursePacketDao extends AbstractDao<CoursePacket, Long> {

    public static final String TABLENAME = "COURSE_PACKET";

    /**
     * Properties of entity CoursePacket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and SQL
         * column name. The SQL columns use upper-case forms such as KJBNAME and APPPIC_URL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KJBName = new Property(1, String.class, "KJBName", false, "KJBNAME");
        public final static Property KJBCode = new Property(2, String.class, "KJBCode", false, "KJBCODE");
        public final static Property APPPicUrl = new Property(3, String.class, "APPPicUrl", false, "APPPIC_URL");
        public final static Property KJBType = new Property(4, String.class, "KJBType", false, "KJBTYPE");
        /**
         * Amount is a Double and is stored in a REAL column.
         */
        public final static Property Amount = new Property(5, Double.class, "Amount", false, "AMOUNT");
        public final static Property CreateTime = new Property(6, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property BookSize = new Property(7, Integer.class, "BookSize", false, "BOOK_SIZE");
        public final static Property TestSize = new Property(8, Integer.class, "TestSize", false, "TEST_SIZE");
        public final static Property VideoSize = new Property(9, Integer.class, "VideoSize", false, "VIDEO_SIZE");
    };

    public CoursePacketDao(DaoConfig config) {
        super(config);
    }

    public CoursePacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Quoted table and column names are used throughout. When ifNotExists is true, IF NOT
        // EXISTS goes right after CREATE TABLE.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE_PACKET' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'KJBNAME' TEXT," + // 1: KJBName
                "'KJBCODE' TEXT," + // 2: KJBCode
                "'APPPIC_URL' TEXT," + // 3: APPPicUrl
                "'KJBTYPE' TEXT," + // 4: KJBType
                "'AMOUNT' REAL," + // 5: Amount
                "'CREATE_TIME' TEXT," + // 6: CreateTime
                "'BOOK_SIZE' INTEGER," + // 7: BookSize
                "'TEST_SIZE' INTEGER," + // 8: TestSize
                "'VIDEO_SIZE' INTEGER);"); // 9: VideoSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE_PACKET'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoursePacket entity) {
        // Bindings are cleared first so that a null field of this entity stays NULL, rather than
        // keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite assigns _id itself.
            stmt.bindLong(1, id);
        }

        String KJBName = entity.getKJBName();
        if (KJBName != null) {
            stmt.bindString(2, KJBName);
        }

        String KJBCode = entity.getKJBCode();
        if (KJBCode != null) {
            stmt.bindString(3, KJBCode);
        }

        String APPPicUrl = entity.getAPPPicUrl();
        if (APPPicUrl != null) {
            stmt.bindString(4, APPPicUrl);
        }

        String KJBType = entity.getKJBType();
        if (KJBType != null) {
            stmt.bindString(5, KJBType);
        }

        Double Amount = entity.getAmount();
        if (Amount != null) {
            // Amount is bound as a double; a null Amount is left unbound and stored as NULL.
            stmt.bindDouble(6, Amount);
        }

        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(7, CreateTime);
        }

        Integer BookSize = entity.getBookSize();
        if (BookSize != null) {
            // The Integer counts are bound with bindLong, which widens them to long.
            stmt.bindLong(8, BookSize);
        }

        Integer TestSize = entity.getTestSize();
        if (TestSize != null) {
            stmt.bindLong(9, TestSize);
        }

        Integer VideoSize = entity.getVideoSize();
        if (VideoSize != null) {
            // Bind index 10 matches ordinal 9, the last column.
            stmt.bindLong(10, VideoSize);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column, offset + 0, and a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CoursePacket readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL becomes a null field rather than a
        // primitive value; for example, a NULL AMOUNT gives a null Amount.
        CoursePacket entity = new CoursePacket( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // KJBName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // KJBCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // APPPicUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // KJBType
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // Amount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // CreateTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // BookSize
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // TestSize
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // VideoSize
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoursePacket entity, int offset) {
        // Refills an existing entity in place and sets all ten fields, so nulls overwrite earlier
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKJBName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKJBCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAPPPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKJBType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAmount(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBookSize(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTestSize(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setVideoSize(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CoursePacket entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, SQLite's alias for the row id, so the returned rowId
        // becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CoursePacket entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets existing rows be updated through this DAO.
        return true;
    }

}
