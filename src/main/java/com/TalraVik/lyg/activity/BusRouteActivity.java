/*
 * Plans bus trips between two points read from the intent, using AMap's asynchronous RouteSearch
 * for the single city in CITY. onCreate reads the coordinates and names, wires the two lists and
 * starts the search. onBusRouteSearched fills mBusPaths, which BusPathAdapter renders through
 * getBusPathTitle and getBusPathDes. Tapping a plan hides the plan list and shows that plan's
 * steps; back reverses this before it leaves the screen. A walking step with both ends known opens
 * WalkRouteActivity with the same four coordinate keys this screen reads.
 */
package com.TalraVik.lyg.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.BusSegmentListAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.SchemeBusStep;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.view.CTitleBar;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线规划
 * The bus plans between two points (extras startLng, startLat, endLng, endLat, startName,
 * endName), searched with AMap's RouteSearch. Tapping a plan shows its steps; tapping a walking
 * step there opens that walk on the map.
 */
public class BusRouteActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
        RouteSearch.OnRouteSearchListener {

    /**
     * The bus network searched; the app serves one city.
     */
    private static final String CITY = "连云港";

    private TextView tv_route_start;
    private TextView tv_route_end;
    private TextView tv_route_empty;
    private ListView lv_bus_path;
    private ListView lv_bus_segment;

    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private String startName;
    private String endName;
    private RouteSearch mRouteSearch;
    private KProgressHUD kProgressHUD;
    /**
     * Shared with BusPathAdapter, so refilling this list and setting a new adapter is how the plan
     * list refreshes. Plan taps also look up their plan here by position.
     */
    private final List<BusPath> mBusPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route);
        tv_route_start = getView(R.id.tv_route_start);
        tv_route_end = getView(R.id.tv_route_end);
        tv_route_empty = getView(R.id.tv_route_empty);
        lv_bus_path = getView(R.id.lv_bus_path);
        lv_bus_segment = getView(R.id.lv_bus_segment);

        // Missing extras default to 0, so a caller that omits one searches from or to a latitude
        // or longitude of 0.
        double startLng = getIntent().getDoubleExtra("startLng", 0);
        double startLat = getIntent().getDoubleExtra("startLat", 0);
        double endLng = getIntent().getDoubleExtra("endLng", 0);
        double endLat = getIntent().getDoubleExtra("endLat", 0);
        // LatLonPoint takes latitude first.
        mStartPoint = new LatLonPoint(startLat, startLng);
        mEndPoint = new LatLonPoint(endLat, endLng);
        startName = getIntent().getStringExtra("startName");
        endName = getIntent().getStringExtra("endName");
        tv_route_start.setText(startName);
        tv_route_end.setText(endName);

        lv_bus_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match mBusPaths because the adapter shows that same list in the same
                // order.
                showSegments(mBusPaths.get(position));
            }
        });
        lv_bus_segment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchemeBusStep step = (SchemeBusStep) parent.getItemAtPosition(position);
                // Only walking steps that carry a walk item react; bus and railway rows ignore
                // taps.
                if (step.isWalk() && step.getWalk() != null) {
                    openWalk(step.getWalk());
                }
            }
        });

        // Created once; shown in searchRouteResult and dismissed when the result arrives.
        kProgressHUD = KProgressHUD.create(this);
        searchRouteResult();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.luxianguihua);
    }

    private void searchRouteResult() {
        kProgressHUD.show();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // BUS_DEFAULT is AMap's default bus strategy, and the trailing 0 is its night-bus flag,
        // left off.
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BUS_DEFAULT, CITY, 0);
        // The result arrives later in onBusRouteSearched. The drive, walk and ride callbacks stay
        // empty because only a bus query is made.
        mRouteSearch.calculateBusRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        kProgressHUD.dismiss();
        // Cleared first, so both a failed search and a successful one with no paths end with an
        // empty list and the empty text shown.
        mBusPaths.clear();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                mBusPaths.addAll(result.getPaths());
            }
        } else {
            ToastUtil.show("路线查询失败");
        }
        tv_route_empty.setVisibility(mBusPaths.isEmpty() ? View.VISIBLE : View.GONE);
        lv_bus_path.setAdapter(new BusPathAdapter(this, mBusPaths));
    }

    /**
     * Replaces the plan list with the steps of one plan; back returns to the list.
     */
    private void showSegments(BusPath path) {
        // A plan without steps shows an empty segment list instead of failing.
        List<BusStep> steps = path.getSteps() != null ? path.getSteps() : new ArrayList<BusStep>();
        lv_bus_segment.setAdapter(new BusSegmentListAdapter(this, steps, startName, endName));
        lv_bus_path.setVisibility(View.GONE);
        tv_route_empty.setVisibility(View.GONE);
        lv_bus_segment.setVisibility(View.VISIBLE);
    }

    private void openWalk(RouteBusWalkItem walk) {
        LatLonPoint from = walk.getOrigin();
        LatLonPoint to = walk.getDestination();
        if (from == null || to == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("startLng", from.getLongitude());
        bundle.putDouble("startLat", from.getLatitude());
        bundle.putDouble("endLng", to.getLongitude());
        bundle.putDouble("endLat", to.getLatitude());
        launchActivity(WalkRouteActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // The first back press only returns from a plan's steps to the plan list, and restores the
        // empty text by the same rule as onBusRouteSearched. A second press leaves the screen.
        if (lv_bus_segment.getVisibility() == View.VISIBLE) {
            lv_bus_segment.setVisibility(View.GONE);
            lv_bus_path.setVisibility(View.VISIBLE);
            tv_route_empty.setVisibility(mBusPaths.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    /**
     * The name of a plan: its bus and railway lines in riding order, e.g. "K1路 → 12路".
     */
    private static String getBusPathTitle(BusPath path) {
        StringBuilder title = new StringBuilder();
        if (path.getSteps() != null) {
            for (BusStep step : path.getSteps()) {
                String name = null;
                // Only the first of a step's bus lines names the step. Steps with neither a bus
                // line nor a railway, such as walks, add nothing to the title.
                if (step.getBusLines() != null && step.getBusLines().size() > 0) {
                    name = ((RouteBusLineItem) step.getBusLines().get(0)).getBusLineName();
                    // AMap names a line "K1路(A站--B站)"; the part before the bracket is enough.
                    int bracket = name == null ? -1 : name.indexOf('(');
                    // A name with no '(' or starting with '(' stays whole; "K1路(A站--B站)" has '('
                    // at index 3 and becomes "K1路".
                    if (bracket > 0) {
                        name = name.substring(0, bracket);
                    }
                } else if (step.getRailway() != null) {
                    name = step.getRailway().getName();
                }
                if (name != null) {
                    if (title.length() > 0) {
                        title.append(" → ");
                    }
                    title.append(name);
                }
            }
        }
        // A plan whose steps named no line, for example one that is all walking, is titled 步行.
        return title.length() > 0 ? title.toString() : "步行";
    }

    /**
     * Time, distance, walking and fare of a plan, e.g. "约35分钟 | 8.2公里 | 步行600米 | 2.0元".
     */
    private static String getBusPathDes(BusPath path) {
        // Duration is in seconds and rounded to whole minutes: 2100 s gives 35.0, shown as 约35分钟,
        // and 2130 s gives 35.5, which rounds to 36.
        long minutes = Math.round(path.getDuration() / 60.0);
        StringBuilder des = new StringBuilder();
        des.append("约").append(minutes).append("分钟");
        // Distance is in metres and shown with one decimal: 8200 becomes 8.2公里.
        des.append(" | ").append(String.format("%.1f", path.getDistance() / 1000f)).append("公里");
        // Walking distance is cut off, not rounded: 600.9 shows as 600米.
        des.append(" | 步行").append((int) path.getWalkDistance()).append("米");
        // A fare of 0 or less is left out of the summary.
        if (path.getCost() > 0) {
            des.append(" | ").append(String.format("%.1f", path.getCost())).append("元");
        }
        return des.toString();
    }

    /**
     * One row per plan: its lines and its summary.
     */
    private static class BusPathAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<BusPath> mList;

        BusPathAdapter(Context context, List<BusPath> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their inflated layout, and both texts are always rewritten, so a
            // reused row never shows an old plan.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_bus_path, null);
            }
            TextView tv_path_title = (TextView) convertView.findViewById(R.id.tv_path_title);
            TextView tv_path_des = (TextView) convertView.findViewById(R.id.tv_path_des);
            BusPath path = mList.get(position);
            tv_path_title.setText(getBusPathTitle(path));
            tv_path_des.setText(getBusPathDes(path));
            return convertView;
        }
    }
}
