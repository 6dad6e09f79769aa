// Stand-in for AMap's web service (the search SDK's server side), answered from the bus data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer.Reply;
import server.StandInServer.Req;

/**
 * The AMap web-service replacement under /amap/ (bus lines, geocoding, POI search, input tips,
 * bus and walking routes), answered from the server's bus lines, stations and places. All GET;
 * points are {"lat","lng"} objects or [lat,lng] pairs; "page" counts from 1.
 * <ul>
 * <li>/amap/busline?keywords&amp;city&amp;page&amp;size → {count, buslines[{id,name,city,startStation,endStation,
 * stations[{id,name,lat,lng}],polyline[[lat,lng]],distance}]} (one line per direction)</li>
 * <li>/amap/geocode?address&amp;city → {geocodes[{name,district,lat,lng}]}</li>
 * <li>/amap/inputtips?keywords&amp;city → {tips[{id,name,district,address,lat,lng}]}</li>
 * <li>/amap/poi?keywords&amp;city[&amp;lat&amp;lng&amp;radius]&amp;page&amp;size → {count, pois[{id,title,snippet,lat,lng,distance}]}
 * (nearest first; "公交" in the keywords searches the bus stations)</li>
 * <li>/amap/route/walk?from=lat,lng&amp;to=lat,lng → {paths[{distance,duration,steps[{instruction,road,distance,duration,polyline}]}]}</li>
 * <li>/amap/route/bus?from&amp;to&amp;city → {paths[{cost,duration,distance,walkDistance,steps[{walk{distance,duration,from,to},
 * busline{id,name,departure,arrival,passStations[],duration,distance,polyline}|null}]}]} (quickest first)</li>
 * </ul>
 */
public class AmapApi {

    static final double WALK_SPEED = 1.2, BUS_SPEED = 6.0;

    static void register(StandInServer s) {
        Store st = s.store;
        s.on("/amap/busline", r -> {
            JsonArray lines = new JsonArray();
            for (JsonObject route : st.table("routes")) {
                if (!route.get("name").getAsString().contains(r.p("keywords").trim())) continue;
                for (int seg = 1; seg <= 2; seg++) {
                    List<JsonObject> sts = BusApi.stations(st, route, seg);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(BusApi.segmentId(route, seg)));
                    o.addProperty("name", route.get("name").getAsString() + "(" + sts.get(0).get("StationName").getAsString() + "--" + sts.get(sts.size() - 1).get("StationName").getAsString() + ")");
                    // The city is only copied into each answer and never narrows the search,
                    // unlike AMap's bus line search, which looks only within the given city.
                    o.addProperty("city", r.p("city"));
                    o.add("startStation", sts.get(0).get("StationName"));
                    o.add("endStation", sts.get(sts.size() - 1).get("StationName"));
                    o.add("stations", points(sts, "StationName"));
                    o.add("polyline", polyline(sts));
                    o.addProperty("distance", (int) length(sts));
                    lines.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("count", lines.size());
            o.add("buslines", page(lines, r));
            return Reply.json(o);
        });
        s.on("/amap/geocode", r -> {
            JsonArray a = new JsonArray();
            // Only place and bus station names that contain the address text are found, and the
            // city is ignored, unlike AMap's geocoder, which resolves general addresses within the
            // given city.
            for (JsonObject p : named(st, r.p("address"))) a.add(p);
            JsonObject o = new JsonObject();
            o.add("geocodes", a);
            return Reply.json(o);
        });
        s.on("/amap/inputtips", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : named(st, r.p("keywords"))) {
                JsonObject tip = p.deepCopy();
                tip.add("address", p.get("district"));
                a.add(tip);
            }
            JsonObject o = new JsonObject();
            o.add("tips", a);
            return Reply.json(o);
        });
        s.on("/amap/poi", r -> {
            double lat = num(r.p("lat")), lng = num(r.p("lng"));
            int radius = r.i("radius", 1000);
            boolean around = !r.p("lat").isEmpty();
            List<JsonObject> found = new ArrayList<>();
            boolean bus = r.p("keywords").contains("公交");
            for (JsonObject p : bus ? stationPlaces(st) : named(st, r.p("keywords"))) {
                double d = around ? distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble()) : 0;
                if (around && d > radius) continue;
                JsonObject o = new JsonObject();
                o.add("id", p.get("id"));
                o.addProperty("title", p.get("name").getAsString() + (bus ? "(公交站)" : ""));
                o.addProperty("snippet", p.get("district").getAsString());
                o.add("lat", p.get("lat"));
                o.add("lng", p.get("lng"));
                o.addProperty("distance", (int) d);
                found.add(o);
            }
            found.sort((a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
            JsonArray a = new JsonArray();
            for (JsonObject o : found) a.add(o);
            JsonObject o = new JsonObject();
            o.addProperty("count", a.size());
            o.add("pois", page(a, r));
            return Reply.json(o);
        });
        s.on("/amap/route/walk", r -> {
            // The walk is one straight great-circle leg from start to end, given as a single step
            // with an empty road name, unlike AMap's walking route, which follows the road network
            // and splits the way into several steps.
            double[] f = point(r.p("from")), t = point(r.p("to"));
            double d = distance(f[0], f[1], t[0], t[1]);
            JsonObject step = new JsonObject();
            step.addProperty("instruction", "步行" + (int) d + "米");
            step.addProperty("road", "");
            step.addProperty("distance", (int) d);
            step.addProperty("duration", (int) (d / WALK_SPEED));
            JsonArray line = new JsonArray();
            line.add(pair(f[0], f[1]));
            line.add(pair(t[0], t[1]));
            step.add("polyline", line);
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject path = new JsonObject();
            path.addProperty("distance", (int) d);
            path.addProperty("duration", (int) (d / WALK_SPEED));
            path.add("steps", steps);
            JsonArray paths = new JsonArray();
            paths.add(path);
            JsonObject o = new JsonObject();
            o.add("paths", paths);
            return Reply.json(o);
        });
        s.on("/amap/route/bus", r -> {
            double[] f = point(r.p("from")), t = point(r.p("to"));
            List<JsonObject> plans = new ArrayList<>();
            // Each plan rides a single line, boarding at the station nearest the start and leaving
            // at the one nearest the end, with no transfers and a fixed cost of 1, unlike AMap's
            // transit planning, which also combines lines and reports the real fare.
            for (JsonObject route : st.table("routes")) {
                for (int seg = 1; seg <= 2; seg++) {
                    List<JsonObject> sts = BusApi.stations(st, route, seg);
                    int a = nearest(sts, f), b = nearest(sts, t);
                    if (a >= b) continue;
                    plans.add(busPlan(route, seg, sts, a, b, f, t));
                }
            }
            plans.sort((x, y) -> x.get("duration").getAsInt() - y.get("duration").getAsInt());
            JsonArray paths = new JsonArray();
            for (JsonObject p : plans) paths.add(p);
            JsonObject o = new JsonObject();
            o.add("paths", paths);
            return Reply.json(o);
        });
    }

    static JsonObject busPlan(JsonObject route, int seg, List<JsonObject> sts, int a, int b, double[] f, double[] t) {
        JsonObject from = sts.get(a), to = sts.get(b);
        double w1 = distance(f[0], f[1], lat(from), lng(from)), w2 = distance(lat(to), lng(to), t[0], t[1]);
        double ride = length(sts.subList(a, b + 1));
        JsonObject line = new JsonObject();
        line.addProperty("id", String.valueOf(BusApi.segmentId(route, seg)));
        line.addProperty("name", route.get("name").getAsString() + "(" + sts.get(0).get("StationName").getAsString() + "--" + sts.get(sts.size() - 1).get("StationName").getAsString() + ")");
        line.add("departure", point(from, "StationName"));
        line.add("arrival", point(to, "StationName"));
        line.add("passStations", points(sts.subList(a + 1, b), "StationName"));
        line.addProperty("duration", (int) (ride / BUS_SPEED));
        line.addProperty("distance", (int) ride);
        line.add("polyline", polyline(sts.subList(a, b + 1)));
        JsonArray steps = new JsonArray();
        JsonObject first = new JsonObject();
        first.add("walk", walk(f[0], f[1], lat(from), lng(from)));
        first.add("busline", line);
        steps.add(first);
        JsonObject last = new JsonObject();
        last.add("walk", walk(lat(to), lng(to), t[0], t[1]));
        last.add("busline", JsonNull.INSTANCE);
        steps.add(last);
        JsonObject path = new JsonObject();
        path.addProperty("cost", 1);
        path.addProperty("duration", (int) ((w1 + w2) / WALK_SPEED + ride / BUS_SPEED));
        path.addProperty("distance", (int) (w1 + w2 + ride));
        path.addProperty("walkDistance", (int) (w1 + w2));
        path.add("steps", steps);
        return path;
    }

    /** The length in metres of the way through the stations. */
    static double length(List<JsonObject> sts) {
        double d = 0;
        for (int i = 0; i + 1 < sts.size(); i++) d += distance(lat(sts.get(i)), lng(sts.get(i)), lat(sts.get(i + 1)), lng(sts.get(i + 1)));
        return d;
    }

    static JsonObject walk(double lat1, double lng1, double lat2, double lng2) {
        double d = distance(lat1, lng1, lat2, lng2);
        JsonObject w = new JsonObject();
        w.addProperty("distance", (int) d);
        w.addProperty("duration", (int) (d / WALK_SPEED));
        w.add("from", pair(lat1, lng1));
        w.add("to", pair(lat2, lng2));
        return w;
    }

    /** Places and stations whose name holds the keyword. */
    static List<JsonObject> named(Store st, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        String k = keyword.trim();
        if (k.isEmpty()) return out;
        for (JsonObject p : st.table("places")) {
            if (!p.get("name").getAsString().contains(k)) continue;
            JsonObject o = p.deepCopy();
            o.addProperty("id", "P" + (st.table("places").indexOf(p) + 1));
            out.add(o);
        }
        for (JsonObject p : stationPlaces(st)) if (p.get("name").getAsString().contains(k)) out.add(p);
        return out;
    }

    static List<JsonObject> stationPlaces(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.table("stations")) {
            JsonObject p = new JsonObject();
            p.add("id", x.get("StationID"));
            p.add("name", x.get("StationName"));
            p.addProperty("district", "公交站");
            p.add("lat", x.get("lat"));
            p.add("lng", x.get("lng"));
            out.add(p);
        }
        return out;
    }

    static int nearest(List<JsonObject> sts, double[] p) {
        int best = 0;
        for (int i = 1; i < sts.size(); i++) {
            if (distance(p[0], p[1], lat(sts.get(i)), lng(sts.get(i))) < distance(p[0], p[1], lat(sts.get(best)), lng(sts.get(best)))) best = i;
        }
        return best;
    }

    /** One page of answers; the client counts pages from 1. */
    static JsonArray page(JsonArray all, Req r) {
        int size = Math.max(1, r.i("size", 20)), page = Math.max(1, r.i("page", 1)) - 1;
        JsonArray a = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) a.add(all.get(i));
        return a;
    }

    static JsonObject point(JsonObject x, String nameKey) {
        JsonObject o = new JsonObject();
        if (x.has("StationID")) o.add("id", x.get("StationID"));
        o.add("name", x.get(nameKey));
        o.add("lat", x.get("lat"));
        o.add("lng", x.get("lng"));
        return o;
    }

    static JsonArray points(List<JsonObject> sts, String nameKey) {
        JsonArray a = new JsonArray();
        for (JsonObject x : sts) a.add(point(x, nameKey));
        return a;
    }

    static JsonArray polyline(List<JsonObject> sts) {
        JsonArray a = new JsonArray();
        for (JsonObject x : sts) a.add(pair(lat(x), lng(x)));
        return a;
    }

    static JsonArray pair(double lat, double lng) {
        JsonArray p = new JsonArray();
        p.add(lat);
        p.add(lng);
        return p;
    }

    static double lat(JsonObject x) {
        return x.get("lat").getAsDouble();
    }

    static double lng(JsonObject x) {
        return x.get("lng").getAsDouble();
    }

    static double[] point(String latLng) {
        String[] p = latLng.split(",");
        return new double[]{num(p[0]), num(p.length > 1 ? p[1] : "0")};
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
