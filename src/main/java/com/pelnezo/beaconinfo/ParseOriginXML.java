/*
 * Handles the HTTP reply that gives the parking lot's origin point. The text is parsed into
 * OriginData, and the origin body's longitude and latitude become a BlsLocation stored on
 * Initializer. The origin download flag in HttpBussiness is then set. A failed parse returns
 * early, leaving both the stored origin and the flag unchanged.
 */
package com.pelnezo.beaconinfo;

import android.content.Context;

import com.pelnezo.application.Initializer;
import com.pelnezo.asynchttp.AsyncHttpExecute;
import com.pelnezo.asynchttp.NetCallBack;
import com.pelnezo.beaconinfo.bean.IBeaconBody;
import com.pelnezo.beaconinfo.bean.OriginData;
import com.pelnezo.bls.BlsLocation;
import com.pelnezo.park1_1.bussiness.HttpBussiness;
import com.pelnezo.utils.Logger;

import org.apache.http.Header;

/**
 * 解析停车场原点圆心数据
 *
 */
public class ParseOriginXML extends NetCallBack{

    private final String TAG = ParseOriginXML.class.getName();

    /**
     * Made by the code that issues the download request, with this handler as its callback.
     */
    public ParseOriginXML(Context context) {
        super(context);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.i(TAG, "onSuccess response--->");

        OriginData   originData = (OriginData)AsyncHttpExecute.getIns().parser(responseString, OriginData.class);

        if(null == originData){
            return;
        }
        
        IBeaconBody origin = originData.getMember().getHikvision2qi_b3_origin();
        // The third value is fixed at 0.0; only the two coordinates come from the reply.
        BlsLocation blsOrigin = new BlsLocation(origin.getLongitude(), origin.getLatitude(), 0.0);
        // BlocationCalculator reads this value as the map-centre mark and returns null until it is
        // set.
        Initializer.getInstance().setOrigin(blsOrigin);
        HttpBussiness.getIns().setDownloadParkOrigin(true);
    }

}
