/*
 * Shows one bus route's stations with live arrival data, lets the user switch between its two
 * directions, and keeps the route in the user's saved routes. onCreate reads the service host and
 * the route from the launching intent, then starts the station-data and refresh-interval requests,
 * plus the saved-state check for a logged-in user. The station-data response drives
 * setStationList, which fills the header, builds the station adapter and asks for the first
 * station's forecast. It then starts a handler loop that requests live data for the current
 * direction again every mDelayTime seconds. Clicks and the loop both read the shared direction
 * index and segment list.
 */
package com.TalraVik.lyg.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.BusLineAdapter1;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.BusLineItem;
import com.TalraVik.lyg.bean.Query_ByRouteID;
import com.TalraVik.lyg.bean.RStaRealTInfoList;
import com.TalraVik.lyg.bean.SegmentListBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.BusLineView;
import com.TalraVik.lyg.view.CTitleBar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineActivity extends BaseActivity
        implements CTitleBar.CTitleBarContainer, BusLineView.OnBusStationClickListener, View.OnClickListener {

    private BusLineView busLineView;
    private BusLineAdapter1 mAdapter;
    private KProgressHUD kProgressHUD;

    /**
     * Null until the station-data response arrives; the reversal and refresh clicks test for that
     * before indexing it.
     */
    private List<SegmentListBean> segmentListBeans;
    /**
     * Stations of the direction currently shown; the favourite button only saves once this is
     * non-empty.
     */
    private List<SegmentListBean.StationListBean> stationListBeans;
    private List<RStaRealTInfoList> rStaRealTInfoLists = new ArrayList<>();

    private LinearLayout lay_bus_reversal, lay_add_fav, lay_add_refresh, lay_contains;
    private ImageView iv_bus_reversal, iv_add_fav, img_lv;
    private TextView tv_routePrice, tv_end_time, tv_start_time,
            tv_openroute_qidian, tv_openroute_zhongdian;
    private Button tv_end_sx;
    /**
     * Also used directly as the index into segmentListBeans, and only 0 and 1 are ever assigned to
     * it.
     */
    private int mCurrentStationIndex = 0;//表示去程，回程  0去程，1回程

    private ListView listView;
    private String routeName = "";
    /**
     * Polling interval in seconds, 60 until appRefresh replaces it. The handler multiplies it by
     * 1000, so 60 gives 60000 ms.
     */
    private int mDelayTime = 60;
    private int sx = 0;//表示上下行  0上行，1下行

    /**
     * startName stays null until setStationList finds a direction with stations; the map button
     * treats an empty value as a route that is not open.
     */
    private String startName, endName, firtLastShiftInfo, SegmentName, routePrice;
    private int segmentID;

    /**
     * host comes from the stored bus_url preference and prefixes every bus service request.
     */
    private String routeID, host;

    /**
     * Starts at 0 and is set by the check, insert and delete callbacks; the favourite button reads
     * it to choose between insert and delete.
     */
    private int isCollection; //0表示未收藏，1表示已收藏


    /**
     * Click listeners are attached before any data loads, which is why onClick guards against a
     * null segment list. The station-data and refresh-interval requests both show the same
     * progress dialog, so whichever answers first hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_line);
        host = PreferenceUtil.getInstance().getPreferences("bus_url", "");
        img_lv = findViewById(R.id.img_lv);
        lay_contains = findViewById(R.id.lay_contains);
        lay_add_refresh = findViewById(R.id.lay_add_refresh);
        tv_routePrice = findViewById(R.id.tv_routePrice);
        tv_openroute_qidian = findViewById(R.id.tv_openroute_qidian);
        tv_openroute_zhongdian = findViewById(R.id.tv_openroute_zhongdian);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        iv_bus_reversal = findViewById(R.id.iv_bus_reversal);
        iv_add_fav = findViewById(R.id.iv_add_fav);
        lay_add_fav = findViewById(R.id.lay_add_fav);
        lay_bus_reversal = findViewById(R.id.lay_bus_reversal);
        listView = findViewById(R.id.listView);
        lay_bus_reversal.setOnClickListener(this);
        lay_add_fav.setOnClickListener(this);
        lay_add_refresh.setOnClickListener(this);
        tv_end_sx = findViewById(R.id.tv_end_sx);

        // RouteID is sent with every route query and every saved-route call.
        routeName = getIntent().getStringExtra("RouteName");
        routeID = getIntent().getStringExtra("RouteID");

        kProgressHUD = KProgressHUD.create(this);

        Require_RouteStatData();

        appRefresh();

        if (UserInfo.isLogin()) {

            checkCollectionRoute();

        }


    }

    /**
     * The drawable's bounds are set by hand because setCompoundDrawables draws it at those bounds
     * rather than its intrinsic size.
     */
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(routeName);
        TextView tv_right = titleBar.getRightText();

        Drawable drawable = getResources().getDrawable(R.mipmap.ditu_white);

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        tv_right.setCompoundDrawables(null, null, drawable, null);

        tv_right.setCompoundDrawablePadding(10);

        tv_right.setText("地图导航");

        tv_right.setTextSize(15);

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(startName)) {

                    ToastUtil.show("当前线路未开通");

                    return;
                }

                // The map screen receives the route ids plus the header texts currently shown, so
                // it follows whichever direction is selected.
                Bundle bundle = new Bundle();

                bundle.putString("routeName", routeName);

                bundle.putString("RouteID", routeID);   //线路ID

                bundle.putString("SegmentID", segmentID + "");

                bundle.putString("title", routeName);

                bundle.putString("startName", startName);

                bundle.putString("startRouteName", tv_openroute_qidian.getText().toString());

                bundle.putString("endRouteName", tv_openroute_zhongdian.getText().toString());

                bundle.putString("routePrice", tv_routePrice.getText().toString());

                bundle.putString("start_time", tv_start_time.getText().toString());

                bundle.putString("end_time", tv_end_time.getText().toString());

                launchActivity(MapBusLineActivity.class, bundle);
            }
        });
    }


    /**
     * Fetches every segment of the route, indexed by direction, and builds the station list from
     * them. The timestamp is local time in the pattern year-month-day hour:minute:second.
     */
    private void Require_RouteStatData() {
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        map.put("TimeStamp", date);

        map.put("RouteID", routeID);

        HttpUtil.getDefault().doGetAsync(host + "/BusService/Require_RouteStatData", map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                kProgressHUD.dismiss();

                // The parsed list replaces any earlier one, and setStationList redraws from it for
                // the current direction index.
                segmentListBeans = JsonUtil.fetchSegmentList(result);

                setStationList();
            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
            }
        });
    }


    /**
     * Requests live positions along one segment and feeds them to the adapter. The dialog is shown
     * only if not already showing, since both the refresh button and the polling loop call this.
     */
    private void Query_ByRouteID(int SegmentID) {
        if (!kProgressHUD.isShowing()) {

            kProgressHUD.show();
        }

        Map<String, String> map = new HashMap<>();
        map.put("RouteID", routeID);

        map.put("Segmentid", SegmentID + "");

        HttpUtil.getDefault().doGetAsync(host + "/BusService/Query_ByRouteID", map, new CallbackOk() {
            @Override
            public void onResponse(String result) {

                //延迟500MS关闭加载框
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        kProgressHUD.dismiss();
                    }
                }, 500);

                // The delayed close above is a Runnable, not a message with what 1, so the
                // removeMessages(1) calls for the polling loop leave it alone.
                Query_ByRouteID query = JsonUtil.fetchQuery_ByRouteID(result);

                rStaRealTInfoLists = query.getRStaRealTInfoList();

                // An empty result keeps the previous live data in the adapter. Data that arrives
                // before an adapter exists is only stored.
                if (mAdapter != null && rStaRealTInfoLists.size() > 0) {

                    mAdapter.setQuerylist(rStaRealTInfoLists);
                }

            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();

                ToastUtil.show(message);
            }
        });
    }


    /**
     * Redraws the screen for the direction at mCurrentStationIndex. With no segments it does
     * nothing. With a direction that has no stations it shows a toast and returns, leaving the
     * previous header, adapter and polling unchanged.
     */
    private void setStationList() {
        if (segmentListBeans.size() > 0) {

            segmentID = segmentListBeans.get(mCurrentStationIndex).getSegmentID();

            stationListBeans = segmentListBeans.get(mCurrentStationIndex).getStationList();

            SegmentName = segmentListBeans.get(mCurrentStationIndex).getSegmentName();


            if (stationListBeans.size() == 0) {

                ToastUtil.show("当前线路未开通");

                return;
            }

            lay_contains.setVisibility(View.VISIBLE);
            startName = stationListBeans.get(0).getStationName();
            endName = stationListBeans.get(stationListBeans.size() - 1).getStationName();
            firtLastShiftInfo = segmentListBeans.get(mCurrentStationIndex).getFirtLastShiftInfo();
            routePrice = segmentListBeans.get(mCurrentStationIndex).getRoutePrice();
            tv_routePrice.setText(routePrice + "元");
            tv_openroute_qidian.setText(startName);
            tv_openroute_zhongdian.setText(endName);


            if (sx == 0) {

                tv_end_sx.setText("上 行");

            } else if (sx == 1) {

                tv_end_sx.setText("下 行");
            }

            img_lv.setVisibility(View.VISIBLE);

            // firtLastShiftInfo must hold a full-width colon followed by a part containing "--",
            // or the indexing throws. For example, "X：06:00--21:00" gives s[1] "06:00--21:00", so
            // the start is 06:00 and the end is 21:00.
            String[] s = firtLastShiftInfo.split("：");

            String[] s1 = s[1].split("--");

            tv_start_time.setText(s1[0]);

            tv_end_time.setText(s1[1]);


                        // A new adapter is built on every redraw, so data set on the previous
                        // adapter is not carried over.
                        mAdapter = new BusLineAdapter1(this, stationListBeans);

                        listView.setAdapter(mAdapter);

                        mAdapter.notifyDataSetChanged();

                        mAdapter.setOnItemClickListener(new BusLineAdapter1.OnItemClickListener() {
                            @Override
                            public void OnItemClick(String stationID, String StationName) {

                                Query_ByStationID(stationID);
                            }
                        });

                        // Asks for the forecast at the current direction's first station without
                        // waiting for a tap.
                        Query_ByStationID(segmentListBeans.get(mCurrentStationIndex)
                                .getStationList().get(0).getStationID());

            // Starts the periodic refresh; each later run is scheduled by the handler itself. A
            // loop already running is replaced, and none starts once the screen is destroyed.
            handler.removeMessages(1);
            if (!isDestroyed()) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onBusStationClick(View view, BusLineItem busLineItem) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.lay_bus_reversal:
                // A reversal tap before the route data has loaded does nothing.
                if (segmentListBeans == null) {

                    return;
                }
                // Only routes with at least two segments can reverse. Index and sx always change
                // together, so the up/down label follows the direction.
                if (segmentListBeans.size() > 1) {
                    // The return keeps the second check below from seeing the new value 1 and
                    // flipping straight back to 0.
                    if (mCurrentStationIndex == 0) {
                        mCurrentStationIndex = 1;
                        sx = 1;
                        setStationList();
                        return;
                    }

                    if (mCurrentStationIndex == 1) {
                        mCurrentStationIndex = 0;
                        sx = 0;
                        setStationList();
                    }
                } else {

                    ToastUtil.show("本车次为单向公交");
                }
                break;

            case R.id.lay_add_refresh:

                if (segmentListBeans == null) {

                    return;
                }

                // A manual refresh of the current direction's live data; it does not reset the
                // polling timer.
                Query_ByRouteID(segmentListBeans.get(mCurrentStationIndex).getSegmentID());

                break;

            case R.id.lay_add_fav:

                // When isCollection is 0 but no stations have loaded, the tap does nothing.
                if (UserInfo.isLogin()) {

                    if (isCollection == 1) {

                        delCollectionRoute(routeID);

                    } else if (isCollection == 0 && stationListBeans != null && stationListBeans.size() != 0) {

                        insertCollectionRoute();
                    }
                } else {

                    launchActivity(LoginActivity.class);
                }

                break;
        }

    }

    //定时器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each run requests live data and then posts the next run mDelayTime seconds later, so
            // a new interval from appRefresh applies from the next scheduling. Message 1 is sent
            // only after setStationList found segments, so the get here has data. A Handler built
            // without a Looper argument uses the creating thread's looper, here the main thread,
            // so these calls run on the UI thread.
            if (msg.what == 1) {
                Query_ByRouteID(segmentListBeans.get(mCurrentStationIndex).getSegmentID());
                handler.sendEmptyMessageDelayed(1, mDelayTime * 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The message reschedules itself on every run. Removing pending 1 messages here stops the
        // polling loop.
        handler.removeMessages(1);
    }


    /**
     * Saves the route with the first and last station names and shift text of the direction shown.
     * On success the icon is filled and the next tap deletes instead.
     */
    private void insertCollectionRoute() {

        kProgressHUD.show();

        Map<String, String> map = new HashMap<>();

        map.put("userId", UserInfo.getUserId());
        map.put("routeName", routeName);
        map.put("origin", startName);
        map.put("terminalPoint", endName);
        map.put("routeId", routeID + "");
        map.put("routeTime", firtLastShiftInfo + "");

        HttpUtil.getDefault().doPostAsync(URLUtils.insertCollectionRoute, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {

                kProgressHUD.dismiss();

                iv_add_fav.setImageResource(R.mipmap.shoucang_shixin);

                isCollection = 1;

            }

            @Override
            public void onErrorMessage(int code, String message) {

                kProgressHUD.dismiss();

                ToastUtil.show(message);
            }
        });

    }

    /**
     * The saved state comes from which callback fires, not from the response body. Any successful
     * response marks the route saved, and any error marks it unsaved.
     */
    private void checkCollectionRoute() {

        Map<String, String> map = new HashMap<>();

        map.put("userId", UserInfo.getUserId());
        map.put("routeId", routeID + "");

        HttpUtil.getDefault().doPostAsync(URLUtils.checkCollectionRoute, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {


                isCollection = 1;
                iv_add_fav.setImageResource(R.mipmap.shoucang_shixin);
            }

            @Override
            public void onErrorMessage(int code, String message) {
                isCollection = 0;
                iv_add_fav.setImageResource(R.mipmap.shoucang_white);

            }

        });

    }

    /**
     * Fetches arrival forecasts at one station and marks the matching bus in the adapter. Every
     * caller runs after setStationList has assigned mAdapter.
     */
    private void Query_ByStationID(String StationID) {
        kProgressHUD.show();

        Map<String, String> map = new HashMap<>();

        map.put("RouteID", routeID);

        map.put("StationID", StationID);

        HttpUtil.getDefault().doGetAsync(host + "/BusService/Query_ByStationID", map, new CallbackOk() {
            @Override
            public void onResponse(String result) {

                kProgressHUD.dismiss();

                try {
                    JSONArray jsonArray = new JSONArray(result);

                    // Only the first element of the array and the first entry of its
                    // RealtimeInfoList are read.
                    JSONObject temp = jsonArray.getJSONObject(0);

                    JSONArray joins = temp.getJSONArray("RealtimeInfoList");

                    if (joins.length() > 0) {

                        JSONObject temps = joins.getJSONObject(0);

                        // An empty forecast keeps the adapter's earlier selection, while an empty
                        // list clears it with an empty string.
                        String bus_s = temps.getString("ForeCastInfo2");

                        if (!TextUtils.isEmpty(bus_s)) {
                            mAdapter.setSelectBus(bus_s);
                        }
                    } else {
                        mAdapter.setSelectBus("");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorMessage(int code, String message) {
                kProgressHUD.dismiss();
            }
        });


    }

    /**
     * The parameter shadows the field of the same name; the only caller passes that field.
     */
    private void delCollectionRoute(String routeID) {

        kProgressHUD.show();

        Map<String, String> map = new HashMap<>();

        map.put("userId", UserInfo.getUserId());
        map.put("routeId", routeID);

        HttpUtil.getDefault().doPostAsync(URLUtils.delCollectionRoute, map, new CallbackOk() {
            @Override
            public void onResponse(String result) throws Exception {
                kProgressHUD.dismiss();

                iv_add_fav.setImageResource(R.mipmap.shoucang_white);

                isCollection = 0;
            }

            @Override
            public void onErrorMessage(int code, String message) {

                kProgressHUD.dismiss();

                ToastUtil.show(message);
            }
        });
    }

    /**
     * Fetches the polling interval. data.time must parse as a whole number of seconds, so "30"
     * makes later runs wait 30 × 1000 = 30000 ms. A missing key or a non-number is caught, and the
     * interval keeps its previous value.
     */
    private void appRefresh() {

        kProgressHUD.show();

        Map<String, String> map = new HashMap<>();

        map.put("type", "0");

        HttpUtil.getDefault().doPostAsync(URLUtils.appRefresh, map, new CallbackOk() {
            @Override
            public void onResponse(String result) throws Exception {
                kProgressHUD.dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(result);

                    JSONObject data = jsonObject.getJSONObject("data");

                    String time = data.getString("time");

                    mDelayTime = Integer.valueOf(time);

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorMessage(int code, String message) {

                kProgressHUD.dismiss();

                ToastUtil.show(message);
            }
        });
    }

}
