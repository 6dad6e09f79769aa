/*
 * Single access point to the collect database for the app. The first getInstance call opens the
 * database named collect_db through the development open helper and makes one session. It takes
 * that session's three DAOs into the instance, then deletes every IBeaconCollect and
 * GeoServerInfoCollect row. Those two tables therefore start empty each time the process first
 * asks for the service, while ParkInfoCollect rows persist. After that, callers load, save and
 * delete rows by key, by entity or all at once through these DAOs. The master and session are
 * static and made once, so query builders obtained through getDaoSession use the same session as
 * the instance fields.
 */
package com.pelnezo.db;

import com.pelnezo.application.Initializer;
import com.pelnezo.db.bean.GeoServerInfoCollect;
import com.pelnezo.db.bean.IBeaconCollect;
import com.pelnezo.db.bean.ParkInfoCollect;
import com.pelnezo.utils.Logger;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 数据库服务
 * 
 *
 */
public class DbService {

    private final static String TAG = DbService.class.getName();  
    
    // 实例
    private static DbService instance = null;
    private static DaoMaster daoMaster;    
    private static DaoSession mDaoSession;
    
    private IBeaconCollectDao  mIBeaconCollectDao;
    private ParkInfoCollectDao  mParkInfoCollectDao;
    private GeoServerInfoCollectDao  mGeoServerInfoCollectDao;
    
    private DbService(){
        
    }
    
    /**
     * Synchronized so that only one instance is built and the startup deletes run once.
     */
    public static synchronized DbService getInstance(){
        if(null == instance){
            instance = new DbService();
            
            mDaoSession = getDaoSession();
            instance.mIBeaconCollectDao = mDaoSession.getIBeaconCollectDao();
            instance.mParkInfoCollectDao = mDaoSession.getParkInfoCollectDao();
            instance.mGeoServerInfoCollectDao = mDaoSession.getGeoServerInfoCollectDao();
            // Runs before the instance is returned, so any caller, including ParseIBeaconsXML,
            // sees empty beacon and GeoServer tables on the first call.
            instance.deleteAllIBeaconCollect();
            instance.deleteAllGeoServerInfoCollect();
        }
        return instance;
    }
    
    /**
     * Not synchronized itself; getInstance calls it while holding its lock, and later calls return
     * the cached session.
     */
    public static DaoSession getDaoSession() {
        if (mDaoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            mDaoSession = daoMaster.newSession();
        }
        return mDaoSession;
    }
                
    private static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // Needs Initializer's application to be set before the first call; the development
            // helper drops all tables when the schema version is raised.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(
                    Initializer.getApplication().getApplicationContext(),
                    "collect_db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }
    
    public IBeaconCollect  loadIBeaconCollect(long key){
        // Returns the row for that key, or null when none exists, as greenDAO's load does.
        return mIBeaconCollectDao.load(key);
    }
    
    public ParkInfoCollect  loadParkInfoCollect(long key){
        return mParkInfoCollectDao.load(key);
    }
    
    public GeoServerInfoCollect  loadGeoServerInfoCollect(long key){
        return mGeoServerInfoCollectDao.load(key);
    }
    
    public List<IBeaconCollect>  loadAllIBeaconCollect(){
        return mIBeaconCollectDao.loadAll();
    }
    
    public List<ParkInfoCollect>  loadAllParkInfoCollect(){
        return mParkInfoCollectDao.loadAll();
    }
    
    public List<GeoServerInfoCollect>  loadAllGeoServerInfoCollect(){
        return mGeoServerInfoCollectDao.loadAll();
    }
    
    @Deprecated
    public List<IBeaconCollect>  queryIBeaconCollect(String where, String... params) throws Exception{
        return mIBeaconCollectDao.queryRaw(where, params);
    }
    
    /**
     * insertOrReplace overwrites a row whose key already exists and returns the row id.
     */
    public long  saveIBeaconCollect(IBeaconCollect iBeaconCollect) {
        return mIBeaconCollectDao.insertOrReplace(iBeaconCollect);
    }
    
    public long  saveParkInfoCollect(ParkInfoCollect parkInfo){
        return mParkInfoCollectDao.insertOrReplace(parkInfo);
    }
    
    public long  saveGeoServerInfoCollect(GeoServerInfoCollect geoServerInfo){
        return mGeoServerInfoCollectDao.insertOrReplace(geoServerInfo);
    }
    
    public void  saveIBeaconCollectLists(List<IBeaconCollect> iBeaconList) {
        
        // A null or empty list does nothing, not even the log line.
        if(null == iBeaconList || iBeaconList.isEmpty())
            return;
        
        // Inserts one row at a time in list order; a later element with the same key replaces an
        // earlier one.
        for(int i = 0; i < iBeaconList.size(); i++){
            
            IBeaconCollect  iBeaconCollect = iBeaconList.get(i);
            mIBeaconCollectDao.insertOrReplace(iBeaconCollect);
        }
        
        Logger.i(TAG, "saveIBeaconCollectLists done");
        
    }
    
    public void  saveParkInfoCollectLists(List<ParkInfoCollect> parkInfoList) {
        
        // Same null-or-empty rule and per-row insertOrReplace as the beacon list save.
        if(null == parkInfoList || parkInfoList.isEmpty())
            return;
        
        for(int i = 0; i < parkInfoList.size(); i++){
            
            ParkInfoCollect  parkInfoCollect = parkInfoList.get(i);
            mParkInfoCollectDao.insertOrReplace(parkInfoCollect);
        }
        
        Logger.i(TAG, "saveParkInfoCollectLists done");
    }
    
    public void  saveGeoServerInfoCollectLists(List<GeoServerInfoCollect> geoServerInfoList) {
        
        if(null == geoServerInfoList || geoServerInfoList.isEmpty())
            return;
        
        for(int i = 0; i < geoServerInfoList.size(); i++){
            
            GeoServerInfoCollect  geoServerInfoCollect = geoServerInfoList.get(i);
            mGeoServerInfoCollectDao.insertOrReplace(geoServerInfoCollect);
        }
        
        Logger.i(TAG, "saveGeoServerInfoCollectLists done");
    }
    
    public void  deleteAllIBeaconCollect(){
        // Deletes every row of the table; getInstance also calls this on first use.
        mIBeaconCollectDao.deleteAll();
    }
    
    public void  deleteAllParkInfoCollect(){
        mParkInfoCollectDao.deleteAll();
    }
    
    public void  deleteAllGeoServerInfoCollect(){
        mGeoServerInfoCollectDao.deleteAll();
    }
    
    public void  deleteIBeaconCollect(long key){
        // Removes the row with that key; a key with no row changes nothing.
        mIBeaconCollectDao.deleteByKey(key);
    }
    
    public void  deleteParkInfoCollect(long key){
        mParkInfoCollectDao.deleteByKey(key);
    }
    
    public void  deleteGeoServerInfoCollect(long key){
        mGeoServerInfoCollectDao.deleteByKey(key);
    }
    
    public void  deleteIBeaconCollect(IBeaconCollect iBeaconCollect){
        // Deletes by the entity's key, so the entity must have one.
        mIBeaconCollectDao.delete(iBeaconCollect);
    }
    
    public void  deleteParkInfoCollect(ParkInfoCollect parkInfoCollect){
        mParkInfoCollectDao.delete(parkInfoCollect);
    }
    
    public void  deleteGeoServerInfoCollect(GeoServerInfoCollect geoServerInfoCollect){
        mGeoServerInfoCollectDao.delete(geoServerInfoCollect);
    }
    
    public QueryBuilder<IBeaconCollect> getIBeaconCollectQueryBuilder(){
        // Goes through getDaoSession instead of the instance field. It reaches the same DAO
        // because the session is cached statically.
        return getDaoSession().getIBeaconCollectDao().queryBuilder();
    }
    
    public QueryBuilder<ParkInfoCollect> getParkInfoCollectQueryBuilder(){
        return getDaoSession().getParkInfoCollectDao().queryBuilder();
    }
    
    public QueryBuilder<GeoServerInfoCollect> getGeoServerInfoCollectQueryBuilder(){
        return getDaoSession().getGeoServerInfoCollectDao().queryBuilder();
    }
    
}
