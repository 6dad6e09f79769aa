// Stand-in for AMap search SDK (com.amap.api.services.route.RouteSearch): plans bus and walking routes at the stand-in web service.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks {@code /route/bus?from=lat,lng&to=lat,lng&city=} for bus plans and
 * {@code /route/walk?from=lat,lng&to=lat,lng} for walks; the listener gets the result on the
 * main thread. The stand-in plans neither driving nor cycling routes.
 */
public class RouteSearch {

    public static final int BUS_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    /** The start and the end of a route. */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        /** The stand-in service has one plan (BUS_DEFAULT) and no night buses: mode and nightFlag change nothing. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public String getCity() {
            return city;
        }
    }

    private OnRouteSearchListener listener;

    /**
     * The context is ignored in this stub, whereas the AMap RouteSearch uses it to run its own
     * network search.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    // ---- walk ----

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (query == null || !valid(query.getFromAndTo())) {
            if (l != null) l.onWalkRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        ServiceClient.requestAsync("/route/walk", walkParams(query), walkParser(query), new ServiceClient.Callback<WalkRouteResult>() {
            @Override
            public void onResult(WalkRouteResult result, int code) {
                if (l != null) l.onWalkRouteSearched(result, code);
            }
        });
    }

    private static Map<String, String> walkParams(WalkRouteQuery q) {
        Map<String, String> p = ServiceClient.params();
        p.put("from", ServiceClient.latLng(q.getFromAndTo().getFrom()));
        p.put("to", ServiceClient.latLng(q.getFromAndTo().getTo()));
        return p;
    }

    private static ServiceClient.Parser<WalkRouteResult> walkParser(final WalkRouteQuery q) {
        return new ServiceClient.Parser<WalkRouteResult>() {
            @Override
            public WalkRouteResult parse(JSONObject answer) throws JSONException {
                WalkRouteResult result = new WalkRouteResult();
                result.setStartPos(q.getFromAndTo().getFrom());
                result.setTargetPos(q.getFromAndTo().getTo());
                List<WalkPath> paths = new ArrayList<WalkPath>();
                JSONArray arr = answer.optJSONArray("paths");
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    WalkPath path = new WalkPath();
                    path.setDistance((float) o.optDouble("distance", 0));
                    path.setDuration(o.optLong("duration", 0));
                    List<WalkStep> steps = new ArrayList<WalkStep>();
                    JSONArray st = o.optJSONArray("steps");
                    for (int j = 0; st != null && j < st.length(); j++) {
                        JSONObject s = st.getJSONObject(j);
                        WalkStep step = new WalkStep();
                        step.setInstruction(ServiceClient.str(s, "instruction"));
                        step.setRoad(ServiceClient.str(s, "road"));
                        step.setPolyline(ServiceClient.polyline(s.optJSONArray("polyline")));
                        steps.add(step);
                    }
                    path.setSteps(steps);
                    paths.add(path);
                }
                result.setPaths(paths);
                return result;
            }
        };
    }

    // ---- bus ----

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final OnRouteSearchListener l = listener;
        if (query == null || !valid(query.getFromAndTo())) {
            if (l != null) l.onBusRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
            return;
        }
        ServiceClient.requestAsync("/route/bus", busParams(query), busParser(query), new ServiceClient.Callback<BusRouteResult>() {
            @Override
            public void onResult(BusRouteResult result, int code) {
                if (l != null) l.onBusRouteSearched(result, code);
            }
        });
    }

    private static Map<String, String> busParams(BusRouteQuery q) {
        Map<String, String> p = ServiceClient.params();
        p.put("from", ServiceClient.latLng(q.getFromAndTo().getFrom()));
        p.put("to", ServiceClient.latLng(q.getFromAndTo().getTo()));
        p.put("city", q.getCity() == null ? "" : q.getCity());
        return p;
    }

    private static ServiceClient.Parser<BusRouteResult> busParser(final BusRouteQuery q) {
        return new ServiceClient.Parser<BusRouteResult>() {
            @Override
            public BusRouteResult parse(JSONObject answer) throws JSONException {
                BusRouteResult result = new BusRouteResult();
                result.setStartPos(q.getFromAndTo().getFrom());
                result.setTargetPos(q.getFromAndTo().getTo());
                List<BusPath> paths = new ArrayList<BusPath>();
                JSONArray arr = answer.optJSONArray("paths");
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    paths.add(readBusPath(arr.getJSONObject(i)));
                }
                result.setPaths(paths);
                return result;
            }
        };
    }

    private static BusPath readBusPath(JSONObject o) {
        BusPath path = new BusPath();
        path.setCost((float) o.optDouble("cost", 0));
        path.setDuration(o.optLong("duration", 0));
        path.setDistance((float) o.optDouble("distance", 0));
        path.setWalkDistance((float) o.optDouble("walkDistance", 0));
        List<BusStep> steps = new ArrayList<BusStep>();
        JSONArray st = o.optJSONArray("steps");
        for (int j = 0; st != null && j < st.length(); j++) {
            JSONObject s = st.optJSONObject(j);
            if (s == null) continue;
            BusStep step = new BusStep();
            JSONObject w = s.optJSONObject("walk");
            if (w != null) {
                step.setWalk(readWalk(w));
            }
            JSONObject b = s.optJSONObject("busline");
            if (b != null) {
                // Each step gets at most one line here, so getBusLines never lists alternative
                // lines for the same ride.
                step.setBusLine(readRide(b));
            }
            steps.add(step);
        }
        path.setSteps(steps);
        return path;
    }

    /** The walk of a bus step: its length, time, start and end. */
    private static RouteBusWalkItem readWalk(JSONObject w) {
        RouteBusWalkItem walk = new RouteBusWalkItem();
        walk.setDistance((float) w.optDouble("distance", 0));
        walk.setDuration(w.optLong("duration", 0));
        walk.setOrigin(ServiceClient.pair(w.optJSONArray("from")));
        walk.setDestination(ServiceClient.pair(w.optJSONArray("to")));
        return walk;
    }

    private static BusStationItem station(JSONObject s) {
        if (s == null) return null;
        BusStationItem station = new BusStationItem(ServiceClient.str(s, "name"), ServiceClient.point(s));
        return station;
    }

    private static RouteBusLineItem readRide(JSONObject b) {
        RouteBusLineItem line = new RouteBusLineItem();
        line.setBusLineName(ServiceClient.str(b, "name"));
        BusStationItem dep = station(b.optJSONObject("departure"));
        BusStationItem arr = station(b.optJSONObject("arrival"));
        line.setDepartureBusStation(dep);
        line.setArrivalBusStation(arr);
        List<BusStationItem> pass = new ArrayList<BusStationItem>();
        JSONArray ps = b.optJSONArray("passStations");
        for (int k = 0; ps != null && k < ps.length(); k++) {
            BusStationItem s = station(ps.optJSONObject(k));
            if (s != null) pass.add(s);
        }
        line.setPassStations(pass);
        List<BusStationItem> all = new ArrayList<BusStationItem>();
        if (dep != null) all.add(dep);
        all.addAll(pass);
        if (arr != null) all.add(arr);
        line.setBusStations(all);
        line.setDistance((float) b.optDouble("distance", 0));
        line.setDirectionsCoordinates(ServiceClient.polyline(b.optJSONArray("polyline")));
        return line;
    }
}
