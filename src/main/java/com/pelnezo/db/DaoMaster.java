/*
 * greenDAO entry point for the collect database, binding the IBeaconCollect, ParkInfoCollect and
 * GeoServerInfoCollect DAOs to one schema version. Its open helpers create all three tables when
 * the database is new. The development helper drops and recreates them whenever the stored version
 * is older than SCHEMA_VERSION, losing every row. A DaoMaster registers each DAO class so that the
 * sessions it makes can look up their configurations.
 */
package com.pelnezo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which here wipes
     * all tables.
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        IBeaconCollectDao.createTable(db, ifNotExists);
        ParkInfoCollectDao.createTable(db, ifNotExists);
        GeoServerInfoCollectDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        IBeaconCollectDao.dropTable(db, ifExists);
        ParkInfoCollectDao.dropTable(db, ifExists);
        GeoServerInfoCollectDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a new database or right after
            // dropAllTables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drop comes before onCreate so the create statements, which here do not use IF NOT
            // EXISTS, find no table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession reads the configuration of each of these three classes from daoConfigMap, so
        // each one must be registered here.
        registerDaoClass(IBeaconCollectDao.class);
        registerDaoClass(ParkInfoCollectDao.class);
        registerDaoClass(GeoServerInfoCollectDao.class);        
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
