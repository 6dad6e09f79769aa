/*
 * Handles the HTTP reply that lists a parking lot's beacons. The reply text is parsed into
 * IBeaconDataAll by AsyncHttpExecute's parser, and each member's beacon body becomes an
 * IBeaconCollect row. The new rows then replace all stored rows through DbService, and the beacon
 * download flag in HttpBussiness is set last. A failed request only logs, after the base handler
 * has run. A failed parse or an empty member list returns before the database is touched, so
 * earlier rows and the flag stay as they were.
 */
package com.pelnezo.beaconinfo;

import android.content.Context;

import com.pelnezo.asynchttp.AsyncHttpExecute;
import com.pelnezo.asynchttp.NetCallBack;
import com.pelnezo.beaconinfo.bean.IBeaconBody;
import com.pelnezo.beaconinfo.bean.IBeaconDataAll;
import com.pelnezo.beaconinfo.bean.IBeaconMember;
import com.pelnezo.db.DbService;
import com.pelnezo.db.bean.IBeaconCollect;
import com.pelnezo.park1_1.bussiness.HttpBussiness;
import com.pelnezo.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 解析电子地图中心返回的停车场iBeacon基站数据
 * 
 */
public class ParseIBeaconsXML extends NetCallBack{
    /**
     * Made by the code that issues the download request, with this handler as its callback.
     */
    private final String TAG = ParseIBeaconsXML.class.getName();
    
    public ParseIBeaconsXML(Context context) {
        super(context);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Logger.i(TAG, "onFailure response--->" + responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.i(TAG, "onSuccess response--->");
        
        // The parser yields null when the text cannot be mapped, and the next check catches that
        // case.
        IBeaconDataAll  iBeaconDataAll =  (IBeaconDataAll)AsyncHttpExecute.getIns().parser(responseString, IBeaconDataAll.class);
        
        if(null == iBeaconDataAll){
            Logger.i(TAG, "解析IBeacon数据出错");
            return;
        }
        
        List<IBeaconMember>  iBeaconMembers = iBeaconDataAll.getMembers();
        if(iBeaconMembers.isEmpty()){
            Logger.i(TAG, "返回的停车场所有IBeacon数据为空");
            return;
        }
        List<IBeaconCollect>  iBeaconCollects = new ArrayList<IBeaconCollect>();
        for(IBeaconMember iBeaconMember: iBeaconMembers){
            IBeaconBody iBeaconBody =  iBeaconMember.getHikvision2qi_b3_beacon();
            
            // Each member maps to exactly one row, in the reply's order. The null first argument
            // and the two zeros are not taken from the reply.
            IBeaconCollect  iBeaconCollect = new IBeaconCollect(null, 
                    iBeaconBody.getUuid(), iBeaconBody.getMajor(), 
                    iBeaconBody.getMinor(), iBeaconBody.getLongitude(), 
                    iBeaconBody.getLatitude(), 0, 0);
            iBeaconCollects.add(iBeaconCollect);
        }
        
        DbService  dbService = DbService.getInstance();
        
       
       List<IBeaconCollect>  beaconCollectList = dbService.loadAllIBeaconCollect();
       // Old rows are cleared only when some exist, so the new list replaces the stored rows
       // rather than adding to them.
       if(!beaconCollectList.isEmpty()){
           dbService.deleteAllIBeaconCollect();
       }
       
       dbService.saveIBeaconCollectLists(iBeaconCollects);
       
       // Set only after the save, so the flag means the rows are already in the database.
       HttpBussiness.getIns().setDownloadParkBeacon(true);
    }
    
}
