// Stand-in for AMap search SDK (com.amap.api.services.busline.BusLineSearch): looks bus lines up at the stand-in web service.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks {@code /busline?keywords=&city=&page=&size=} (page counts from 1 there). The answer's
 * optional "count" gives the number of lines over all pages; without it the page's own lines are
 * counted.
 */
public class BusLineSearch {

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    /** Searches in the background; the listener gets the result on the main thread. */
    public void searchBusLineAsyn() {
        final BusLineQuery q = query;
        final OnBusLineSearchListener l = listener;
        if (q == null || q.getQueryString() == null || q.getQueryString().trim().length() == 0) {
            if (l != null) l.onBusLineSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        ServiceClient.requestAsync("/busline", params(q), parser(q), new ServiceClient.Callback<BusLineResult>() {
            @Override
            public void onResult(BusLineResult result, int code) {
                if (l != null) l.onBusLineSearched(result, code);
            }
        });
    }

    private static Map<String, String> params(BusLineQuery q) {
        Map<String, String> p = ServiceClient.params();
        p.put("keywords", q.getQueryString().trim());
        p.put("city", q.getCity() == null ? "" : q.getCity());
        p.put("page", String.valueOf(q.getPageNumber() + 1));
        p.put("size", String.valueOf(q.getPageSize()));
        return p;
    }

    private static ServiceClient.Parser<BusLineResult> parser(final BusLineQuery q) {
        return new ServiceClient.Parser<BusLineResult>() {
            @Override
            public BusLineResult parse(JSONObject answer) throws JSONException {
                JSONArray lines = answer.optJSONArray("buslines");
                List<BusLineItem> items = new ArrayList<BusLineItem>();
                for (int i = 0; lines != null && i < lines.length(); i++) {
                    items.add(readLine(lines.getJSONObject(i)));
                }
                int count = answer.optInt("count", items.size());
                int pages = (count + q.getPageSize() - 1) / q.getPageSize();
                return new BusLineResult(q, items, pages);
            }
        };
    }

    static BusLineItem readLine(JSONObject o) {
        BusLineItem item = new BusLineItem();
        item.setBusLineName(ServiceClient.str(o, "name"));
        item.setOriginatingStation(ServiceClient.str(o, "startStation"));
        List<BusStationItem> stations = new ArrayList<BusStationItem>();
        JSONArray st = o.optJSONArray("stations");
        for (int j = 0; st != null && j < st.length(); j++) {
            JSONObject s = st.optJSONObject(j);
            if (s == null) continue;
            stations.add(new BusStationItem(ServiceClient.str(s, "name"), ServiceClient.point(s)));
        }
        item.setBusStations(stations);
        item.setDirectionsCoordinates(ServiceClient.polyline(o.optJSONArray("polyline")));
        item.setDistance((float) o.optDouble("distance", 0));
        return item;
    }
}
