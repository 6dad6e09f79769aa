/*
 * Shows one bus route on an AMap map. The route is found by name within the fixed city string
 * using the AMap bus-line search and drawn as an overlay, and live bus positions are fetched from
 * a server whose host comes from preferences. Each position is converted from Baidu to AMap
 * coordinates and drawn as a marker, and the previous markers are removed first. Intent extras
 * supply the route name, start station, title and panel labels, and RouteID and SegmentID are sent
 * with every position query. A Handler repeats the position query every 60 seconds until onDestroy
 * removes it, and the refresh panel triggers an extra query behind a progress HUD.
 */
package com.TalraVik.lyg.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.Bus;
import com.TalraVik.lyg.bean.BusLine;
import com.TalraVik.lyg.constants.BusLineOverlay;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.map.ClusterItem;
import com.TalraVik.lyg.map.ClusterRender;
import com.TalraVik.lyg.utils.JsonUtils;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.view.CTitleBar;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapBusLineActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, BusLineSearch.OnBusLineSearchListener, AMap.OnMarkerClickListener, ClusterRender {

    private AMap aMap;
    private MapView mapView;
    /**
     * City passed to every bus-line query.
     */
    private String search = "连云港";
    /**
     * Station name used to choose between the route items returned for a line name.
     */
    private String startName = "";
    private BusLineQuery busLineQuery;
    private BusLineSearch busLineSearch;
    private List<BusLineItem> lineItems = null;
    private BusLineOverlay busLineOverlay;
    /**
     * Replaced with each position response; addMarkersToMap draws one marker per entry.
     */
    private List<Bus> buses = new ArrayList<>();
    private List<ClusterItem> items;
    private List<Marker> mBusMarker;
    private LinearLayout lay_add_refresh;
    /**
     * Position-server host read from preferences. If the key is absent, the empty default leaves a
     * path-only URL.
     */
    private String host;
    private TextView tv_routePrice, tv_openroute_qidian, tv_openroute_zhongdian, tv_start_time, tv_end_time;
    /**
     * Shown only for a manual refresh, and dismissed in both the success and error callbacks.
     */
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_map_busline);
        host = PreferenceUtil.getInstance().getPreferences("bus_url", "");
        mapView = (MapView)findViewById(R.id.map);
        // The MapView must receive onCreate before getMap is called on it.
        mapView.onCreate(bundle);
        kProgressHUD = KProgressHUD.create(this);
        if (aMap == null) {
            aMap = mapView.getMap();
            // This listener only applies until a successful search replaces it with one that opens
            // info windows.
            aMap.setOnMarkerClickListener(this);
        }
        startName = getIntent().getStringExtra("startName");
        LatLng latLng = new LatLng(34.5967276599,
                119.2216327035);
        // Fixed starting view at zoom 11, used until a successful search zooms to the route.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11f));
        // Runs before the panel views are looked up; both the search and the first position query
        // are asynchronous.
        searchLine();

        lay_add_refresh = (LinearLayout)findViewById(R.id.lay_add_refresh);
        tv_routePrice = (TextView)findViewById(R.id.tv_routePrice);
        tv_openroute_qidian = (TextView)findViewById(R.id.tv_openroute_qidian);
        tv_openroute_zhongdian = (TextView)findViewById(R.id.tv_openroute_zhongdian);
        tv_start_time = (TextView)findViewById(R.id.tv_start_time);
        tv_end_time = (TextView)findViewById(R.id.tv_end_time);

        lay_add_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kProgressHUD.show();
                QueryDetail_ByRouteID();
            }
        });

        tv_openroute_qidian.setText(getIntent().getStringExtra("startRouteName"));
        tv_openroute_zhongdian.setText(getIntent().getStringExtra("endRouteName"));
        tv_routePrice.setText(getIntent().getStringExtra("routePrice"));
        tv_start_time.setText(getIntent().getStringExtra("start_time"));
        tv_end_time.setText(getIntent().getStringExtra("end_time"));
    }

    /**
     * Queries the first page of up to 10 results for the "routeName" extra; the result arrives in
     * onBusLineSearched.
     */
    public void searchLine() {
        String id = getIntent().getStringExtra("routeName");
        busLineQuery = new BusLineQuery(id, BusLineQuery.SearchType.BY_LINE_NAME, search);
        busLineQuery.setPageSize(10);
        busLineQuery.setPageNumber(0);
        busLineSearch = new BusLineSearch(this, busLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);
        busLineSearch.searchBusLineAsyn();// 异步搜索公交线路
        // Called directly rather than posted, so the first position query starts now and the next
        // one 60 seconds later.
        task.run();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int i) {
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            // Results are used only for a successful code, a matching current query and a
            // line-name search, so results from other queries are ignored.
            if (busLineResult != null && busLineResult.getQuery() != null
                    && busLineResult.getQuery().equals(busLineQuery)) {
                if (busLineResult.getQuery().getCategory() == BusLineQuery.SearchType.BY_LINE_NAME) {
                    if (busLineResult.getPageCount() > 0
                            && busLineResult.getBusLines() != null
                            && busLineResult.getBusLines().size() > 0) {
                        lineItems = busLineResult.getBusLines();
                        // With several items, item 0 is used when its originating station equals
                        // startName, and otherwise item 1. For items [A→B, B→A] and a startName of
                        // "B", the second item is drawn. A null startName always picks item 1.
                        if (lineItems.size() > 1) {
                            if (lineItems.get(0).getOriginatingStation().equals(startName)) {
                                busLineOverlay = new BusLineOverlay(this, aMap, lineItems.get(0));
                            }else {
                                busLineOverlay = new BusLineOverlay(this, aMap, lineItems.get(1));
                            }
                        }else {
                            busLineOverlay = new BusLineOverlay(this, aMap, lineItems.get(0));
                        }

                        busLineOverlay.removeFromMap();
                        busLineOverlay.addToMap();
                        busLineOverlay.zoomToSpan();
                        // Replaces the activity-level listener, so marker taps now open info
                        // windows and the tap is consumed.
                        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                marker.showInfoWindow();
                                return true;
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating task first, so no further position queries are scheduled after
        // destruction.
        handler.removeCallbacks(task);
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Sends a GET with the RouteID and SegmentID extras, replaces buses with BusPosList from the
     * parsed response, and redraws the markers.
     */
    private void QueryDetail_ByRouteID() {
        Map<String, String> params0 = new HashMap<>();
        params0.put("RouteID", getIntent().getStringExtra("RouteID"));
        params0.put("SegmentID", getIntent().getStringExtra("SegmentID"));
        HttpUtil.getDefault().doGetAsync(host+"/BusService/QueryDetail_ByRouteID", params0, new CallbackOk() {

            @Override
            public void onResponse(String s) {
                kProgressHUD.dismiss();
                BusLine busLine = (BusLine) JsonUtils.fromJson(s, BusLine.class);
                buses = busLine.BusPosList;
                addMarkersToMap();
            }

            @Override
            public void onErrorMessage(int code, String errData) {
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Reused for each marker and left holding the options of the last one drawn.
     */
    MarkerOptions markerOptions;
    private List<MarkerOptions> markerOptionsList = new ArrayList<>();
    private List<SmoothMoveMarker> moveMarkers = new ArrayList<SmoothMoveMarker>();

    /**
     * Created during construction on the main thread, so posted tasks run on the main thread.
     */
    private final Handler handler = new Handler();

    // 每分钟刷新一次车辆位置
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Reposts before querying, so the 60-second cycle continues even when a query fails.
            handler.postDelayed(this, 60000);
            QueryDetail_ByRouteID();
        }
    };

    private void addMarkersToMap() {
        // Removes the previous markers before drawing, so only the latest positions appear.
        clearBusMarker();
        for (int i = 0; i < buses.size(); i++) {
            // The server coordinates are converted from Baidu to AMap coordinates before use, so
            // markers line up with the AMap base map.
            LatLng  latlng = new LatLng(buses.get(i).BusPostion.Latitude, buses.get(i).BusPostion.Longitude);
            //将百度坐标转换成高德地图坐标
            CoordinateConverter converter  = new CoordinateConverter(this);
            // 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.BAIDU);
            // sourceLatLng待转换坐标点 LatLng类型
            converter.coord(latlng);
            // 执行转换操作
            latlng = converter.convert();

            markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.ditugongjiaoche))
                    .position(latlng).draggable(true);
            Marker marker = aMap.addMarker(markerOptions);
            // Kept so that the next clearBusMarker call removes it from the map.
            mBusStationMarks.add(marker);
        }
    }

    private List<Marker> mBusStationMarks = new ArrayList<>();

    // 清除bus_marker
    public void clearBusMarker(){
        // Removes each tracked marker from the map; the list itself is not emptied.
        for (Marker mMarker : mBusStationMarks) {
            mMarker.remove();
        }
    }

    @Override
    public Drawable getDrawAble(int clusterNum) {
        Resources res = getApplication().getResources();
        Drawable drawable = res.getDrawable(R.mipmap.ditugongjiaoche);
        return drawable;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Consumes the tap without any other action; this applies only until a successful search
        // installs the info-window listener.
        return true;
    }

}
