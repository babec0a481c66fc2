/*
 * Maps Question entities to rows of the QUESTION table and back for the greenDAO base class.
 * Properties fixes each field's position and column name. createTable lays out the columns in the
 * same order, bindValues writes an entity into parameters numbered position plus one, and both
 * readEntity overloads read cursor columns at offset plus position. These must stay in step:
 * inserting a column means shifting every later index in all of them. After an insert the new row
 * id is copied into the entity so later updates and deletes find the row.
 */
package com.soldano.medicineplus.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table QUESTION (错题库中的题目).
 */
public class QuestionDao extends AbstractDao<Question, Long> {

    public static final String TABLENAME = "QUESTION";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index that readEntity adds to the cursor offset and is one
         * less than the bind index in bindValues; the last argument is the SQL column name used in
         * queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PaperName = new Property(1, String.class, "PaperName", false, "PAPER_NAME");
        public final static Property Question = new Property(2, String.class, "Question", false, "QUESTION");
        public final static Property SerialCode = new Property(3, String.class, "SerialCode", false, "SERIAL_CODE");
        public final static Property PaperSerialCode = new Property(4, String.class, "PaperSerialCode", false, "PAPER_SERIAL_CODE");
        public final static Property ParentCode = new Property(5, String.class, "ParentCode", false, "PARENT_CODE");
        public final static Property ItemType = new Property(6, String.class, "ItemType", false, "ITEM_TYPE");
        public final static Property ItemScore = new Property(7, Integer.class, "ItemScore", false, "ITEM_SCORE");
        public final static Property Keyword = new Property(8, String.class, "Keyword", false, "KEYWORD");
        public final static Property Remark = new Property(9, String.class, "Remark", false, "REMARK");
        public final static Property Answer = new Property(10, String.class, "Answer", false, "ANSWER");
    };

    public QuestionDao(DaoConfig config) {
        super(config);
    }

    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so a table with
        // an older column layout is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' declared INTEGER PRIMARY KEY becomes the SQLite rowid, so an insert with no id
        // bound gets a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PAPER_NAME' TEXT," + // 1: PaperName
                "'QUESTION' TEXT," + // 2: Question
                "'SERIAL_CODE' TEXT," + // 3: SerialCode
                "'PAPER_SERIAL_CODE' TEXT," + // 4: PaperSerialCode
                "'PARENT_CODE' TEXT," + // 5: ParentCode
                "'ITEM_TYPE' TEXT," + // 6: ItemType
                "'ITEM_SCORE' INTEGER," + // 7: ItemScore
                "'KEYWORD' TEXT," + // 8: Keyword
                "'REMARK' TEXT," + // 9: Remark
                "'ANSWER' TEXT);"); // 10: Answer
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Question entity) {
        // The statement is reused across entities and a null field is simply not bound, so without
        // clearing it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so the id at property 0 goes to parameter 1; a null id
            // leaves the parameter NULL and SQLite assigns the key.
            stmt.bindLong(1, id);
        }

        String PaperName = entity.getPaperName();
        if (PaperName != null) {
            stmt.bindString(2, PaperName);
        }

        String Question = entity.getQuestion();
        if (Question != null) {
            stmt.bindString(3, Question);
        }

        String SerialCode = entity.getSerialCode();
        if (SerialCode != null) {
            stmt.bindString(4, SerialCode);
        }

        String PaperSerialCode = entity.getPaperSerialCode();
        if (PaperSerialCode != null) {
            stmt.bindString(5, PaperSerialCode);
        }

        String ParentCode = entity.getParentCode();
        if (ParentCode != null) {
            stmt.bindString(6, ParentCode);
        }

        String ItemType = entity.getItemType();
        if (ItemType != null) {
            stmt.bindString(7, ItemType);
        }

        Integer ItemScore = entity.getItemScore();
        if (ItemScore != null) {
            // The Integer score is widened to long because SQLiteStatement binds integers only as
            // long.
            stmt.bindLong(8, ItemScore);
        }

        String Keyword = entity.getKeyword();
        if (Keyword != null) {
            stmt.bindString(9, Keyword);
        }

        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(10, Remark);
        }

        String Answer = entity.getAnswer();
        if (Answer != null) {
            stmt.bindString(11, Answer);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and the key is the first of
        // them; a NULL id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getLong and getInt would otherwise turn a NULL id or
        // score into 0; the argument order must match the Question constructor.
        Question entity = new Question( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PaperName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Question
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // SerialCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PaperSerialCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ParentCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ItemType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // ItemScore
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Keyword
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Remark
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // Answer
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Refills an existing entity in place from the same column positions; a NULL column
        // overwrites the field with null instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPaperName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerialCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPaperSerialCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setItemType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setItemScore(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setKeyword(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAnswer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Question entity, long rowId) {
        // The rowid SQLite assigned on insert is the _id column of this table, so it becomes the
        // entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Question entity) {
        // A null entity gives a null key instead of a NullPointerException; an entity not yet
        // inserted also gives null through getId.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class's update methods for this entity type.
        return true;
    }

}
