/*
 * Maps Db_position objects to the DB_POSITION SQLite table through greenDAO's AbstractDao. Column
 * positions 0 to 4 are shared by Properties, createTable, bindValues (as bind indexes 1 to 5) and
 * readEntity (as cursor offset + 0 to + 4), so a column change must touch all four. The table has
 * no primary key: the key type is Void, and readKey, getKey and updateKeyAfterInsert all return
 * null.
 */
package com.qualario.bean.dB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.qualario.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DB_POSITION".
*/
public class Db_positionDao extends AbstractDao<Db_position, Void> {

    public static final String TABLENAME = "DB_POSITION";

    /**
     * Properties of entity Db_position.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the column position, the Java type, the entity field name, false for
         * "not the primary key", and the SQL column name.
         */
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property MStartPointLat = new Property(1, String.class, "mStartPointLat", false, "M_START_POINT_LAT");
        public final static Property MStartPointLong = new Property(2, String.class, "mStartPointLong", false, "M_START_POINT_LONG");
        public final static Property MEndPointLat = new Property(3, String.class, "mEndPointLat", false, "M_END_POINT_LAT");
        public final static Property MEndPointLong = new Property(4, String.class, "mEndPointLong", false, "M_END_POINT_LONG");
    }


    public Db_positionDao(DaoConfig config) {
        super(config);
    }
    
    public Db_positionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on a database that already has the
        // table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT NOT NULL, and no column is a key, so identical rows can repeat.
        db.execSQL("CREATE TABLE " + constraint + "'DB_POSITION' (" +
                "'TITLE' TEXT NOT NULL ," + // 0: title
                "'M_START_POINT_LAT' TEXT NOT NULL ," + // 1: mStartPointLat
                "'M_START_POINT_LONG' TEXT NOT NULL ," + // 2: mStartPointLong
                "'M_END_POINT_LAT' TEXT NOT NULL ," + // 3: mEndPointLat
                "'M_END_POINT_LONG' TEXT NOT NULL );"); // 4: mEndPointLong
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is missing raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DB_POSITION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Db_position entity) {
        // The statement may be reused, so old bindings are cleared before this entity's values go
        // in.
        stmt.clearBindings();

        // Bind indexes are 1-based, so column 0 (title) binds at index 1.
        // SQLiteStatement.bindString rejects null, which matches the NOT NULL columns.
        stmt.bindString(1, entity.getTitle());
        stmt.bindString(2, entity.getMStartPointLat());
        stmt.bindString(3, entity.getMStartPointLong());
        stmt.bindString(4, entity.getMEndPointLat());
        stmt.bindString(5, entity.getMEndPointLong());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Db_position readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a row. For example, offset 3
        // reads title from column 3 and end longitude from column 7.
        Db_position entity = new Db_position(
            cursor.getString(offset + 0), // title
            cursor.getString(offset + 1), // mStartPointLat
            cursor.getString(offset + 2), // mStartPointLong
            cursor.getString(offset + 3), // mEndPointLat
            cursor.getString(offset + 4) // mEndPointLong
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Db_position entity, int offset) {
        // Overwrites all five fields of an existing object in place instead of making a new one.
        entity.setTitle(cursor.getString(offset + 0));
        entity.setMStartPointLat(cursor.getString(offset + 1));
        entity.setMStartPointLong(cursor.getString(offset + 2));
        entity.setMEndPointLat(cursor.getString(offset + 3));
        entity.setMEndPointLong(cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Db_position entity, long rowId) {
        // The row id is not stored anywhere, so an inserted entity carries no link back to its
        // row.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Db_position entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
