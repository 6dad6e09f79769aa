// Stand-in for the realtime bus service (/BusService/) and the main API's timetable endpoints.
package server;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer.Reply;

/**
 * The realtime bus service (/BusService/, PascalCase, no envelope) and the main API's timetable and
 * collection endpoints. Buses run along each segment in simulated time: bus k of a route stands at
 * station (minute + k * spacing) mod stations, so positions change from minute to minute.
 */
public class BusApi {

    static void register(StandInServer s) {
        Store st = s.store;
        bus(s, "Require_RouteStatData", r -> {
            JsonObject route = st.find("routes", "RouteID", r.p("RouteID"));
            JsonArray a = new JsonArray();
            if (route != null) {
                JsonObject o = new JsonObject();
                o.addProperty("RouteID", route.get("RouteID").getAsString());
                o.addProperty("RouteName", route.get("name").getAsString());
                JsonArray segs = new JsonArray();
                for (int seg = 1; seg <= 2; seg++) {
                    List<JsonObject> sts = stations(st, route, seg);
                    JsonObject g = new JsonObject();
                    g.addProperty("SegmentID", segmentId(route, seg));
                    g.addProperty("SegmentName", sts.get(0).get("StationName").getAsString() + "—" + sts.get(sts.size() - 1).get("StationName").getAsString());
                    g.addProperty("RoutePrice", route.get("RoutePrice").getAsString());
                    g.addProperty("FirtLastShiftInfo", route.get("FirtLastShiftInfo").getAsString());
                    JsonArray list = new JsonArray();
                    for (JsonObject x : sts) list.add(station(x));
                    g.add("StationList", list);
                    segs.add(g);
                }
                o.add("SegmentList", segs);
                a.add(o);
            }
            return Reply.json(a);
        });
        bus(s, "Query_ByRouteID", r -> {
            JsonObject route = st.find("routes", "RouteID", r.p("RouteID"));
            if (route == null) return Reply.error(404, "no route");
            int seg = r.i("Segmentid", r.i("SegmentID", segmentId(route, 1))) % 10;
            List<JsonObject> sts = stations(st, route, seg);
            int[] at = positions(route, sts.size());
            JsonArray list = new JsonArray();
            for (int i = 0; i < sts.size(); i++) {
                int stopped = 0, arriving = 0, nearest = -1;
                for (int p : at) {
                    if (p / 2 == i && p % 2 == 0) stopped++;
                    if (p % 2 == 1 && p / 2 + 1 == i) arriving++;
                    if (p / 2 <= i && (nearest < 0 || i - p / 2 < nearest)) nearest = i - p / 2;
                }
                JsonObject o = new JsonObject();
                o.addProperty("StationID", sts.get(i).get("StationID").getAsString());
                o.addProperty("RStanum", nearest);
                o.addProperty("ExpArriveBusStaNum", arriving);
                o.addProperty("StopBusStaNum", stopped);
                o.addProperty("BusType", "0");
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("RouteID", route.get("RouteID").getAsString());
            o.addProperty("RunBusNum", at.length);
            o.addProperty("IsEnd", 0);
            o.add("RStaRealTInfoList", list);
            return Reply.json(o);
        });
        s.on("/BusService/Query_ByStationID", r -> {
            JsonObject route = st.find("routes", "RouteID", r.p("RouteID"));
            if (route == null) return Reply.error(404, "no route");
            List<JsonObject> sts = stations(st, route, 1);
            int target = -1;
            for (int i = 0; i < sts.size(); i++) if (sts.get(i).get("StationID").getAsString().equals(r.p("StationID"))) target = i;
            JsonArray infos = new JsonArray();
            int best = Integer.MAX_VALUE;
            for (int p : positions(route, sts.size())) if (target >= 0 && p / 2 <= target) best = Math.min(best, target - p / 2);
            if (best != Integer.MAX_VALUE) {
                JsonObject info = new JsonObject();
                info.addProperty("ForeCastInfo2", best == 0 ? "车辆已进站" : "距本站还有" + best + "站");
                infos.add(info);
            }
            JsonObject o = new JsonObject();
            o.add("RealtimeInfoList", infos);
            JsonArray a = new JsonArray();
            a.add(o);
            return Reply.json(a);
        });
        // the main app's path answers in Baidu coordinates, which it converts; the older map's
        // path (with the trailing slash) answers GPS ones, as that map reads them
        s.on("/BusService/QueryDetail_ByRouteID", busDetail(st, true));
        s.on("/BusService/QueryDetail_ByRouteID/", busDetail(st, false));

        // the main API's timetable list and open routes
        s.on(MainApi.P + "app/timeBus/allRouteData", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject route : st.table("routes")) {
                JsonObject o = new JsonObject();
                o.addProperty("busId", route.get("busId").getAsInt());
                for (String k : new String[]{"name", "nameExt", "routeMapping", "routeMappingName"}) o.add(k, route.get(k));
                a.add(o);
            }
            return MainApi.data(a);
        });
        s.on(MainApi.P + "app/timeBus/selectBus", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject route : st.where("routes", "routeMapping", "1")) {
                JsonObject o = new JsonObject();
                o.add("routeName", route.get("name"));
                o.add("routeNameExt", route.get("nameExt"));
                a.add(o);
            }
            return MainApi.data(a);
        });
        s.on(MainApi.P + "appTime/Refresh/appRefresh", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("time", st.settings.get("busRefreshSeconds").getAsString());
            return MainApi.data(o);
        });
    }

    /** The buses of a route with their positions, in Baidu or GPS coordinates. */
    static StandInServer.Route busDetail(Store st, boolean baidu) {
        return r -> {
            JsonObject route = st.find("routes", "RouteID", r.p("RouteID"));
            if (route == null) return Reply.error(404, "no route");
            int seg = r.i("SegmentID", r.i("Segmentid", segmentId(route, 1))) % 10;
            List<JsonObject> sts = stations(st, route, seg);
            JsonArray buses = new JsonArray();
            int k = 0;
            for (int p : positions(route, sts.size())) {
                JsonObject a = sts.get(p / 2), b = sts.get(Math.min(p / 2 + p % 2, sts.size() - 1));
                JsonObject pos = new JsonObject();
                LatLng at = new LatLng((a.get("lat").getAsDouble() + b.get("lat").getAsDouble()) / 2, (a.get("lng").getAsDouble() + b.get("lng").getAsDouble()) / 2);
                // the map's point less the offset that GPS -> map conversion adds
                LatLng shifted = new CoordinateConverter(null).from(CoordinateConverter.CoordType.GPS).coord(at).convert();
                // Only the constant shifts of the Baidu conversion are added here (0.006 to
                // latitude, 0.0065 to longitude). The full conversion from the map's coordinates
                // also moves the point by a small amount that depends on where it lies, so these
                // positions sit slightly off what a service answering in Baidu coordinates would
                // send.
                pos.addProperty("Latitude", baidu ? at.latitude + 0.006 : 2 * at.latitude - shifted.latitude);
                pos.addProperty("Longitude", baidu ? at.longitude + 0.0065 : 2 * at.longitude - shifted.longitude);
                JsonObject bus = new JsonObject();
                bus.addProperty("BusID", route.get("RouteID").getAsString() + "-" + (++k));
                bus.add("BusPostion", pos);
                buses.add(bus);
            }
            JsonObject o = new JsonObject();
            o.addProperty("SegmentID", segmentId(route, seg));
            o.addProperty("RouteID", route.get("RouteID").getAsString());
            o.addProperty("RouteName", route.get("name").getAsString());
            o.addProperty("IsEnd", 0);
            o.add("StalineCon", new JsonArray());
            o.add("BusPosList", buses);
            return Reply.json(o);
        };
    }

    /** A route of the service, also under its name with a trailing slash, as the older screens ask. */
    static void bus(StandInServer s, String name, StandInServer.Route route) {
        s.on("/BusService/" + name, route);
        s.on("/BusService/" + name + "/", route);
    }

    static int segmentId(JsonObject route, int seg) {
        return route.get("busId").getAsInt() * 10 + seg;
    }

    /** The stations of segment 1 (as listed) or 2 (reversed). */
    static List<JsonObject> stations(Store st, JsonObject route, int seg) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : route.getAsJsonArray("stations")) out.add(st.find("stations", "StationID", id.getAsString()));
        if (seg == 2) java.util.Collections.reverse(out);
        return out;
    }

    /** Where each bus is now, in half-stations: 2*i = at station i, 2*i+1 = between i and i+1. */
    static int[] positions(JsonObject route, int n) {
        int buses = route.get("buses").getAsInt();
        // Positions come from the clock alone, moving one half-station every 30 seconds, while a
        // realtime bus service reports where its vehicles actually are. So every request within
        // the same 30 seconds sees the same buses, and no bus here is ever late, missing or off
        // its route.
        long halfMinutes = System.currentTimeMillis() / 30000;
        int[] at = new int[buses];
        for (int k = 0; k < buses; k++) at[k] = (int) ((halfMinutes + k * (2L * n / buses)) % (2L * n - 1));
        return at;
    }

    static JsonObject station(JsonObject x) {
        JsonObject pos = new JsonObject();
        pos.add("Longitude", x.get("lng"));
        pos.add("Latitude", x.get("lat"));
        JsonObject o = new JsonObject();
        o.add("StationID", x.get("StationID"));
        o.add("StationName", x.get("StationName"));
        o.add("StationPostion", pos);
        return o;
    }
}
