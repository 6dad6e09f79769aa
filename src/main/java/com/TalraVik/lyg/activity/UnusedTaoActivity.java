/*
 * Shows a screen for second-hand goods with a banner carousel, three promotional images and a
 * goods list that can be refreshed by pulling down. requestData fires four independent async
 * POSTs: two banner sets (photo flags 2 and 3), the goods list filtered by classId, and the
 * category list. Their callbacks fill shared fields and rebuild adapters. The category response
 * builds a dropdown popup, and choosing a category stores its id in classId and reloads the list.
 * Tapping a list row opens the detail screen with that item's id. Tapping a promo image first
 * requires login and certification, then opens the publish screen.
 */
package com.TalraVik.lyg.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.BannerAdapter;
import com.TalraVik.lyg.adapter.UnusedCateAdapter;
import com.TalraVik.lyg.adapter.UnusedTaoAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.BannerBean;
import com.TalraVik.lyg.bean.UnusedCategoryBean;
import com.TalraVik.lyg.bean.UnusedTaoBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.DensityUtils;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.ListViewForScrollView;
import com.TalraVik.lyg.view.VpSwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnusedTaoActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private LinearLayout lay_fabu;
    private LinearLayout layout_content;
    private RollPagerView rollPagerView;
    /**
     * Backs the carousel adapter; each banner response replaces it with a freshly parsed list.
     */
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    /**
     * Flag-3 banners whose indices 0, 1 and 2 feed the three promo images, and onClick reads the
     * same indices, so every access is guarded by a size check.
     */
    private List<BannerBean> bannerGGList = new ArrayList<>();
    private ListViewForScrollView lv_xianzhi_tie;
    private PopupWindow popupWindow;
    private GridView gv_jiazheng_type;
    private KProgressHUD kProgressHUD;
    /**
     * Category filter sent with every list request; it starts empty and only a popup choice
     * changes it, so a pull-to-refresh keeps the last chosen category.
     */
    private String classId = "";

    private List<UnusedCategoryBean> serviceTypeBeanList = new ArrayList<>();
    /**
     * Stays null until the first list response; row clicks index it by position because the
     * adapter is built from this same list.
     */
    private List<UnusedTaoBean> unusedTaoBeanList;
    private ImageView iv_xianzhi_pic1;
    private ImageView iv_xianzhi_pic2;
    private ImageView iv_xianzhi_pic3;
    private TextView rightTextView;
    private VpSwipeRefreshLayout swipe_refresh_widget;

    /**
     * Message 100 stops the pull-to-refresh spinner; requestBanner posts it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    swipe_refresh_widget.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_unused_tao);
        this.swipe_refresh_widget = (VpSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        this.lv_xianzhi_tie = (ListViewForScrollView) findViewById(R.id.lv_xianzhi_tie);
        this.rollPagerView = (RollPagerView) findViewById(R.id.rollPagerView);
        this.lay_fabu = (LinearLayout) findViewById(R.id.lay_fabu);
        this.layout_content = (LinearLayout) findViewById(R.id.layout_content);
        this.iv_xianzhi_pic1 = (ImageView) findViewById(R.id.iv_xianzhi_pic1);
        this.iv_xianzhi_pic2 = (ImageView) findViewById(R.id.iv_xianzhi_pic2);
        this.iv_xianzhi_pic3 = (ImageView) findViewById(R.id.iv_xianzhi_pic3);
        this.iv_xianzhi_pic1.setOnClickListener(this);
        this.iv_xianzhi_pic2.setOnClickListener(this);
        this.iv_xianzhi_pic3.setOnClickListener(this);

        // One HUD is kept for the screen's lifetime; request shows it and both of its callbacks
        // dismiss it.
        this.kProgressHUD = KProgressHUD.create(this);

        requestData();

        this.lv_xianzhi_tie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                Bundle localBundle = new Bundle();
                localBundle.putString("id", ((UnusedTaoBean) UnusedTaoActivity.this.unusedTaoBeanList.get(paramInt)).getId());
                UnusedTaoActivity.this.launchActivity(UnusedTaoDetailActivity.class, localBundle);
            }
        });

        swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh re-runs all four requests, so banners, categories and the list (still
                // filtered by the current classId) are reloaded together.
                requestData();
            }
        });
    }

    /**
     * The four requests are independent and their responses can arrive in any order, so each
     * callback builds only its own part of the UI.
     */
    private void requestData() {
        requestBanner(2);
        requestBanner(3);
        request();
        goodsClass();
    }


    public void initializeTitleBar(CTitleBar bar) {
        bar.setTitle(R.string.xianzhitao);
        this.rightTextView = bar.getRightText();
        this.rightTextView.setText(R.string.fenlei);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.fenlei);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        rightTextView.setCompoundDrawables(null, null, drawable2, null);
        // The padding between the label and the icon is given in raw pixels, not dp.
        rightTextView.setCompoundDrawablePadding(20);
        this.rightTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // The popup only exists once the categories have loaded
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(UnusedTaoActivity.this.rightTextView, 0, 0);
                }
            }
        });
    }

    /**
     * Rebuilt on every flag-2 response: white hint dots, 5dp bottom padding and a 3000 ms
     * auto-play interval.
     */
    private void addRollPageViewBanner() {
        rollPagerView.setHintView(new ColorPointHintView(this, Color.WHITE, Color.parseColor("#7a735c")));
        rollPagerView.setHintPadding(0, 0, 0, DensityUtils.dp2px(5));
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAdapter(new BannerAdapter(rollPagerView, this, bannerBeanList));
    }


    /**
     * The popup and its grid are inflated only once; every categories response then attaches a new
     * adapter and a new click listener to the existing grid.
     */
    private void initPopupWindow() {
        if (this.popupWindow == null) {
            View localView2 = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.view_unusedcate, null);
            // -1 and -2 are the match-parent and wrap-content layout constants, so the popup spans
            // the full width and is as tall as its content.
            this.popupWindow = new PopupWindow(localView2, -1, -2);
            this.gv_jiazheng_type = (GridView) localView2.findViewById(R.id.gv_jiazheng_type);
            ((RelativeLayout) localView2.findViewById(R.id.rl_xianzhi_biaoti)).setVisibility(View.GONE);
        }
        this.gv_jiazheng_type.setAdapter(new UnusedCateAdapter(this, serviceTypeBeanList));
        this.gv_jiazheng_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                // Choosing a category replaces the filter, closes the popup and reloads the goods
                // list with the new classId.
                classId = (UnusedTaoActivity.this.serviceTypeBeanList.get(paramInt)).getId();
                UnusedTaoActivity.this.popupWindow.dismiss();
                request();
            }
        });
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a tap outside
        // the popup dismisses it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    private void goodsClass() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "");
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsClass, params, new CallbackOk() {
            public void onResponse(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONArray array = object.getJSONArray("data");
                    // The list is cleared before it is refilled so repeated refreshes do not
                    // duplicate categories.
                    UnusedTaoActivity.this.serviceTypeBeanList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        UnusedCategoryBean bean = new UnusedCategoryBean();
                        // getString throws if a key is missing; the loop then stops and
                        // initPopupWindow is skipped, but the entries added before the throw stay
                        // in the cleared list.
                        bean.setId(jsonObject.getString("value"));
                        bean.setName(jsonObject.getString("label"));
                        bean.setPic(jsonObject.getString("classImg"));
                        UnusedTaoActivity.this.serviceTypeBeanList.add(bean);
                    }
                    initPopupWindow();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onErrorMessage(int paramInt, String paramString) {
                UnusedTaoActivity.this.kProgressHUD.dismiss();
                // A failure only shows the server message; any popup built earlier stays in place.
                ToastUtil.show(paramString);
            }
        });
    }

    private void request() {
        this.kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("classId", this.classId);
        // Always asks for a single page of up to 100 items; there is no paging.
        params.put("pageSize", "100");
        params.put("pageNo", "1");
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsWare, params, new CallbackOk() {
            public void onResponse(String data) {
                UnusedTaoActivity.this.kProgressHUD.dismiss();
                // The content area becomes visible only after the first successful list response.
                layout_content.setVisibility(View.VISIBLE);
                // Each response replaces the list and the adapter wholesale rather than appending
                // to them.
                unusedTaoBeanList = JsonUtil.fetchUnusedTaoList(data);
                UnusedTaoAdapter adapter = new UnusedTaoAdapter(UnusedTaoActivity.this, unusedTaoBeanList);
                lv_xianzhi_tie.setAdapter(adapter);
            }

            public void onErrorMessage(int paramInt, String paramString) {
                UnusedTaoActivity.this.kProgressHUD.dismiss();
            }
        });
    }

    /**
     * photoFlag selects the banner set: 2 rebuilds the carousel and 3 fills the three promo
     * images; any other value is parsed but used for neither.
     */
    private void requestBanner(final int photoFlag) {
        Map params = new HashMap();
        params.put("photoFlag", photoFlag + "");
        HttpUtil.getDefault().doPostAsync(URLUtils.photopage, params, new CallbackOk() {
            public void onResponse(String data) {
                bannerBeanList = JsonUtil.fetchHomeBannerList(data);

                if (photoFlag == 2) {
                    addRollPageViewBanner();
                } else if (photoFlag == 3) {
                    bannerGGList = JsonUtil.fetchHomeBannerList(data);
                    // With fewer than three entries, the missing slots load null; for example,
                    // with two banners, pic3 has no other drawable set and keeps placeholder 3.
                    if (bannerGGList.size() > 0) {
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.xianzhitaoguanggao1);
                        Glide.with(UnusedTaoActivity.this)
                                .load(bannerGGList.get(0).getPhotoLink())
                                .apply(options)
                                .into(iv_xianzhi_pic1);

                        RequestOptions options1 = new RequestOptions()
                                .placeholder(R.mipmap.xianzhitaoguanggao2);
                        Glide.with(UnusedTaoActivity.this)
                                .load(bannerGGList.size() > 1 ? bannerGGList.get(1).getPhotoLink() : null)
                                .apply(options1)
                                .into(iv_xianzhi_pic2);

                        RequestOptions options2 = new RequestOptions()
                                .placeholder(R.mipmap.xianzhitaoguanggao3);
                        Glide.with(UnusedTaoActivity.this)
                                .load(bannerGGList.size() > 2 ? bannerGGList.get(2).getPhotoLink() : null)
                                .apply(options2)
                                .into(iv_xianzhi_pic3);
                    }
                }
            }

            public void onErrorMessage(int paramInt, String paramString) {
                // Banner failures are only logged and the current images stay.
                LogUtils.d("EasyRecyclerView", paramString);
            }
        });

        // Runs right after the request is posted, not inside the callback, so during a
        // pull-to-refresh the spinner is stopped without waiting for any response; each refresh
        // reaches this line twice.
        if(swipe_refresh_widget.isRefreshing()){
            mHandler.sendEmptyMessageDelayed(100, 0);
        }
    }


    /**
     * Returns true only for a logged-in, certified user; otherwise it opens the login or
     * certification screen and returns false.
     */
    private boolean checkCer() {
        if (UserInfo.isLogin()) {
            if (!UserInfo.isRzbz()) {
                launchActivity(CertificationActivity.class);
                return false;
            }
        } else {
            launchActivity(LoginActivity.class);
            return false;
        }
        return true;
    }

    public void onClick(View view) {
        if (!checkCer()) {
            return;
        }
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_xianzhi_pic1:
                // If the tapped slot has no banner, the switch breaks early and the publish screen
                // still opens with an empty bundle; for example, with one banner, tapping pic2
                // sends no goodsClass or goodsName.
                if (bannerGGList.size() < 1) break;
                bundle.putString("goodsClass", bannerGGList.get(0).getGoodsClass());
                bundle.putString("goodsName", bannerGGList.get(0).getGoodsName());
                break;
            case R.id.iv_xianzhi_pic2:
                if (bannerGGList.size() < 2) break;
                bundle.putString("goodsClass", bannerGGList.get(1).getGoodsClass());
                bundle.putString("goodsName", bannerGGList.get(1).getGoodsName());
                break;
            case R.id.iv_xianzhi_pic3:
                if (bannerGGList.size() < 3) break;
                bundle.putString("goodsClass", bannerGGList.get(2).getGoodsClass());
                bundle.putString("goodsName", bannerGGList.get(2).getGoodsName());
                break;
        }

        launchActivity(PublishUnusedActivity.class, bundle);
    }

}
