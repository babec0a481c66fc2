/*
 * Maps Answer entities to the five-column ANSWER table, keyed by a Long id stored in _id. Writes
 * go through bindValues, which fills an insert or update statement. Reads go through readEntity,
 * which builds or refills an entity from a cursor row starting at a given column offset, while
 * readKey reads only the id. Columns keep the same order across the Properties ordinals, the
 * CREATE TABLE statement, the bind indexes and the cursor offsets, so adding or moving a column
 * means changing all four together.
 */
package com.soldano.medicineplus.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ANSWER (错题的选项).
 */
public class AnswerDao extends AbstractDao<Answer, Long> {

    public static final String TABLENAME = "ANSWER";

    /**
     * Properties of entity Answer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the fourth marks the primary key. Property
         * names are used in queries, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QuestionCode = new Property(1, String.class, "QuestionCode", false, "QUESTION_CODE");
        public final static Property Answer = new Property(2, String.class, "Answer", false, "ANSWER");
        public final static Property AnsweCode = new Property(3, String.class, "AnsweCode", false, "ANSWE_CODE");
        public final static Property OrderNum = new Property(4, Integer.class, "OrderNum", false, "ORDER_NUM");
    };

    public AnswerDao(DaoConfig config) {
        super(config);
    }

    public AnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing table has no effect.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ANSWER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'QUESTION_CODE' TEXT," + // 1: QuestionCode
                "'ANSWER' TEXT," + // 2: Answer
                "'ANSWE_CODE' TEXT," + // 3: AnsweCode
                "'ORDER_NUM' INTEGER);"); // 4: OrderNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANSWER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Answer entity) {
        // Clearing first means a null field is left unbound and stored as NULL, rather than
        // keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so column ordinal 0 binds at index 1.
            stmt.bindLong(1, id);
        }

        String QuestionCode = entity.getQuestionCode();
        if (QuestionCode != null) {
            stmt.bindString(2, QuestionCode);
        }

        String Answer = entity.getAnswer();
        if (Answer != null) {
            stmt.bindString(3, Answer);
        }

        String AnsweCode = entity.getAnsweCode();
        if (AnsweCode != null) {
            stmt.bindString(4, AnsweCode);
        }

        Integer OrderNum = entity.getOrderNum();
        if (OrderNum != null) {
            stmt.bindLong(5, OrderNum);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the row be read when this entity's columns do not start at cursor column
        // 0. With offset 0, column 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Answer readEntity(Cursor cursor, int offset) {
        Answer entity = new Answer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // QuestionCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Answer
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AnsweCode
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // OrderNum
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Answer entity, int offset) {
        // Refills an existing entity in place and sets every field, nulls included, so no stale
        // value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnswer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnsweCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Answer entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite treats as the row id, so the new row id
        // becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Answer entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
