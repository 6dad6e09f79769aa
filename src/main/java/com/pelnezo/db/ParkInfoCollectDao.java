/*
 * Maps ParkInfoCollect entities, a park id, name and uuid, to and from the PARK_INFO_COLLECT
 * SQLite table for greenDAO. Properties ordinals give each column's cursor offset, bindValues uses
 * ordinal plus one as the bind index, and createTable lays the columns out in that same order. All
 * four columns are nullable and read back as null fields, and the row id of an insert becomes the
 * entity's id.
 */
package com.pelnezo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelnezo.db.bean.ParkInfoCollect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PARK_INFO_COLLECT".
 */
public class ParkInfoCollectDao extends AbstractDao<ParkInfoCollect, Long> {

    public static final String TABLENAME = "PARK_INFO_COLLECT";

    /**
     * Properties of entity ParkInfoCollect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id; the others follow the CREATE TABLE order, which is
         * also the order of the entity constructor's arguments.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParkID = new Property(1, Long.class, "parkID", false, "PARK_ID");
        public final static Property ParkName = new Property(2, String.class, "parkName", false, "PARK_NAME");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
    }

    public ParkInfoCollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so creating an existing table does nothing instead of
        // raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PARK_INFO_COLLECT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PARK_ID' INTEGER," + // 1: parkID
                "'PARK_NAME' TEXT," + // 2: parkName
                "'UUID' TEXT);"); // 3: uuid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PARK_INFO_COLLECT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ParkInfoCollect entity) {
        // Cleared first so any slot skipped for a null field binds NULL rather than a value from
        // the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id binds NULL, letting SQLite pick the row id for the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        Long parkID = entity.getParkID();
        if (parkID != null) {
            stmt.bindLong(2, parkID);
        }
        String parkName = entity.getParkName();
        if (parkName != null) {
            stmt.bindString(3, parkName);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ParkInfoCollect readEntity(Cursor cursor, int offset) {
        // Reads the four columns starting at offset, which is where this entity's columns begin in
        // the cursor row.
        ParkInfoCollect entity = new ParkInfoCollect(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parkID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parkName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // uuid
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ParkInfoCollect entity, int offset) {
        // Same reads as the two-argument overload but onto an existing entity; both must follow
        // the column order together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParkID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParkName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ParkInfoCollect entity, long rowId) {
        // Copies the inserted row id into the entity so it refers to its row afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ParkInfoCollect entity) {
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
