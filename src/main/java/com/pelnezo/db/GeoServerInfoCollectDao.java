/*
 * Maps GeoServerInfoCollect entities to and from the GEO_SERVER_INFO_COLLECT SQLite table for
 * greenDAO: createTable and dropTable manage the schema, bindValues writes an entity's fields into
 * an insert or update statement, and the readEntity methods rebuild an entity from a cursor row.
 * Column position is the shared contract, since the Properties ordinal is the cursor offset, the
 * bind index is that ordinal plus one, and the CREATE TABLE order must match both. After an insert
 * the new row id is written back into the entity.
 */
package com.pelnezo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelnezo.db.bean.GeoServerInfoCollect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GEO_SERVER_INFO_COLLECT". The entity's locationArr is derived from
 * originPosition and is not stored.
 */
public class GeoServerInfoCollectDao extends AbstractDao<GeoServerInfoCollect, Long> {

    public static final String TABLENAME = "GEO_SERVER_INFO_COLLECT";

    /**
     * Properties of entity GeoServerInfoCollect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's offset from the start of this entity's columns in a cursor,
         * and the last argument is the SQL column name used by queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ParkID = new Property(1, Long.class, "parkID", false, "PARK_ID");
        public final static Property FloorID = new Property(2, Long.class, "floorID", false, "FLOOR_ID");
        public final static Property Floor = new Property(3, String.class, "floor", false, "FLOOR");
        public final static Property MapCenter = new Property(4, String.class, "mapCenter", false, "MAP_CENTER");
        public final static Property MapUrl = new Property(5, String.class, "mapUrl", false, "MAP_URL");
        public final static Property OriginPosition = new Property(6, String.class, "originPosition", false, "ORIGIN_POSITION");
        public final static Property ParkingLayerName = new Property(7, String.class, "parkingLayerName", false, "PARKING_LAYER_NAME");
        public final static Property TitleUrl = new Property(8, String.class, "titleUrl", false, "TITLE_URL");
        public final static Property RoadName = new Property(9, String.class, "roadName", false, "ROAD_NAME");
    }

    public GeoServerInfoCollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GEO_SERVER_INFO_COLLECT' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PARK_ID' INTEGER," + // 1: parkID
                "'FLOOR_ID' INTEGER," + // 2: floorID
                "'FLOOR' TEXT," + // 3: floor
                "'MAP_CENTER' TEXT," + // 4: mapCenter
                "'MAP_URL' TEXT," + // 5: mapUrl
                "'ORIGIN_POSITION' TEXT," + // 6: originPosition
                "'PARKING_LAYER_NAME' TEXT," + // 7: parkingLayerName
                "'TITLE_URL' TEXT," + // 8: titleUrl
                "'ROAD_NAME' TEXT);"); // 9: roadName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GEO_SERVER_INFO_COLLECT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GeoServerInfoCollect entity) {
        // Bindings are cleared first because a reused statement would otherwise keep the previous
        // entity's values in every slot skipped below for a null field; a cleared slot binds NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns a fresh row id to the INTEGER PRIMARY
        // KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long parkID = entity.getParkID();
        if (parkID != null) {
            stmt.bindLong(2, parkID);
        }
        Long floorID = entity.getFloorID();
        if (floorID != null) {
            stmt.bindLong(3, floorID);
        }
        // String slots follow the ordinal-plus-one rule, e.g. floor has ordinal 3 and binds at
        // index 4.
        bindString(stmt, 4, entity.getFloor());
        bindString(stmt, 5, entity.getMapCenter());
        bindString(stmt, 6, entity.getMapUrl());
        bindString(stmt, 7, entity.getOriginPosition());
        bindString(stmt, 8, entity.getParkingLayerName());
        bindString(stmt, 9, entity.getTitleUrl());
        bindString(stmt, 10, entity.getRoadName());
    }

    /** A null value stays unbound, which stores NULL. */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so it is read at offset itself; a NULL key
        // comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GeoServerInfoCollect readEntity(Cursor cursor, int offset) {
        GeoServerInfoCollect entity = new GeoServerInfoCollect();
        // Builds an empty entity and fills it through the three-argument overload, so the column
        // reads and the location rebuild live in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeoServerInfoCollect entity, int offset) {
        // Each column checks isNull first so a NULL cell becomes a null field instead of whatever
        // getLong or getString would return for it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParkID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFloorID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFloor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapCenter(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMapUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginPosition(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParkingLayerName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitleUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRoadName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // locationArr is not a column; it is rebuilt from the stored origin.
        entity.analystLocationValue();
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GeoServerInfoCollect entity, long rowId) {
        // Stores the row id SQLite returned for the insert as the entity's id, so later updates
        // and deletes of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GeoServerInfoCollect entity) {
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
