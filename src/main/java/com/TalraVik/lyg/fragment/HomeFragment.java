/*
 * Builds the home screen from four asynchronous POST requests: a rotating banner, two feature
 * pictures, a module grid and a news list. requestData starts all four when the view is created
 * and again on each pull-to-refresh. Each response replaces a shared list field (bannerBeanList,
 * picBeanList, list, moduleBeanList), and the click handlers later index that list by position, so
 * a click reads whatever the latest response stored. Picture clicks go through appLinkFlag and
 * grid clicks through onModuleClick; both route to activities by a code, gate some routes on login
 * and certification, and report the click through upgradeInfo. A String posted on the default
 * EventBus scrolls the page back to the top.
 */
package com.TalraVik.lyg.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.TalraVik.lyg.IntelligentParkingActivity;
import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.CarCodeActivity;
import com.TalraVik.lyg.activity.CertificationActivity;
import com.TalraVik.lyg.activity.TalraVikActivity;
import com.TalraVik.lyg.activity.FacilitateActivity;
import com.TalraVik.lyg.activity.GamesActivity;
import com.TalraVik.lyg.activity.LoginActivity;
import com.TalraVik.lyg.activity.MoreAppActivity;
import com.TalraVik.lyg.activity.MoreWebViewActivity;
import com.TalraVik.lyg.activity.NewDetailActivity;
import com.TalraVik.lyg.activity.NewsActivity;
import com.TalraVik.lyg.activity.PalmupBusActivity;
import com.TalraVik.lyg.activity.PublishRepairServiceActivity;
import com.TalraVik.lyg.activity.PublishTravelServiceActivity;
import com.TalraVik.lyg.activity.PublishUnusedActivity;
import com.TalraVik.lyg.activity.ScavengingActivity;
import com.TalraVik.lyg.activity.UnusedTaoActivity;
import com.TalraVik.lyg.adapter.BannerAdapter;
import com.TalraVik.lyg.adapter.HomeModuleAdapter;
import com.TalraVik.lyg.adapter.HomeNewsAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.base.BaseWebViewActivity;
import com.TalraVik.lyg.bean.BannerBean;
import com.TalraVik.lyg.bean.ModuleBean;
import com.TalraVik.lyg.bean.NewsBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.date.WaitOpenDialog;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.DensityUtils;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.NoDoubleClickUtil;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.GridViewForScrollView;
import com.TalraVik.lyg.view.ListViewForScrollView;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.TalraVik.lyg.view.VpSwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ccb.companybank.CCBMainActivity;
import com.pelnezo.application.Initializer;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RollPagerView rollPagerView;
    private VpSwipeRefreshLayout swipe_refresh_widget;
    private ListViewForScrollView recyclerView;
    private GridViewForScrollView gv_home_module;
    private TextView tv_home_more;
    /**
     * Rotating-banner items from requestBanner(0); the BannerAdapter is rebuilt around the new
     * list on every response.
     */
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    /**
     * The two feature pictures from requestBanner(1); index 0 backs iv_home_pic1 and index 1 backs
     * iv_home_pic2.
     */
    private List<BannerBean> picBeanList = new ArrayList<>();
    /**
     * News rows shown in recyclerView; both item listeners read this field when tapped, so they
     * see the most recently parsed list.
     */
    private List<NewsBean> list = new ArrayList<>();
    private HomeNewsAdapter adapter;
    private ImageView iv_home_pic1, iv_home_pic2;
    /**
     * Grid cells from moreManager plus one trailing "more" cell; it stays null until the first
     * module response parses.
     */
    private List<ModuleBean> moduleBeanList;
    private LinearLayout lay_xianzhi;
    private ScrollView sc_home;
    private RelativeLayout lay_news;
    private KProgressHUD kProgressHUD;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        rollPagerView = (RollPagerView) view.findViewById(R.id.rollPagerView);
        swipe_refresh_widget = (VpSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recyclerView = (ListViewForScrollView) view.findViewById(R.id.recyclerView);
        gv_home_module = (GridViewForScrollView) view.findViewById(R.id.gv_home_module);
        lay_xianzhi = (LinearLayout) view.findViewById(R.id.lay_xianzhi);
        lay_news = (RelativeLayout) view.findViewById(R.id.lay_news);
        sc_home = (ScrollView) view.findViewById(R.id.sc_home);

        tv_home_more = (TextView) view.findViewById(R.id.tv_home_more);
        tv_home_more.setOnClickListener(this);
        // This first listener passes the whole NewsBean under "news". Once requestNews succeeds,
        // it is replaced by the listener that passes only the "id".
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bd = new Bundle();
                bd.putSerializable("news", (Serializable) list.get(position));
                launchActivity(NewDetailActivity.class, bd);
            }
        });

        // Fires the four requests before the EventBus registration and the HUD creation below;
        // their callbacks arrive later, asynchronously.
        requestData();
        // Registration lets helloEventBus receive any String posted to the default bus.
        EventBus.getDefault().register(this);
        kProgressHUD = KProgressHUD.create(getActivity());
        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        return view;
    }

    /**
     * The four requests are independent and may complete in any order. Only the banner responses
     * end the refresh spinner.
     */
    private void requestData(){
        requestBanner(0);
        requestBanner(1);
        moreManager();
        requestNews();
    }

    @Subscribe
    public void helloEventBus(String message) {
        // The message content is ignored; any posted String scrolls the page to its top.
        sc_home.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        iv_home_pic1 = (ImageView) getView(R.id.iv_home_pic1);
        iv_home_pic2 = (ImageView) getView(R.id.iv_home_pic2);
        iv_home_pic1.setOnClickListener(this);
        iv_home_pic2.setOnClickListener(this);
    }

    /**
     * Sets the point indicator colours, a bottom padding of 5 dp and a 3000 ms auto-play interval,
     * then attaches a new adapter built over the current bannerBeanList.
     */
    private void addRollPageViewBanner() {
        rollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.parseColor("#ffb201"),
                Color.parseColor("#F4F4F4")));
        rollPagerView.setHintPadding(0, 0, 0, DensityUtils.dp2px(5));
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAdapter(new BannerAdapter(rollPagerView, getActivity(), bannerBeanList));
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. Message
     * 100 is used to stop the refresh spinner on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    swipe_refresh_widget.setRefreshing(false);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_home_more:
                launchActivity(NewsActivity.class);
                break;
            case R.id.iv_home_pic1:
                upgradeInfo("LEFT_IMG");
                // The picture at index 0 decides the left image's destination. The click is
                // reported first, then routed by that picture's link flag.
                appLinkFlag(picBeanList.get(0).getAppLinkFlag(), 0);
                break;
            case R.id.iv_home_pic2:
                upgradeInfo("RIGHT_IMG");
                appLinkFlag(picBeanList.get(1).getAppLinkFlag(), 1);
                break;
            default:
                break;
        }
    }

    // Opens the screen selected by a home picture's link flag
    private void appLinkFlag(String appLinkFlag, int position) {
        // Flags are compared as strings "1" to "8"; any other value opens nothing. For example,
        // flag "2" and flag "4" both start PublishRepairServiceActivity, with type "1" and type
        // "3" and different titles, but only when checkCer() returns true.
        if (appLinkFlag.equals("1")) {
            launchActivity(FacilitateActivity.class);

        } else if (appLinkFlag.equals("2")) {

            if (checkCer()) {
                Bundle bd1 = new Bundle();
                bd1.putString("title", getResources().getString(R.string.fabuweixiufuwu));
                bd1.putString("type", "1");
                launchActivity(PublishRepairServiceActivity.class, bd1);
            }
        } else if (appLinkFlag.equals("3")) {
            if (checkCer()) {
                launchActivity(PublishTravelServiceActivity.class);
            }
        } else if (appLinkFlag.equals("4")) {
            if (checkCer()) {
                Bundle bd = new Bundle();
                bd.putString("title", getResources().getString(R.string.fabujiazhengfuwu));
                bd.putString("type", "3");
                launchActivity(PublishRepairServiceActivity.class, bd);
            }
        } else if (appLinkFlag.equals("5")) {
            launchActivity(UnusedTaoActivity.class);
        } else if (appLinkFlag.equals("6")) {
            if (checkCer()) {
                launchActivity(PublishUnusedActivity.class);
            }
        } else if (appLinkFlag.equals("7")) {
            launchActivity(GamesActivity.class);
        } else if (appLinkFlag.equals("8")) {//webview
            // For flag "8", the picture's photoPath is the page URL and photoTitle is the title,
            // while photoLink is only the image Glide loaded.
            Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
            intent.putExtra("title", picBeanList.get(position).getPhotoTitle());
            intent.putExtra("url", picBeanList.get(position).getPhotoPath());
            startActivity(intent);

        }
    }

    /**
     * photoFlag 0 requests the rotating banners and 1 the two feature pictures; both responses go
     * through the same parser.
     */
    private void requestBanner(final int photoFlag) {
        Map<String, String> map = new HashMap<>();
        map.put("photoFlag", photoFlag + "");
        HttpUtil.getDefault().doPostAsync(URLUtils.photopage, map, new CallbackOk() {

            @Override
            public void onResponse(String response) throws Exception {
                if (photoFlag == 0) {
                    bannerBeanList = JsonUtil.fetchHomeBannerList(response);
                    addRollPageViewBanner();
                } else if (photoFlag == 1) {
                    picBeanList = JsonUtil.fetchHomeBannerList(response);
                    // An empty result leaves lay_xianzhi and both images as they were. With
                    // exactly one item, only the left image is loaded and the right keeps its
                    // previous content.
                    if (picBeanList.size() > 0) {
                        lay_xianzhi.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions().placeholder(R.mipmap.shouyexianzhizhanwei);
                        Glide.with(getActivity()).load(picBeanList.get(0).getPhotoLink())
                                .apply(options).into(iv_home_pic1);
                        RequestOptions options1 = new RequestOptions().placeholder(R.mipmap.shouyeyouxizhanwei);
                        if (picBeanList.size() > 1) {
                            Glide.with(getActivity()).load(picBeanList.get(1).getPhotoLink())
                                    .apply(options1).into(iv_home_pic2);
                        }
                    }
                }
                // Whichever banner response arrives first during a pull-to-refresh stops the
                // spinner. The message is posted to mHandler with no delay so setRefreshing runs
                // after this callback returns.
                if (swipe_refresh_widget.isRefreshing()) {
                    mHandler.sendEmptyMessageDelayed(100, 0);
                }
            }

            @Override
            public void onErrorMessage(int errorCode, String msg) {
                LogUtils.d("EasyRecyclerView", msg);
            }
        });
    }

    private void requestNews() {
        Map<String, String> map = new HashMap<>();
        // Only the first page of 10 items is shown here; tv_home_more opens NewsActivity for the
        // full list.
        map.put("pageSize", "10");
        map.put("pageNo", "1");
        HttpUtil.getDefault().doPostAsync(URLUtils.News, map, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                lay_news.setVisibility(View.VISIBLE);
                // The list field is reassigned before the adapter is built, so the adapter and
                // both listeners work on the same new list.
                list = JsonUtil.fetchHomeNewList(response);
                adapter = new HomeNewsAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
                recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // NoDoubleClickUtil filters rapid repeat taps so one tap opens one detail
                        // screen.
                        if (!NoDoubleClickUtil.isDoubleClick()){
                            Bundle bd = new Bundle();
                            bd.putString("id",list.get(position).getId());
                            launchActivity(NewDetailActivity.class, bd);
                        }
                    }
                });
            }

            @Override
            public void onErrorMessage(int errorCode, String msg) {
                LogUtils.d("EasyRecyclerView", msg);
            }
        });
    }

    private void moreManager() {
        Map<String, String> map = new HashMap<>();
        // An empty photoFlag is sent with this request.
        map.put("photoFlag", "");
        HttpUtil.getDefault().doPostAsync(URLUtils.moreManager, map, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The "key" value in the response sets how many entries of "data" are read. A
                    // JSONException is caught and printed, and the grid keeps its previous
                    // adapter.
                    int key = Integer.valueOf(jsonObject.getString("key"));
                    JSONArray data = jsonObject.getJSONArray("data");
                    moduleBeanList = new ArrayList<>();
                    for (int i = 0; i < key; i++) {
                        JSONObject object = data.getJSONObject(i);
                        ModuleBean moduleBean = new ModuleBean();
                        moduleBean.setTitle(object.getString("name"));
                        moduleBean.setImgUrl(object.getString("imgUrl"));
                        moduleBean.setUrl(object.getString("url"));
                        moduleBean.setFree(object.getString("free"));
                        moduleBean.setSort(object.getString("sort"));
                        moduleBeanList.add(moduleBean);
                    }
                    // Appends a placeholder bean with free "100" as the last cell. For example,
                    // key 7 gives 8 cells, and tapping position 7 reaches case 100 in
                    // onModuleClick, which skips the click report and opens MoreAppActivity.
                    ModuleBean mMoreBean2 = new ModuleBean();
                    mMoreBean2.setFree("100");//最后一个放更多标签
                    moduleBeanList.add(mMoreBean2);
                    HomeModuleAdapter adapter = new HomeModuleAdapter(getActivity(), moduleBeanList);
                    gv_home_module.setAdapter(adapter);
                    gv_home_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Grid position indexes moduleBeanList directly, so cell order is the
                            // response order followed by the "more" cell.
                            onModuleClick(moduleBeanList.get(position));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int errorCode, String msg) {

            }
        });
    }

    // Dispatches a home module click by its "free" type; 100 opens the more-apps screen
    public void onModuleClick(ModuleBean mBean) {
        if (mBean == null)
            return;
        // Every module except the "more" cell reports its sort value as the anchor type before
        // being routed.
        if (Integer.valueOf(mBean.getFree()) != 100 ){
            upgradeInfo(mBean.getSort());
        }
        switch (Integer.valueOf(mBean.getFree())) {
            case 0:
                // For free 0, an empty URL shows WaitOpenDialog instead of opening a web page.
                if (TextUtils.isEmpty(mBean.getUrl())) {
                    new WaitOpenDialog(getActivity()).show();
                } else {
                    Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                    intent.putExtra("title", mBean.getTitle());
                    intent.putExtra("url", mBean.getUrl());
                    startActivity(intent);
                }
                break;
            case 1:
                // For free 1, the module URL goes to preferences under "bus_url" rather than into
                // an intent extra, and the bus screen is then launched.
                PreferenceUtil.getInstance().putPreferences("bus_url", mBean.getUrl());
                launchActivity(PalmupBusActivity.class);
                break;
            case 2:
                // For free 2, the checks run in order: login, then certification (isRzbz), then QR
                // validation. For example, a logged-in, certified user without a validated QR code
                // goes to ScavengingActivity.
                if (UserInfo.isLogin()) {
                    if (!UserInfo.isRzbz()) {
                        launchActivity(CertificationActivity.class);
                    } else {
                        if (UserInfo.isValidationQrCode()) {
                            launchActivity(CarCodeActivity.class);
                        } else {
                            launchActivity(ScavengingActivity.class);
                        }
                    }

                } else {
                    launchActivity(LoginActivity.class);
                }
                break;
            case 3:
                launchActivity(UnusedTaoActivity.class);
                break;
            case 4:
                launchActivity(FacilitateActivity.class);
                break;
            case 5:
                // For free 5, the module URL field holds a phone number. It is shown in a dialog
                // and dialled only if the positive button is pressed.
                final String tel = mBean.getUrl();
                MyAlertDialog webDialog = new MyAlertDialog(getActivity()).builder();
                webDialog.setTitle("交通驾培报名热线");
                webDialog.setMsg(tel);
                webDialog.setPositiveButton(getResources().getString(R.string.boda), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.callPhone(getActivity(), tel);
                    }
                });
                webDialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
                break;
            case 8:
                launchActivity(TalraVikActivity.class);
                break;
            case 9:
                // For free 9, the same login and certification gate as case 2 applies. Before the
                // parking screen launches, a host and port are set on the Initializer singleton.
                if (UserInfo.isLogin()) {
                    if (!UserInfo.isRzbz()) {
                        launchActivity(CertificationActivity.class);
                    } else {
                        Initializer.getInstance().setHostAddress("203.0.113.10", "4431");
                        launchActivity(IntelligentParkingActivity.class);
                    }

                } else {
                    launchActivity(LoginActivity.class);
                }
                break;
            case 100:
                launchActivity(MoreAppActivity.class);
                break;
            case 2000:
                // For free 2000, the page opens in MoreWebViewActivity, but only for logged-in
                // users; others are sent to login.
                if (UserInfo.isLogin()) {
                    Intent intent = new Intent(getActivity(), MoreWebViewActivity.class);
                    intent.putExtra("title", mBean.getTitle());
                    intent.putExtra("url", mBean.getUrl());
                    startActivity(intent);
                }else{
                    launchActivity(LoginActivity.class);
                }
                break;
            case 2100:
                // For free 2100, logged-in users trigger getEncData, which opens its page only
                // after the server replies.
                if (UserInfo.isLogin())
                    getEncData();
                else
                    launchActivity(LoginActivity.class);
                break;
            // Any other code does nothing beyond the click report. Non-numeric free values are
            // parsed by Integer.valueOf before reaching this switch.
            default:
                break;
        }
    }

    // Fetches the encrypted data and opens the CCB page with it
    private void getEncData() {
        // The HUD is shown before posting and dismissed in both callbacks, so it never outlives
        // the request.
        kProgressHUD.show();
        String s = UserInfo.getUserId();
        Map<String, String> map = new HashMap<>();
        // The user id is sent as the "jsonStr" parameter.
        map.put("jsonStr", s);
        HttpUtil.getDefault().doPostAsync(URLUtils.getEncData, map, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                kProgressHUD.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String returnCode = jsonObject.getString("returnCode");
                    String datas = jsonObject.getString("datas");
                    // A returnCode of "-1" only shows a toast. Any other code passes "datas" to
                    // the imported main activity as the "posturl" extra. If either key is missing,
                    // the JSONException is printed and nothing opens.
                    if ("-1".equals(returnCode)) {
                        ToastUtil.show("对不起，没有搜索到相关数据！");
                    } else {
                        Intent intent = new Intent(getActivity(), CCBMainActivity.class);
                        intent.putExtra("posturl", datas);
                        startActivity(intent);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int errorCode, String msg) {
                kProgressHUD.dismiss();
            }
        });
    }

    // Reports a click on the given anchor type
    private void upgradeInfo(String ancType) {
        // The click report is fire-and-forget: both callbacks are empty, so its result and any
        // error are ignored. Callers pass "LEFT_IMG", "RIGHT_IMG" or a module's sort value.
        Map<String, String> map = new HashMap<>();
        map.put("ancType", ancType);
        HttpUtil.getDefault().doPostAsync(URLUtils.anchorPoint, map, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {

            }

            @Override
            public void onErrorMessage(int errorCode, String msg) {

            }
        });
    }
}
