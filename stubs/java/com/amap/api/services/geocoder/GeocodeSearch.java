// Stand-in for AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): turns addresses into points at the stand-in web service.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Asks {@code /geocode?address=&city=}; the listener gets the result on the main thread. */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored in this stub, unlike the AMap SDK, which needs it to work.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    private static boolean valid(GeocodeQuery q) {
        return q != null && q.getLocationName() != null && q.getLocationName().trim().length() > 0;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        if (!valid(query)) {
            if (l != null) l.onGeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        ServiceClient.requestAsync("/geocode", params(query), PARSER, new ServiceClient.Callback<GeocodeResult>() {
            @Override
            public void onResult(GeocodeResult result, int code) {
                if (l != null) l.onGeocodeSearched(result, code);
            }
        });
    }

    private static Map<String, String> params(GeocodeQuery q) {
        Map<String, String> p = ServiceClient.params();
        p.put("address", q.getLocationName().trim());
        p.put("city", q.getCity() == null ? "" : q.getCity());
        return p;
    }

    private static final ServiceClient.Parser<GeocodeResult> PARSER = new ServiceClient.Parser<GeocodeResult>() {
        @Override
        public GeocodeResult parse(JSONObject answer) throws JSONException {
            List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
            JSONArray arr = answer.optJSONArray("geocodes");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                GeocodeAddress a = new GeocodeAddress();
                a.setFormatAddress(ServiceClient.str(o, "name"));
                a.setLatLonPoint(ServiceClient.point(o));
                list.add(a);
            }
            return new GeocodeResult(list);
        }
    };
}
