/*
 * Maps IBeaconCollect entities, each a beacon's uuid, major, minor, position, park and floor, to
 * and from the IBEACON_COLLECT SQLite table for greenDAO. bindValues writes fields at bind index
 * ordinal plus one, the two readEntity methods read them back by cursor offset, and createTable
 * fixes the column order both depend on. Every column but parkID may be NULL and maps to a null
 * boxed field; parkID is a primitive int throughout.
 */
package com.pelnezo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelnezo.db.bean.IBeaconCollect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IBEACON_COLLECT".
 */
public class IBeaconCollectDao extends AbstractDao<IBeaconCollect, Long> {

    public static final String TABLENAME = "IBEACON_COLLECT";

    /**
     * Properties of entity IBeaconCollect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are cursor offsets and must match the column order in createTable; the bind
         * index in bindValues is ordinal plus 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored exactly as given; IBeaconDeviceStore compares it ignoring dashes and case.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Major = new Property(2, Integer.class, "major", false, "MAJOR");
        public final static Property Minor = new Property(3, Integer.class, "minor", false, "MINOR");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        /**
         * Declared as int.class, unlike the boxed types of the other columns, so this property has
         * no null value.
         */
        public final static Property ParkID = new Property(6, int.class, "parkID", false, "PARK_ID");
        public final static Property FloorId = new Property(7, Integer.class, "floorId", false, "FLOOR_ID");
    }

    public IBeaconCollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so a repeated create on an existing table is a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PARK_ID is NOT NULL because the entity hands it out as an int.
        db.execSQL("CREATE TABLE " + constraint + "'IBEACON_COLLECT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UUID' TEXT," + // 1: uuid
                "'MAJOR' INTEGER," + // 2: major
                "'MINOR' INTEGER," + // 3: minor
                "'LONGITUDE' REAL," + // 4: longitude
                "'LATITUDE' REAL," + // 5: latitude
                "'PARK_ID' INTEGER NOT NULL ," + // 6: parkID
                "'FLOOR_ID' INTEGER);"); // 7: floorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'IBEACON_COLLECT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, IBeaconCollect entity) {
        // Clearing first means every slot skipped for a null field below binds NULL instead of the
        // value left from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        Integer major = entity.getMajor();
        if (major != null) {
            // The Integer unboxes and widens to long for bindLong, matching the INTEGER column.
            stmt.bindLong(3, major);
        }
        Integer minor = entity.getMinor();
        if (minor != null) {
            stmt.bindLong(4, minor);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // Coordinates bind as REAL doubles, matching the LONGITUDE and LATITUDE column types.
            stmt.bindDouble(5, longitude);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
        // parkID is bound unconditionally, so slot 7 always has a value and the NOT NULL
        // constraint is met on every insert and update.
        stmt.bindLong(7, entity.getParkID());
        Integer floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindLong(8, floorId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the primary key from the first of this entity's columns, returning null when the
        // cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public IBeaconCollect readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, id first and floorId last; parkID alone
        // skips the isNull check because its column is NOT NULL.
        IBeaconCollect entity = new IBeaconCollect(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // major
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // minor
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.getInt(offset + 6), // parkID
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // floorId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IBeaconCollect entity, int offset) {
        // Refills an existing entity in place with the same column reads as the two-argument
        // overload, so the two must be changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMajor(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMinor(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setParkID(cursor.getInt(offset + 6));
        entity.setFloorId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IBeaconCollect entity, long rowId) {
        // Writes the new row id back so the entity's id matches the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(IBeaconCollect entity) {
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
