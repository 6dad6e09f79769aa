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
    public static final int BUS_SAVE_MONEY = 1;
    public static final int BUS_LEASE_CHANGE = 2;
    public static final int BUS_LEASE_WALK = 3;
    public static final int BUS_COMFORTABLE = 4;
    public static final int BUS_NO_SUBWAY = 5;
    public static final int WALK_DEFAULT = 0;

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
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, WALK_DEFAULT);
        }

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        /** mode: one of the BUS_* plans; nightFlag 1 takes night buses into account. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public String getCity() {
            return city;
        }

        public int getNightFlag() {
            return nightFlag;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    // ---- walk ----

    public WalkRouteResult calculateWalkRoute(WalkRouteQuery query) throws AMapException {
        if (query == null || !valid(query.getFromAndTo())) {
            throw new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        return ServiceClient.request("/route/walk", walkParams(query), walkParser(query));
    }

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
                result.setWalkQuery(q);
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
                        step.setDistance((float) s.optDouble("distance", 0));
                        step.setDuration((float) s.optDouble("duration", 0));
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

    public BusRouteResult calculateBusRoute(BusRouteQuery query) throws AMapException {
        if (query == null || !valid(query.getFromAndTo())) {
            throw new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        return ServiceClient.request("/route/bus", busParams(query), busParser(query));
    }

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
                result.setBusQuery(q);
                result.setStartPos(q.getFromAndTo().getFrom());
                result.setTargetPos(q.getFromAndTo().getTo());
                List<BusPath> paths = new ArrayList<BusPath>();
                JSONArray arr = answer.optJSONArray("paths");
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    paths.add(readBusPath(arr.getJSONObject(i), q.getNightFlag() == 1));
                }
                result.setPaths(paths);
                return result;
            }
        };
    }

    private static BusPath readBusPath(JSONObject o, boolean night) {
        BusPath path = new BusPath();
        path.setCost((float) o.optDouble("cost", 0));
        path.setDuration(o.optLong("duration", 0));
        path.setDistance((float) o.optDouble("distance", 0));
        path.setWalkDistance((float) o.optDouble("walkDistance", 0));
        path.setNightBus(night);
        float busDistance = 0;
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
                RouteBusLineItem line = readRide(b);
                busDistance += line.getDistance();
                step.setBusLine(line);
            }
            steps.add(step);
        }
        path.setBusDistance(busDistance);
        path.setSteps(steps);
        return path;
    }

    /** The walk of a bus step: one straight leg from its start to its end. */
    private static RouteBusWalkItem readWalk(JSONObject w) {
        RouteBusWalkItem walk = new RouteBusWalkItem();
        walk.setDistance((float) w.optDouble("distance", 0));
        walk.setDuration(w.optLong("duration", 0));
        walk.setOrigin(ServiceClient.pair(w.optJSONArray("from")));
        walk.setDestination(ServiceClient.pair(w.optJSONArray("to")));
        List<WalkStep> steps = new ArrayList<WalkStep>();
        if (walk.getOrigin() != null && walk.getDestination() != null) {
            WalkStep leg = new WalkStep();
            leg.setDistance(walk.getDistance());
            leg.setDuration(walk.getDuration());
            List<LatLonPoint> line = new ArrayList<LatLonPoint>();
            line.add(walk.getOrigin());
            line.add(walk.getDestination());
            leg.setPolyline(line);
            steps.add(leg);
        }
        walk.setSteps(steps);
        return walk;
    }

    private static BusStationItem station(JSONObject s) {
        if (s == null) return null;
        BusStationItem station = new BusStationItem(ServiceClient.str(s, "name"), ServiceClient.point(s));
        station.setBusStationId(ServiceClient.str(s, "id"));
        return station;
    }

    private static RouteBusLineItem readRide(JSONObject b) {
        RouteBusLineItem line = new RouteBusLineItem();
        line.setBusLineId(ServiceClient.str(b, "id"));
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
        line.setDuration((float) b.optDouble("duration", 0));
        line.setDistance((float) b.optDouble("distance", 0));
        List<LatLonPoint> polyline = ServiceClient.polyline(b.optJSONArray("polyline"));
        line.setPolyline(polyline);
        line.setDirectionsCoordinates(polyline);
        return line;
    }
}
