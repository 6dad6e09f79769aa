/*
 * Keeps the app's parking session and server settings in a private SharedPreferences file, reached
 * through the single instance from getIns. Each preferences setter writes one key and commits it
 * before returning. Each getter returns a fixed default ("", 0 or false) when its key is absent.
 * setSelectCar is the main entry point: it stores a JSON record of the chosen car, parses it and
 * copies its fields into the separate keys the other getters read. The server host is kept apart,
 * in a static field that a system property can override, and is never written to the preferences.
 */
package com.pelnezo.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.pelnezo.park1_1.bean.ParkPayInfo;

/**
 * Config 参数缓存类
 */
public final class Config {

    public final static String HTTP = "http://";
    public final static String HTTPS = "https://";

    private final static String PAY_URL = "payUrl";
    private final static String IMAGE_PATH = "imagePath";
    private final static String PLATENO = "plateNo";
    private final static String FLOOR = "floor";
    private final static String SPACENO = "spaceNo";
    private final static String VersionCode = "VersionCode";
    private final static String SELECT_CAR = "select_car";
    private final static String MSPURL = "mspUrl";
    private final static String LogsIndex = "LogsIndex";
    private final static String HASRECORD = "hasRecord";
    private final static String MESSAGE = "message";
    private final static String MAPURL = "mapUrl";
    private static final String CONFIG_FILE_NAME = "hikvision_conf";

    /**
     * Resolved when the single instance is built during class initialization, so
     * Initializer.initialize must already have run; otherwise getApplication returns null and this
     * call throws, which fails initialization of the whole class.
     */
    private final SharedPreferences sp = Initializer.getApplication().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);

    public int getLastVersion() {
        return sp.getInt(VersionCode, 0);
    }

    public static String uuid = "";
    /**
     * These key names are public and not final, so reassigning one changes which preference entry
     * the matching getter and setter use.
     */
    public static String PHONE = "phone";
    public static String NAME = "phonename";
    public static String PERSON="personName";

    public void setPhone(String phone) {
        sp.edit().putString(PHONE, phone).commit();
    }

    public String getPhone() {
        return sp.getString(PHONE, "");
    }

    public void setName(String name) {
        sp.edit().putString(NAME, name).commit();
    }

    public String getName(){
        return sp.getString(NAME,"");
    }

    public void setPersonName(String personName){
        sp.edit().putString(PERSON,personName).commit();
    }

    public String getPersonName(){
        return sp.getString(PERSON,"");
    }

   public String getMapurl(){
       return sp.getString(MAPURL,"");
   }
    public void setMapurl(String mapUrl){
        sp.edit().putString(MAPURL,mapUrl).commit();
    }
    public void setMapMessage(String message){
        sp.edit().putString(MESSAGE,message).commit();
    }

    public String getMapMessage(){
        return sp.getString(MESSAGE,"");
    }
    /**
     * Stores the raw JSON first, then parses it with fastjson and copies eight fields into their
     * own keys, each with a separate commit, so a read between commits can see a mix of old and
     * new values. If parsing yields null, the first getter call throws after the raw string has
     * already been saved.
     */
    public void setSelectCar(String selectCar) {
        sp.edit().putString(SELECT_CAR, selectCar).commit();
        ParkPayInfo parkPayInfo = JSON.parseObject(selectCar, ParkPayInfo.class);
        String payUrl = parkPayInfo.getUrl();
        String imagePath = parkPayInfo.getImg();
        String plateNo = parkPayInfo.getPlateNo();
        String floor = parkPayInfo.getFloor();
        String spaceNo = parkPayInfo.getSpaceNo();
        setPayUrl(payUrl);
        setImagePath(imagePath);
        setPlateNo(plateNo);
        setFloor(floor);
        setSpaceNo(spaceNo);
        setIsHasRecord(parkPayInfo.isHasRecord());
        setMapurl(parkPayInfo.getMapUrl());
        setMapMessage(parkPayInfo.getMessage());
    }

    public void setIsHasRecord(boolean hasRecord) {
        sp.edit().putBoolean(HASRECORD, hasRecord).commit();
    }

    public Boolean getIsHasRecord() {
        return sp.getBoolean(HASRECORD, false);
    }

    public String getSelectCar() {
        return sp.getString(SELECT_CAR, "");
    }

    public void setPayUrl(String payUrl) {
        sp.edit().putString(PAY_URL, payUrl).commit();
    }

    public String getPayUrl() {
        return sp.getString(PAY_URL, "");
    }

    public void setSpaceNo(String spaceNo) {
        sp.edit().putString(SPACENO, spaceNo).commit();
    }

    public String getSpaceNo() {
        return sp.getString(SPACENO, "");
    }

    public void setImagePath(String imagePath) {
        sp.edit().putString(IMAGE_PATH, imagePath).commit();
    }

    public String getImagePath() {
        return sp.getString(IMAGE_PATH, "");
    }

    public String getPlateNo() {
        return sp.getString(PLATENO, "");
    }

    public void setErrorInfo(String errorInfo) {
        sp.edit().putString("errorInfo", errorInfo).commit();
    }

    public String getErrorInfo() {
        return sp.getString("errorInfo", "");
    }

    public void setPlateNo(String plateNo) {
        sp.edit().putString(PLATENO, plateNo).commit();
    }

    public String getFloor() {
        return sp.getString(FLOOR, "");
    }

    public void setFloor(String floor) {
        sp.edit().putString(FLOOR, floor).commit();
    }

    public void setCurrentVersion(int currentVersion) {
        sp.edit().putInt(VersionCode, currentVersion).commit();
    }

    /**
     * Server paths, all under /msp/mobile, with no scheme or host attached.
     */
    public static final String getBeaconInfo = "/msp/mobile/getBeaconInfo";
    public static final String getParkInfo = "/msp/mobile/getParkInfo";
    public static final String getQrCodeInfo = "/msp/mobile/getQrCodeInfo";
    public static final String getCarNoInfo = "/msp/mobile/getPlaceNoRecord";
    public static final String getGeoserverInfo = "/msp/mobile/getGeoserverInfo";
    public static final String getPortalUrl = "/msp/mobile/getPortalUrl";
    public static final String getSearchRoutes = "/msp/mobile/searchRoutes";
    public static final String queryWxpayOrder = "/msp/mobile/queryWxpayOrder";
    public static final String getOriginPositionInfo = "/msp/mobile/getOriginPositionInfo";
    /**
     * True on API level 18 and above, evaluated once when the class is initialized.
     */
    public static final boolean IS_AFTER_API_18 = android.os.Build.VERSION.SDK_INT >= 18;

    public int getLogsIndex() {
        return sp.getInt(LogsIndex, 0);
    }

    /**
     * Only the exact value 10 wraps to 0, so a caller that stores getLogsIndex() + 1 cycles
     * through 0 to 9: 9 + 1 = 10 is stored as 0. Values above 10 or below 0 are stored unchanged.
     */
    public void setLogsIndex(int logsIndex) {
        if (logsIndex == 10) {
            logsIndex = 0;
        }
        sp.edit().putInt(LogsIndex, logsIndex).commit();
    }

    public String getMspURL() {
        return sp.getString(MSPURL, "");
    }

    public void setMspUrl(String mspUrl) {
        sp.edit().putString(MSPURL, mspUrl).commit();
    }

    /**
     * Default host:port used until setMspHost replaces it; kept only in memory, so each process
     * start goes back to this value.
     */
    private static String mspHost = "10.33.31.85:443";

    /**
     * The system property pelnezo.msp.host ("host:port"), when set, replaces the host the code
     * names, so no fixed address is called.
     */
    public static String getMspHost() {
        return System.getProperty("pelnezo.msp.host", mspHost);
    }

    /**
     * Called by Initializer.setHostAddress; the system property read in getMspHost still takes
     * precedence over anything set here.
     */
    public static void setMspHost(String mspHost) {
        Config.mspHost = mspHost;
    }
    /**
     * Created eagerly the first time the class is initialized, so the precondition on sp applies
     * to the first use of any non-constant static member, such as getIns or getMspHost.
     */
    private static final Config ins = new Config();
    public static Config getIns() {
        return ins;
    }

    /**
     * Fixed endpoint; neither setMspHost nor the system property changes it.
     */
    public static final String IBeacon_SERVER ="http://203.0.113.10:8995/geoserver/ows";

}
