/*
 * Checks the bus line page, its map, and the citizen-card app screens against the server's store
 * and bus endpoints. Expected values come from the same data the screens use: station names from
 * the routes and stations tables, live buses from a direct request to the bus query endpoint, and
 * list sizes from the card tables. The helpers read what a list renders by building row views from
 * its adapter, which lets tests count rows, find a row by text, and click the load-more footer.
 * The last test holds the route answer on a latch, so the direction toggle is tapped before any
 * data arrives.
 */
package com.qualario;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.AppTest;
import com.TalraVik.lyg.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.androidtest.MapActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualario.activity.AddressActivity;
import com.qualario.activity.BusLineDetailActivity;
import com.qualario.activity.SMKYYActivity;
import com.qualario.activity.YYLYActivity;
import com.qualario.activity.YYLYDetailActivity;
import com.qualario.bean.entity.QRServiceNetwork;
import com.qualario.bean.entity.QrAppAreaList;
import com.qualario.bean.entity.StationList;
import com.qualario.views.HorizontalListView;
import com.qualario.views.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import server.StandInServer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older version's bus line page and its map, and the citizen-card apps (service points,
 * application areas and their merchants), against the stand-in bus and citizen-card services.
 */
public class BusAndAppsScreensTest extends AppTest {

    // ---- bus line detail and its map ----

    @Test
    public void lineDetailShowsStationsAndLiveBusesSwitchesDirectionAndOpensTheMap() throws Exception {
        // Buses move every 30 s, so a snapshot is taken before the page opens. The assertion below
        // accepts either this snapshot or one fetched after the page shows.
        String before = expectedBuses("11");
        BusLineDetailActivity page = start(BusLineDetailActivity.class,
                new Intent().putExtra("routeID", "1").putExtra("routeName", "1路"));
        HorizontalListView stations = page.findViewById(R.id.listView);
        List<String> names = stationNames("1");
        // The wait ends only when every station of the route is listed, not just the first answer.
        await("the stations", () -> stations.getAdapter() != null && stations.getAdapter().getCount() == names.size());
        assertEquals(names.get(0), name(stations, 0));
        assertEquals("开往：市政府—万达广场", text(page, R.id.to));
        assertTrue(text(page, R.id.LastTime).endsWith("票价：1元"));
        // the rows show where the service says the buses are (they move every 30 s)
        String shown = shownBuses(stations);
        // The shown string must contain at least one bus mark and equal one of the snapshots. For
        // example, S||A| means a stopped bus at the first station and one arriving at the third.
        assertTrue(shown, !shown.replace("|", "").isEmpty() && (shown.equals(before) || shown.equals(expectedBuses("11"))));

        page.findViewById(R.id.rounte).performClick();
        // After the toggle, the route's last station heads the list, which shows the direction
        // really reversed.
        await("the other direction", () -> stations.getAdapter().getCount() == names.size()
                && names.get(names.size() - 1).equals(name(stations, 0)));
        assertEquals("开往：万达广场—市政府", text(page, R.id.to));

        // The map is opened for the direction now shown: segment 12, starting at 万达广场.
        page.findViewById(R.id.right_btn).performClick();
        Intent open = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("routeID"));
        assertEquals("12", open.getStringExtra("segmentID"));
        assertEquals("万达广场", open.getStringExtra("startName"));
        assertEquals("市政府", open.getStringExtra("endName"));
    }

    @Test
    public void lineTheServiceDoesNotKnowShowsNoStations() {
        BusLineDetailActivity page = start(BusLineDetailActivity.class,
                new Intent().putExtra("routeID", "99").putExtra("routeName", "99路"));
        // The loading dialog closing marks the answer's arrival. An unknown route leaves no
        // adapter and an empty heading.
        await("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((HorizontalListView) page.findViewById(R.id.listView)).getAdapter());
        assertEquals("", text(page, R.id.to));
    }

    @Test
    public void mapShowsTheLineFromItsStartAndItsBusesAsMarkers() {
        MapActivity map = start(MapActivity.class, new Intent().putExtra("routeID", "1").putExtra("routeName", "1路")
                .putExtra("segmentID", "12").putExtra("flag", "0").putExtra("startName", "万达广场").putExtra("endName", "市政府"));
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The expected bus count is the buses field of the route row in the store.
        int buses = server.store.find("routes", "RouteID", "1").get("buses").getAsInt();
        int stops = stationNames("1").size();
        // Stop and bus markers are told apart by title, and both counts must match before the
        // checks run.
        await("the line and its buses", () -> markers(aMap, true).size() == stops && markers(aMap, false).size() == buses);
        assertEquals("万达广场", markers(aMap, true).get(0).getTitle());
        // each bus stands on the line between two of its stops
        List<Marker> stopMarkers = markers(aMap, true);
        for (Marker bus : markers(aMap, false)) {
            double nearest = Double.MAX_VALUE;
            // Each bus is measured against every consecutive pair of stop markers, and the
            // smallest distance is kept. It must fall under 1e-4 degrees.
            for (int i = 0; i + 1 < stopMarkers.size(); i++) {
                nearest = Math.min(nearest, offLine(bus.getPosition(), stopMarkers.get(i).getPosition(), stopMarkers.get(i + 1).getPosition()));
            }
            assertTrue("bus " + bus.getPosition() + " is " + nearest + "° off its line", nearest < 1e-4);
        }
    }

    /** How far, in degrees, a point lies from the segment a-b. */
    private static double offLine(LatLng p, LatLng a, LatLng b) {
        // Coordinates are treated as a flat plane, with longitude as x and latitude as y.
        double dx = b.longitude - a.longitude, dy = b.latitude - a.latitude;
        // t is p's projection onto a→b as a fraction of the segment's length, clamped to 0..1 so
        // points beyond an end are measured to that end. For example, with a at lon 0 lat 0, b at
        // lon 2 lat 0 and p at lon 1 lat 1, dx is 2, dy is 0 and t is 2/4 = 0.5.
        double t = Math.max(0, Math.min(1, ((p.longitude - a.longitude) * dx + (p.latitude - a.latitude) * dy) / (dx * dx + dy * dy)));
        // Distance from p to the point at t. In the same example that point is lon 1 lat 0, so the
        // result is hypot(0, 1) = 1.
        return Math.hypot(p.longitude - a.longitude - t * dx, p.latitude - a.latitude - t * dy);
    }

    // ---- citizen-card apps ----

    @Test
    public void cardAppsOpenServicePointsAndApplicationAreas() {
        SMKYYActivity page = start(SMKYYActivity.class);
        page.findViewById(R.id.kfwd_layout).performClick();
        // nextStarted gives the class name of the screen the tap started.
        assertEquals(AddressActivity.class.getName(), nextStarted(page));
        page.findViewById(R.id.yyly_layout).performClick();
        assertEquals(YYLYActivity.class.getName(), nextStarted(page));
    }

    @Test
    public void cardAppsStayWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap is refused with a toast and opens nothing.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        SMKYYActivity page = start(SMKYYActivity.class);
        page.findViewById(R.id.kfwd_layout).performClick();
        assertEquals("网络不给力哦！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(page));
    }

    @Test
    public void servicePointsLoadMoreToTheEndAndFilterByType() {
        AddressActivity page = start(AddressActivity.class);
        XListView list = page.findViewById(R.id.address_list);
        ListView types = page.findViewById(R.id.choose_address_list);
        int all = server.store.table("cardNetworks").size();
        // The first page holds 10 rows, and the type list loads alongside it.
        await("the first page", () -> rows(list) == 10 && types.getAdapter() != null);
        // Clicking the built footer view asks for the next page.
        footer(list).performClick();
        await("the next page", () -> rows(list) == all);
        List<JsonObject> seeded = server.store.table("cardNetworks");
        // Position all is the last row, because getItemAtPosition counts the pull header at
        // position 0.
        assertEquals(seeded.get(all - 1).get("networdName").getAsString(), ((QRServiceNetwork) list.getItemAtPosition(all)).getNetwordName());
        // past the last page: the rows stay
        footer(list).performClick();
        // A further request past the last page only toasts, and the row count stays the same.
        await("the end said", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all, rows(list));

        page.findViewById(R.id.choose_layout).performClick();
        assertEquals(View.VISIBLE, types.getVisibility());
        // The type list has one more entry than the types table: the 全部 entry at position 0.
        assertEquals(server.store.table("cardNetworkTypes").size() + 1, types.getAdapter().getCount());
        int sale = position(types, "售卡网点");
        // A null view is passed, and the found index serves as both the position and the id.
        types.performItemClick(null, sale, sale);
        await("the points of the type", () -> rows(list) == server.store.where("cardNetworks", "networkType", "3").size());
        // i + 1 skips the pull header, so each of the list's own rows is checked for type "3".
        for (int i = 0; i < rows(list); i++) assertEquals("3", ((QRServiceNetwork) list.getItemAtPosition(i + 1)).getNetworkType());
        assertEquals("售卡网点", text(page, R.id.choose));

        // "全部" asks for every type again
        types.performItemClick(null, 0, 0);
        // Choosing 全部 reloads from the first page, so the list is back to 10 rows.
        await("all points", () -> rows(list) == 10);
    }

    @Test
    public void noServicePointsShowsTheEmptyView() {
        // Emptying the table makes the first answer contain no points.
        server.store.table("cardNetworks").clear();
        AddressActivity page = start(AddressActivity.class);
        await("the empty view", () -> page.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.address_list).getVisibility());
    }

    @Test
    public void applicationAreasListAndOpenOneWithItsKey() {
        YYLYActivity page = start(YYLYActivity.class);
        ListView areas = page.findViewById(R.id.yyly_list);
        // One row per entry in the cardAreaTypes table.
        await("the areas", () -> areas.getAdapter() != null && areas.getAdapter().getCount() == server.store.table("cardAreaTypes").size());
        assertTrue(shows(areas, "支持各大商场、超市刷卡"));
        int shop = position(areas, "商场购物");
        areas.performItemClick(null, shop, shop);
        Intent open = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(YYLYDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the area's key and its title as extras.
        assertEquals("scgw", open.getStringExtra("queryKey"));
        assertEquals("商场购物", open.getStringExtra("title"));
    }

    @Test
    public void merchantsOfAnAreaLoadMoreUntilTheEnd() {
        YYLYDetailActivity page = start(YYLYDetailActivity.class, new Intent().putExtra("queryKey", "scgw").putExtra("title", "商场购物"));
        XListView list = page.findViewById(R.id.yyly_detail_list);
        // The expected total is the number of merchants in the store with key scgw.
        int merchants = server.store.where("cardMerchants", "applicationTypeKey", "scgw").size();
        await("the first page", () -> rows(list) == 10);
        assertTrue(shows(page, "商场购物"));
        for (int i = 0; i < rows(list); i++) {
            // Each row's title is looked up among the store's merchants, whose key must be scgw.
            assertTrue(server.store.find("cardMerchants", "title", ((QrAppAreaList) list.getItemAtPosition(i + 1)).getTitle())
                    .get("applicationTypeKey").getAsString().equals("scgw"));
        }
        footer(list).performClick();
        await("the next page", () -> rows(list) == merchants);
        footer(list).performClick();
        await("the end said", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(merchants, rows(list));
    }

    @Test
    public void areaWithoutMerchantsShowsTheEmptyView() {
        // The key gysy is used as an area with no merchants in the store, so the empty view
        // replaces the list.
        YYLYDetailActivity page = start(YYLYDetailActivity.class, new Intent().putExtra("queryKey", "gysy").putExtra("title", "公用事业"));
        await("the empty view", () -> page.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.yyly_detail_list).getVisibility());
    }

    // ---- helpers ----

    private static String text(Activity a, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<String> stationNames(String route) {
        List<String> out = new ArrayList<>();
        // Follows the route's station-id array to each station's name, keeping the route's order.
        for (JsonElement id : server.store.find("routes", "RouteID", route).getAsJsonArray("stations")) {
            out.add(server.store.find("stations", "StationID", id.getAsString()).get("StationName").getAsString());
        }
        return out;
    }

    private static String name(HorizontalListView list, int i) {
        // Adapter items are StationList objects; the name comes from the item rather than the
        // rendered row.
        return ((StationList) list.getAdapter().getItem(i)).getStationName();
    }

    /** Per station: S when the stopped-bus icon shows, A when the arriving-bus icon shows. */
    private static String shownBuses(HorizontalListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row for each position, with no recycled view, so each row reflects
            // the adapter's current data.
            View r = list.getAdapter().getView(i, null, list);
            if (r.findViewById(R.id.busImage).getVisibility() == View.VISIBLE) b.append('S');
            if (r.findViewById(R.id.busImage1).getVisibility() == View.VISIBLE) b.append('A');
            // Every station ends with '|', even an empty one, so station positions line up with
            // the string from expectedBuses.
            b.append('|');
        }
        return b.toString();
    }

    private static String expectedBuses(String segment) throws Exception {
        // Asks the bus service directly for the given segment of route 1, the same data the page
        // reads.
        try (InputStream in = new URL("http://transit.example:12222/BusService/Query_ByRouteID/?RouteID=1&SegmentID=" + segment).openStream()) {
            StringBuilder b = new StringBuilder();
            JsonObject live = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Each entry is a station, and positive stopped and arriving counts give the same S, A
            // and '|' encoding as shownBuses.
            for (JsonElement e : live.getAsJsonArray("RStaRealTInfoList")) {
                if (e.getAsJsonObject().get("StopBusStaNum").getAsInt() > 0) b.append('S');
                if (e.getAsJsonObject().get("ExpArriveBusStaNum").getAsInt() > 0) b.append('A');
                b.append('|');
            }
            return b.toString();
        }
    }

    /** Station markers (with a title) or bus markers (without). */
    private static List<Marker> markers(AMap map, boolean titled) {
        List<Marker> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            // The boolean picks titled markers (stops) or untitled ones (buses); a null title
            // counts as untitled.
            if ((m.getTitle() != null && !m.getTitle().isEmpty()) == titled) out.add(m);
        }
        return out;
    }

    /** The rows of a list's own adapter (without the pull header and the footer). */
    private static int rows(XListView list) {
        Adapter a = list.getAdapter();
        // The header and footer wrapper is unwrapped, so only the list's own rows are counted. A
        // null adapter means nothing has loaded yet and counts as 0.
        return a == null ? 0 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
    }

    private static View footer(XListView list) {
        // The footer is the last position in the wrapping adapter.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static int position(ListView list, String text) {
        // Renders each row and returns the first index whose view shows the text. If none does, it
        // fails with the text as the message.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) return i;
        }
        throw new AssertionError(text);
    }

    /** Tapping the direction toggle before the first answers arrive switches direction instead of crashing. */
    @Test
    public void directionToggledBeforeTheFirstAnswerSwitchesDirection() throws Exception {
        String answer;
        // The real route answer is fetched first, so the held reply below returns the same data.
        try (InputStream in = new URL("http://transit.example:12222/BusService/Require_RouteStatData/?RouteID=1").openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // the route answer is held until the toggle has been tapped
        CountDownLatch tapped = new CountDownLatch(1);
        // Replaces the route endpoint's handler, which blocks on the latch for up to 5 s and then
        // replies. If the latch is never released, it still replies once the timeout passes.
        server.on("/BusService/Require_RouteStatData/", q -> {
            tapped.await(5, TimeUnit.SECONDS);
            return StandInServer.Reply.json(answer);
        });
        BusLineDetailActivity page = start(BusLineDetailActivity.class,
                new Intent().putExtra("routeID", "1").putExtra("routeName", "1路"));
        HorizontalListView stations = page.findViewById(R.id.listView);
        List<String> names = stationNames("1");
        // The toggle is tapped while the route request is held, and the latch is then released, so
        // the answer arrives after the toggle.
        page.findViewById(R.id.rounte).performClick();
        tapped.countDown();
        // The wait requires a non-null adapter first, because no stations have loaded when the
        // toggle is tapped.
        await("the other direction", () -> stations.getAdapter() != null && stations.getAdapter().getCount() == names.size()
                && names.get(names.size() - 1).equals(name(stations, 0)));
        assertEquals("开往：万达广场—市政府", text(page, R.id.to));
    }
}
