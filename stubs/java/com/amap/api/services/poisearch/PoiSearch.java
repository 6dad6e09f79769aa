// Stand-in for AMap search SDK (com.amap.api.services.poisearch.PoiSearch): finds places at the stand-in web service.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks {@code /poi?keywords=&city=&lat=&lng=&radius=&page=&size=} (lat, lng and radius only with
 * a bound; page counts from 1, a page number below 1 asks for page 1). The answer's distances
 * are metres from the bound's centre.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * What to look for: keywords, a category (not sent to the service) and a city ("" for the
     * whole country). Two queries are equal only when they are the same object, so a result can
     * be matched to the query that asked for it.
     */
    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.queryString = query;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        /** Places per page, 1..100. */
        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, Math.min(100, pageSize));
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle to search in: centre and radius in metres; the service sorts by distance. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    private static boolean valid(Query q) {
        return q != null && q.getQueryString() != null && q.getQueryString().trim().length() > 0;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        if (!valid(query)) {
            if (l != null) l.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        ServiceClient.requestAsync("/poi", params(query, bound), parser(query), new ServiceClient.Callback<PoiResult>() {
            @Override
            public void onResult(PoiResult result, int code) {
                if (l != null) l.onPoiSearched(result, code);
            }
        });
    }

    private static Map<String, String> params(Query q, SearchBound b) {
        Map<String, String> p = ServiceClient.params();
        p.put("keywords", q.getQueryString().trim());
        p.put("city", q.getCity() == null ? "" : q.getCity());
        if (b != null && b.getCenter() != null) {
            p.put("lat", String.valueOf(b.getCenter().getLatitude()));
            p.put("lng", String.valueOf(b.getCenter().getLongitude()));
            p.put("radius", String.valueOf(b.getRange()));
        }
        p.put("page", String.valueOf(Math.max(1, q.getPageNum())));
        p.put("size", String.valueOf(q.getPageSize()));
        return p;
    }

    private static ServiceClient.Parser<PoiResult> parser(final Query q) {
        return new ServiceClient.Parser<PoiResult>() {
            @Override
            public PoiResult parse(JSONObject answer) throws JSONException {
                ArrayList<PoiItem> list = new ArrayList<PoiItem>();
                JSONArray arr = answer.optJSONArray("pois");
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    PoiItem item = new PoiItem(ServiceClient.point(o),
                            ServiceClient.str(o, "title"), ServiceClient.str(o, "snippet"));
                    if (o.has("distance") && !o.isNull("distance")) {
                        item.setDistance((int) Math.round(o.optDouble("distance", -1)));
                    }
                    list.add(item);
                }
                return new PoiResult(q, list);
            }
        };
    }
}
