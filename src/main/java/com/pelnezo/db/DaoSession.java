/*
 * greenDAO session that holds one DAO per table of the collect database. Its constructor copies
 * each DAO configuration from the master's map and gives the copy an identity scope of the
 * requested type. It then builds the DAO on that copy and registers the DAO under its entity
 * class. Because each session works on its own copies, cached entities are not shared between
 * sessions, and clear empties only this session's caches.
 */
package com.pelnezo.db;

import android.database.sqlite.SQLiteDatabase;

import com.pelnezo.db.bean.GeoServerInfoCollect;
import com.pelnezo.db.bean.IBeaconCollect;
import com.pelnezo.db.bean.ParkInfoCollect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs of all tables.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig iBeaconCollectDaoConfig;
    private final DaoConfig mParkInfoCollectDaoConfig;
    private final DaoConfig mGeoServerInfoCollectDaoConfig;
    
    private final IBeaconCollectDao iBeaconCollectDao;
    private final ParkInfoCollectDao mParkInfoCollectDao;
    private final GeoServerInfoCollectDao mGeoServerInfoCollectDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line out of the master's shared
        // configuration.
        iBeaconCollectDaoConfig = daoConfigMap.get(IBeaconCollectDao.class).clone();
        iBeaconCollectDaoConfig.initIdentityScope(type);

        mParkInfoCollectDaoConfig = daoConfigMap.get(ParkInfoCollectDao.class).clone();
        mParkInfoCollectDaoConfig.initIdentityScope(type);
        
        mGeoServerInfoCollectDaoConfig = daoConfigMap.get(GeoServerInfoCollectDao.class).clone();
        mGeoServerInfoCollectDaoConfig.initIdentityScope(type);

        iBeaconCollectDao = new IBeaconCollectDao(iBeaconCollectDaoConfig, this);
        mParkInfoCollectDao = new ParkInfoCollectDao(mParkInfoCollectDaoConfig, this);
        mGeoServerInfoCollectDao = new GeoServerInfoCollectDao(mGeoServerInfoCollectDaoConfig, this);
        
        // Registration lets the base session's generic entity methods find the DAO for an entity's
        // class.
        registerDao(IBeaconCollect.class, iBeaconCollectDao);
        registerDao(ParkInfoCollect.class, mParkInfoCollectDao);
        registerDao(GeoServerInfoCollect.class, mGeoServerInfoCollectDao);
    }
    
    /**
     * Drops cached entities only; rows in the database are left as they are.
     */
    public void clear() {
        iBeaconCollectDaoConfig.getIdentityScope().clear();
        mParkInfoCollectDaoConfig.getIdentityScope().clear();
        mGeoServerInfoCollectDaoConfig.getIdentityScope().clear();
    }

    public IBeaconCollectDao getIBeaconCollectDao() {
        return iBeaconCollectDao;
    }

    public ParkInfoCollectDao getParkInfoCollectDao() {
        return mParkInfoCollectDao;
    }

    public GeoServerInfoCollectDao getGeoServerInfoCollectDao() {
        return mGeoServerInfoCollectDao;
    }
    
}
