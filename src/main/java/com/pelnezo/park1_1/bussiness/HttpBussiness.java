package com.pelnezo.park1_1.bussiness;

import com.pelnezo.application.Config;
import com.pelnezo.asynchttp.AsyncHttpExecute;
import com.pelnezo.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

public class HttpBussiness {
	private static HttpBussiness instance = null;
    private final static String TAG = HttpBussiness.class.getName();
	
    private HttpBussiness(){}
    
    /**
     * Lazy singleton guarded by the class lock, so concurrent first calls still get one instance.
     * The request methods read and write no fields, so sharing the instance keeps no per-request
     * state.
     */
    public synchronized static HttpBussiness getIns(){
    	if(instance==null){
    		instance = new HttpBussiness();
    	}
    	return instance;
    }
    
    private static final int XML    = 0;
    private static final int JSON   = 1;
    private RequestParams iBeaconsXMLParams   = null;
    private RequestParams iBeaconsJSONParams  = null;
    private RequestParams originXMLParams     = null;
    private RequestParams originJSONParams    = null;

    /**
     * Both start false and are changed and read only through the accessors at the end of the
     * class.
     */
    private boolean downloadParkBeacon = false;
    private boolean downloadParkOrigin = false;
	
    
    /**
     * 查找uuid
     */
    public void getBeaconInfo(int parkId,TextHttpResponseHandler handler){
    	RequestParams requestParams = new RequestParams();
    	requestParams.add("mimeType", "json");//json/xml
    	requestParams.add("userID", "4");//用户ID
    	requestParams.add("sessionID", "testtest");//对应PARK服务接口的userID
        // An int parkId becomes its decimal text, e.g. 12 becomes "12".
        requestParams.add("parkID",parkId+"");//停车场ID
        String url = "https://" + Config.getMspHost() + "/msp/mobile/getBeaconInfo";
    	AsyncHttpExecute.getIns().execute(url, requestParams, handler,new SyncHttpClient());
    }
    
    /**
     * 查找车牌号信息
     */
    public void getCarNoInfo(String carNo,TextHttpResponseHandler handler){
    	RequestParams requestParams = new RequestParams();
    	requestParams.add("mimeType", "json");//json/xml
    	requestParams.add("userID", "4");//用户ID
    	requestParams.add("sessionID", "testtest");//对应PARK服务接口的userID
        // Sends carNo under the parkID key to the same getBeaconInfo path, so the only difference
        // from getBeaconInfo is the value passed.
        requestParams.add("parkID",carNo);//停车场ID
        String url = "https://" + Config.getMspHost() + "/msp/mobile/getBeaconInfo";
    	AsyncHttpExecute.getIns().execute(url, requestParams, handler,new SyncHttpClient());
    }
    
    
    /**
     * 获取门户url
     * @param handler 处理器
     */
    public void getPortalUrl(TextHttpResponseHandler handler){
    	//mimeType[可选，json/xml，默认使用json]、userID[必选，用户ID]、sessionID[必选，对应PARK服务接口的userID]
    	RequestParams requestParams = new RequestParams();
    	requestParams.add("mimeType", "json");//json/xml
    	requestParams.add("userID", "4");//用户ID 
    	requestParams.add("sessionID", "testtest");//对应PARK服务接口的userID
    	String url = "https://" + Config.getMspHost() + "/msp/mobile/getPortalUrl";
    	Logger.i(TAG,"getPortalUrl:url="+url);
    	AsyncHttpExecute.getIns().execute(url, requestParams, handler,new SyncHttpClient());
    }

    /**
     *获取停车点信息与车牌号信息
     */
    public void getCarNumberInfo(String placeNo,TextHttpResponseHandler handler){
        RequestParams requestParams=new RequestParams();
        requestParams.add("mimeType","json");
        // Only mimeType and placeNo are sent here, to getPlaceNoRecord.
        requestParams.add("placeNo",placeNo);
        String url="https://" + Config.getMspHost() + "/msp/mobile/getPlaceNoRecord";
        Logger.i(TAG,"getCarNoInfo:url="+url);
        AsyncHttpExecute.getIns().execute(url,requestParams,handler,new SyncHttpClient());
    }
    
    
    /**
     * 
     * @param qrCodeId 扫一扫对应的车卡或szBeaconUUID
     * @param handler 处理器
     */
    public void getQrCodeInfo(String qrCodeId,String recordSyscode,TextHttpResponseHandler handler){
    	//mimeType[可选，json/xml，默认使用json]、qrCodeId[必选，扫一扫对应的车卡或szBeaconUUID]、recordSyscode[必选，对应PARK服务接口的recordSyscode]
    	RequestParams requestParams = new RequestParams();
    	requestParams.add("mimeType", "json");//json/xml
    	requestParams.add("userID", "4");//用户ID 
    	requestParams.add("sessionID", "testtest");//对应PARK服务接口的userID
    	// Uses the same path as getQrCodeInfoForSysCode; the two calls differ only in sending
    	// qrCodeId instead of startSpaceSyscode.
    	requestParams.add("qrCodeId", qrCodeId);
    	requestParams.add("recordSyscode", recordSyscode);
    	String url = "https://" + Config.getMspHost() + "/msp/mobile/getQrCodeInfo";
    	AsyncHttpExecute.getIns().execute(url, requestParams, handler,new SyncHttpClient());
    }
    
    
    /**
     * 获取qrcodeinfo
     * @param startSpaceSyscode 用户的停车位置
     * @param recordSyscode 对应PARK服务接口的recordSyscode
     * @param handler 处理器
     */
    public void getQrCodeInfoForSysCode(String startSpaceSyscode,String recordSyscode,TextHttpResponseHandler handler){
    	//mimeType[可选，json/xml，默认使用json]、startSpaceSyscode[必选，用户的停车位置]、recordSyscode[必选，对应PARK服务接口的recordSyscode]
    	RequestParams requestParams = new RequestParams();
    	requestParams.add("mimeType", "json");//json/xml
    	requestParams.add("userID", "4");//用户ID 
    	requestParams.add("sessionID", "testtest");//对应PARK服务接口的userID
    	requestParams.add("startSpaceSyscode", startSpaceSyscode);
    	requestParams.add("recordSyscode", recordSyscode);
    	String url = "https://" + Config.getMspHost() + "/msp/mobile/getQrCodeInfo";
    	AsyncHttpExecute.getIns().execute(url, requestParams, handler,new SyncHttpClient());
    }
    
    
    /**
     * 查找路径
     * @param sFloorId 楼层号
     * @param startLat 起点纬度
     * @param startLng 起点经度
     * @param drivewayId 作为recordSyscode发送
     * @param handler 处理器
     */
    public void getSearchRoutes(int sFloorId,double startLat,double startLng,String drivewayId,TextHttpResponseHandler handler){
    	RequestParams requestParams = new RequestParams();
    	requestParams.add("mimeType", "json");//json/xml
    	// Numbers are sent as Java's default text. For example, sFloorId 2 gives "2" and startLat
    	// 30.25 gives "30.25", while a very small coordinate such as 0.0001 becomes "1.0E-4".
    	requestParams.add("sFloorId",sFloorId+"");
    	requestParams.add("startLat", startLat+"");
    	requestParams.add("startLng", startLng+"");
    	// drivewayId goes out under the recordSyscode key. Concatenating with "" turns a null
    	// drivewayId into the text "null" rather than dropping the parameter.
    	requestParams.add("recordSyscode", drivewayId+"");
    	
    	String url = "https://" + Config.getMspHost() + "/msp/mobile/searchRoutes";
    	AsyncHttpExecute.getIns().execute(url, requestParams, handler,new SyncHttpClient());
    }

	/**
	 * Only stores the value; none of the request methods here read it.
	 */
	public void setDownloadParkBeacon(boolean downloadParkBeacon) {
		this.downloadParkBeacon = downloadParkBeacon;
	}


	public void setDownloadParkOrigin(boolean downloadParkOrigin) {
		this.downloadParkOrigin = downloadParkOrigin;
	}


	public boolean isDownloadParkBeacon() {
		return downloadParkBeacon;
	}
	
	public boolean isDownloadParkOrigin() {
		return downloadParkOrigin;
	}
}
