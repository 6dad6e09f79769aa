/*
 * Builds the convenience-services screen from three separate asynchronous POST requests started in
 * onCreate. initDate fills a three-column grid of service categories. request fills three short
 * lists of repair, travel and home services from one response. requestBanner loads the rotating
 * banner. Each callback creates its adapter and sets click listeners only once data arrives, so
 * those adapter fields stay null until then. Every tap opens another screen through launchActivity
 * with a Bundle of strings, and bannerBeanList is the one field written by one callback and read
 * by another.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.BannerAdapter;
import com.TalraVik.lyg.adapter.HomeServiceAdapter;
import com.TalraVik.lyg.adapter.RepairedServiceAdapter;
import com.TalraVik.lyg.adapter.TravelServiceAdapter;
import com.TalraVik.lyg.adapter.bm_adepter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.base.bm_tool;
import com.TalraVik.lyg.bean.BannerBean;
import com.TalraVik.lyg.bean.HomeServiceBean;
import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.bean.TravelServiceBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.RecycleLayoutManager;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own title-bar container and as the click listener for the home-services "more" link;
 * the other two "more" links use anonymous listeners.
 */
public class FacilitateActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private RollPagerView rollPagerView;

    private LinearLayout lay_repaired;
    private LinearLayout lay_travel;
    private LinearLayout lay_homed;

    private TextView tv_repaired_more;
    private TextView tv_travel_more;
    private TextView tv_home_more;

    private RecyclerView lv_repaired_service;
    private RecyclerView lv_travel_service;
    private RecyclerView lv_home_service;
    private RecyclerView recyclerView_gn;
    /**
     * Assigned only in requestBanner's response and null until then, which is why request's
     * callback checks it for null.
     */
    private List<BannerBean> bannerBeanList;

    private KProgressHUD kProgressHUD;

    RepairedServiceAdapter repairedServiceAdapter;
    TravelServiceAdapter travelServiceAdapter;
    HomeServiceAdapter homeServiceAdapter;
    bm_adepter bm_adepters;
    private LinearLayout layout_service_list;
    /**
     * Category entries parsed by initDate; the list is created once and appended to, and the grid
     * adapter is given this same list.
     */
    private List<bm_tool> stringList=new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_facilitate);

        layout_service_list = (LinearLayout) findViewById(R.id.layout_service_list);
        rollPagerView = (RollPagerView) findViewById(R.id.rollPagerView);
        lay_repaired = (LinearLayout) findViewById(R.id.lay_repaired);
        lay_travel = (LinearLayout) findViewById(R.id.lay_travel);
        lay_homed = (LinearLayout) findViewById(R.id.lay_homed);

        tv_repaired_more = (TextView) findViewById(R.id.tv_repaired_mores);
        tv_travel_more = (TextView) findViewById(R.id.tv_travel_more);
        tv_home_more = (TextView) findViewById(R.id.tv_home_more);

        // Opens the repair list with a fixed name and value "1", the same two Bundle keys the
        // category grid uses for its entries.
        tv_repaired_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name", "维修服务");
                bundle.putString("value", "1");

                launchActivity(RepairedServiceActivity.class,bundle);
            }
        });
        tv_travel_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(TravelServiceActivity.class);
            }
        });
        tv_home_more.setOnClickListener(this);

        lv_repaired_service = (RecyclerView) findViewById(R.id.lv_repaired_service);
        lv_travel_service = (RecyclerView) findViewById(R.id.lv_travel_service);

        lv_home_service = (RecyclerView) findViewById(R.id.lv_home_service);

        // Each of the three service lists gets its own layout manager instance, since one layout
        // manager serves one RecyclerView.
        lv_repaired_service.setLayoutManager(new RecycleLayoutManager(this));
        lv_travel_service.setLayoutManager(new RecycleLayoutManager(this));

        lv_home_service.setLayoutManager(new RecycleLayoutManager(this));

        // The grid's layout manager and adapter are set later, inside initDate's response, once
        // the category list exists.
        recyclerView_gn=(RecyclerView)findViewById(R.id.recyclerView_gn);
        initDate();

        // The HUD must exist before request(), which shows it at once; initDate runs earlier and
        // does not touch it.
        kProgressHUD = KProgressHUD.create(this);

        request();
        // The argument 4 is sent as the photoFlag request parameter.
        requestBanner(4);

    }

    private void initDate() {
        // photoFlag "6" is the only parameter; each element of the response's data array becomes
        // one grid cell.
        Map<String, String> params = new HashMap<>();
        params.put("photoFlag", "6");
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list_gn, params, new CallbackOk() {
            @Override
            public void onResponse(String data) {
                // A missing key throws JSONException, which ends the loop before the adapter is
                // created, so no grid appears, while entries already added stay in stringList.
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    for (int i=0;i<jsonArray.length();i++){
                        // Each element is read as an object that must carry all six string keys
                        // below.
                        JSONObject jsonObject1= (JSONObject) jsonArray.get(i);
                        bm_tool bm_tool1=new bm_tool();
                        bm_tool1.setRemarks(jsonObject1.getString("remarks"));
                        bm_tool1.setValue(jsonObject1.getString("value"));
                        bm_tool1.setLabel(jsonObject1.getString("label"));
                        bm_tool1.setType(jsonObject1.getString("type"));
                        bm_tool1.setDescription(jsonObject1.getString("description"));
                        bm_tool1.setClassImg(jsonObject1.getString("classImg"));
                        stringList.add(bm_tool1);
                    }
                    bm_adepters=new bm_adepter(FacilitateActivity.this,stringList);
                    // Three columns, so for example seven categories fill two full rows and one
                    // cell of a third.
                    recyclerView_gn.setLayoutManager(new GridLayoutManager(FacilitateActivity.this,3));
                    recyclerView_gn.setAdapter(bm_adepters);

                    // The listener's second and third arguments become the name and value extras,
                    // the same keys the repair "more" link sends; the first argument is not used.
                    bm_adepters.setOnDeleteListener(new bm_adepter.OnDeleteListener() {
                        @Override
                        public void delete(String name,String name1,String tag) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", name1);
                            bundle.putString("value", tag);

                            launchActivity(RepairedServiceActivity.class,bundle);
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int code, String message) {

            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.bianminfuwu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_more:
                launchActivity(HomeServiceActivity.class);
                break;
        }
    }

    /**
     * Requests page 1 with pageSize 2, serviceType and subType "-1" and auditStatus "2"; all three
     * sections are filled from this one call.
     */
    private void request() {
        // Shown before the call and dismissed in both the success and the error callback.
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("serviceType", "-1");
        params.put("pageNo", "1");
        params.put("pageSize", "2");
        params.put("auditStatus", "2");
        params.put("subType", "-1");
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list, params, new CallbackOk() {
            @Override
            public void onResponse(String data) {
                // The same response text is parsed three times, once for each service type.
                List<RepairedServiceBean> list1 = JsonUtil.fetchRepairedList(data);
                List<TravelServiceBean> list2 = JsonUtil.fetchTravelList(data);
                List<HomeServiceBean> list3 = JsonUtil.fetchHomeList(data);

                // The banner's visibility is also set by requestBanner. Both follow the loaded
                // banner list, so the order of the two responses does not change it.
                if (bannerBeanList != null && bannerBeanList.size() > 0) {
                    rollPagerView.setVisibility(View.VISIBLE);
                } else {
                    rollPagerView.setVisibility(View.GONE);
                }

                // A section with no items is hidden; nothing in this class makes it visible again.
                if (list1.size() == 0) {
                    lay_repaired.setVisibility(View.GONE);
                }
                if (list2.size() == 0) {
                    lay_travel.setVisibility(View.GONE);
                }
                if (list3.size() == 0) {
                    lay_homed.setVisibility(View.GONE);
                }

                // Each adapter is created for this response, attached to its RecyclerView and then
                // filled with addAll.
                repairedServiceAdapter = new RepairedServiceAdapter(FacilitateActivity.this);
                lv_repaired_service.setAdapter(repairedServiceAdapter);
                repairedServiceAdapter.addAll(list1);

                travelServiceAdapter = new TravelServiceAdapter(FacilitateActivity.this);
                lv_travel_service.setAdapter(travelServiceAdapter);
                travelServiceAdapter.addAll(list2);

                homeServiceAdapter = new HomeServiceAdapter(FacilitateActivity.this);
                lv_home_service.setAdapter(homeServiceAdapter);
                homeServiceAdapter.addAll(list3);

                kProgressHUD.dismiss();
                // The service block is made visible only on a successful response; the error
                // callback does not reach this line.
                layout_service_list.setVisibility(View.VISIBLE);

                // Listeners are set after the adapters exist, and getItem(position) reads from the
                // same adapter, so the id sent comes from the tapped row.
                repairedServiceAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle bundle = new Bundle();
                        // Repair items open HomeServiceDetailActivity, the same detail screen as
                        // home items, passing only the id extra.
                        bundle.putString("id", repairedServiceAdapter.getItem(position).getId());
                        launchActivity(HomeServiceDetailActivity.class, bundle);
                    }
                });
                homeServiceAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("id", homeServiceAdapter.getItem(position).getId());
                        launchActivity(HomeServiceDetailActivity.class, bundle1);
                    }
                });
                travelServiceAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", travelServiceAdapter.getItem(position).getId());
                        launchActivity(TravelServiceDetailActivity.class, bundle);
                    }
                });
            }

            @Override
            public void onErrorMessage(int code, String message) {
                // Failure only logs and hides the HUD; the lists and layout_service_list are left
                // as they were.
                LogUtils.d("EasyRecyclerView", message);
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * photoFlag is turned into a string by concatenation, so 4 is sent as "4".
     */
    private void requestBanner(int photoFlag) {
        Map<String, String> map = new HashMap<>();
        map.put("photoFlag", photoFlag + "");
        HttpUtil.getDefault().doPostAsync(URLUtils.photopage, map, new CallbackOk() {

            @Override
            public void onResponse(String response) {
                bannerBeanList = JsonUtil.fetchHomeBannerList(response);
                // An empty result hides the banner and skips adapter setup entirely.
                if (bannerBeanList.size() > 0) {
                    rollPagerView.setVisibility(View.VISIBLE);
                    addRollPageViewBanner();
                } else {
                    rollPagerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorMessage(int status, String message) {
                LogUtils.d("EasyRecyclerView", message);
            }

        });
    }

    private void addRollPageViewBanner() {
        rollPagerView.setHintView(null);// 设置 指示器 为空
        // Pages advance every 3000 ms, that is every three seconds.
        rollPagerView.setPlayDelay(3000);
        // The adapter receives the field's list, so the field must already be assigned, as
        // requestBanner's response does just before calling this.
        rollPagerView.setAdapter(new BannerAdapter(rollPagerView, FacilitateActivity.this, bannerBeanList));
    }
}
