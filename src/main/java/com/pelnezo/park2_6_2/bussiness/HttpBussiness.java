/*
 * Builds the form parameters and HTTPS URLs for the mobile service endpoints and passes each
 * request to AsyncHttpExecute with the caller's response handler. Every request method creates its
 * own RequestParams and a new SyncHttpClient, so no client state is shared between calls. The host
 * comes from Config.getMspHost() at call time. The singleton also stores two download flags that
 * its callers set and read.
 */
package com.pelnezo.park2_6_2.bussiness;

import com.pelnezo.application.Config;
import com.pelnezo.asynchttp.AsyncHttpExecute;
import com.pelnezo.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 网络请求相关后台类
 *
 */
public class HttpBussiness {
    private static final String TAG = HttpBussiness.class.getName();
    private static HttpBussiness instance = null;
    private static final int XML = 0;
    private static final int JSON = 1;
    private RequestParams iBeaconsXMLParams = null;
    private RequestParams iBeaconsJSONParams = null;
    private RequestParams originXMLParams = null;
    private RequestParams originJSONParams = null;
    private boolean downloadParkBeacon = false;
    private boolean downloadParkOrigin = false;

    private HttpBussiness() {
    }

    public static synchronized HttpBussiness getIns() {
        if (null == instance) {
            instance = new HttpBussiness();
        }

        return instance;
    }


    /**
     * Adds parkID as a decimal string, so parkId 3 is sent as "3". The method returns nothing, and
     * results arrive only through the handler.
     */
    public void getBeaconInfo(int parkId, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("mimeType", "json");
        params.add("userID", "4");
        params.add("sessionID", "testtest");
        params.add("parkID", "" + parkId);

        // The host is read on every call, so a new value from Config applies to the next request
        // without recreating this object.
        String url = "https://" + Config.getMspHost() + "/msp/mobile/getBeaconInfo";

        AsyncHttpExecute.getIns().execute(url, params, handler, new SyncHttpClient());
    }


    public void getPortalUrl(TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("mimeType", "json");
        params.add("userID", "4");
        params.add("sessionID", "testtest");

        String url = "https://" + Config.getMspHost() + "/msp/mobile/getPortalUrl";
        Logger.i(TAG, "getPortalUrl:url=" + url);
        AsyncHttpExecute.getIns().execute(url, params, handler, new SyncHttpClient());
    }

    public void getParkInfo(TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("mimeType", "json");
        params.add("userID", "4");
        params.add("sessionID", "testtest");

        String url = "https://" + Config.getMspHost() + "/msp/mobile/getParkInfo";
        Logger.i(TAG, "getPartInfo:url=" + url);

        AsyncHttpExecute.getIns().execute(url, params, handler, new SyncHttpClient());
    }


    /**
     * 获取二维码信息接口
     */
    public void getQrCodeInfo(String qrCodeId, String recordSyscode, TextHttpResponseHandler handler) {
        // qrCodeId and recordSyscode are added unchanged, next to the same mimeType, userID and
        // sessionID values that the other lookups send.
        RequestParams params = new RequestParams();
        params.add("mimeType", "json");
        params.add("userID", "4");
        params.add("sessionID", "testtest");
        params.add("qrCodeId", qrCodeId);
        params.add("recordSyscode", recordSyscode);

        String url = "https://" + Config.getMspHost() + "/msp/mobile/getQrCodeInfo";

        AsyncHttpExecute.getIns().execute(url, params, handler, new SyncHttpClient());
    }


    /**
     * 搜索路径
     */
    public void getSearchRoutes(int sFloorId, double startLat, double startLng, String recordSyscode, TextHttpResponseHandler handler) {
        // Unlike the other requests, this one sends no userID or sessionID.
        RequestParams params = new RequestParams();
        params.add("mimeType", "json");
        params.add("sFloorId", "" + sFloorId);
        params.add("startLat", "" + startLat);
        params.add("startLng", "" + startLng);
        // String concatenation turns a null recordSyscode into the text "null" instead of omitting
        // it. The doubles above use Java's default formatting, so 30.5 is sent as "30.5".
        params.add("recordSyscode", "" + recordSyscode);

        String url = "https://" + Config.getMspHost() + "/msp/mobile/searchRoutes";
        AsyncHttpExecute.getIns().execute(url, params, handler, new SyncHttpClient());
    }


    /**
     * The flags are only stored here. No request method reads them, so their meaning comes from
     * the callers.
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
