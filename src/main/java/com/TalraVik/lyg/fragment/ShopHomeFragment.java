/*
 * Builds the shop home screen: a banner carousel, a grid of goods categories, and buttons that
 * open shop web pages. createSubView binds the views and fires four asynchronous POST requests.
 * The banner response fills the RollPagerView and the category response fills the grid. The goods
 * and message responses are parsed as a "data" array. Each page opened from here is a
 * BaseWebViewActivity with a SHOP_URL address that carries the user id and titleHeight=16; the
 * back button closes the host activity.
 */
package com.TalraVik.lyg.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.BannerAdapter;
import com.TalraVik.lyg.adapter.HomeModuleAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.base.BaseWebViewActivity;
import com.TalraVik.lyg.bean.BannerBean;
import com.TalraVik.lyg.bean.ModuleBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.DensityUtils;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.GridViewForScrollView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopHomeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private RollPagerView rollPagerView;//轮播图
    /**
     * Starts as an empty list and is replaced wholesale by each banner response.
     */
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    /**
     * Assigned only inside the category response; the grid click handler reads it by position.
     */
    private List<ModuleBean> moduleBeanList;
    private ImageView iv_message, iv_shop_pic1, iv_shop_pic2, iv_shop_pic3, iv_shop_back;
    private TextView tv_shop_search;
    private GridViewForScrollView gv_home_module;

    /**
     * Opens the goods detail page with an empty goodsId; it is attached only to the first picture.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jumpToShopDetail("");
        }
    };

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_home, container, false);
        rollPagerView = (RollPagerView) view.findViewById(R.id.rollPagerView);
        gv_home_module = (GridViewForScrollView) view.findViewById(R.id.gv_home_module);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);//消息
        tv_shop_search = (TextView) view.findViewById(R.id.tv_shop_search);//搜索
        iv_message.setOnClickListener(this);
        tv_shop_search.setOnClickListener(this);
        iv_shop_pic1 = (ImageView) view.findViewById(R.id.iv_shop_pic1);//图1
        iv_shop_pic2 = (ImageView) view.findViewById(R.id.iv_shop_pic2);//图2
        iv_shop_pic3 = (ImageView) view.findViewById(R.id.iv_shop_pic3);//图3
        iv_shop_pic1.setOnClickListener(onClickListener);
        // Each call returns immediately, and each callback updates only the views it owns.
        requestBanner(5);//请求商城轮播图
        selectMessage();//信息
        shopgoods_discount();//热销商品
        classExhibition();//分类展示

        return view;
    }

    /**
     * 跳转商品详情
     *
     * @param goodsId
     */
    private void jumpToShopDetail(String goodsId) {
        Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
        intent.putExtra("title", "");
        // Only the detail page sets isVisibility, with the value 1.
        intent.putExtra("isVisibility", 1);
        // goodsId is appended unencoded, so an empty id yields "goodsId=&titleHeight=16".
        intent.putExtra("url", URLUtils.SHOP_URL + "/goods/details?userId=" + UserInfo.getUserId()
                + "&goodsId=" + goodsId + "&titleHeight=16");
        startActivity(intent);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The back button is looked up here through getView rather than in createSubView, so its
        // click listener is attached in initViews.
        iv_shop_back = (ImageView) getView(R.id.iv_shop_back);
        iv_shop_back.setOnClickListener(this);
    }

    /**
     * 请求轮播图数据
     *
     * @param photoFlag
     */
    private void requestBanner(int photoFlag) {
        Map<String, String> map = new HashMap<>();
        // The flag travels as a decimal string, e.g. 5 becomes "5".
        map.put("photoFlag", photoFlag + "");
        HttpUtil.getDefault().doPostAsync(URLUtils.photopage, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                // The response replaces the list, and the carousel is rebuilt from it.
                bannerBeanList = JsonUtil.fetchHomeBannerList(result);
                addRollPageViewBanner();
            }

            @Override
            public void onErrorMessage(int error_code, String message) {
                LogUtils.d("EasyRecyclerView", message);
            }
        });
    }

    /**
     * 轮播图添加数据
     */
    private void addRollPageViewBanner() {
        // The response can arrive after the fragment has left its activity; without this check the
        // hint view and adapter would get a null context.
        if (getActivity() == null) {
            return;
        }
        // Active and inactive dot colors are given as hex strings, and the dots sit 5 dp above the
        // bottom edge (converted to pixels).
        rollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.parseColor("#ffb201"), Color.parseColor("#F4F4F4")));
        rollPagerView.setHintPadding(0, 0, 0, DensityUtils.dp2px(5));
        // Slides advance every 3000 ms, i.e. every 3 seconds.
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAdapter(new BannerAdapter(rollPagerView, getActivity(), bannerBeanList));
    }

    /**
     * 分类商品展示模块接口
     */
    private void classExhibition() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.classExhibition, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-array "data" throws JSONException, so the grid keeps
                    // whatever it showed before.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    moduleBeanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        ModuleBean moduleBean = new ModuleBean();
                        // label becomes the title, classImg the image URL and value the free
                        // field; the click handler sends that field as the list type.
                        moduleBean.setTitle(json.getString("label"));
                        moduleBean.setImgUrl(json.getString("classImg"));
                        moduleBean.setFree(json.getString("value"));
                        moduleBeanList.add(moduleBean);
                    }
                    HomeModuleAdapter homeModuleAdapter = new HomeModuleAdapter(getActivity(), moduleBeanList);
                    gv_home_module.setAdapter(homeModuleAdapter);
                    gv_home_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                            intent.putExtra("title", "Llal");
                            // type and typeName pass through Uri.encode so that non-ASCII names or
                            // spaces survive in the query; the user id is not encoded.
                            intent.putExtra("url", URLUtils.SHOP_URL + "/goods/list?userId="
                                    + UserInfo.getUserId() + "&type=" + Uri.encode(moduleBeanList.get(position).getFree()) + "&typeName=" + Uri.encode(moduleBeanList.get(position).getTitle()) + "&titleHeight=16");
                            startActivity(intent);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int error_code, String message) {

            }
        });
    }

    /**
     * 热门商品
     */
    private void shopgoods_discount() {
        final Map<String, String> map = new HashMap<>();
        // Asks for goods with goodsKid "1".
        map.put("goodsKid", "1");
        HttpUtil.getDefault().doPostAsync(URLUtils.shopgoods_discount, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int error_code, String message) {

            }
        });
    }

    /**
     * 信息
     */
    private void selectMessage() {
        final Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.selectMessage, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int error_code, String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the host activity; the message and search buttons open their
        // shop pages with the user id.
        switch (v.getId()) {
            case R.id.iv_shop_back:
                getActivity().finish();
                break;
            case R.id.iv_message:
                Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", URLUtils.SHOP_URL + "/message/list?userId=" + UserInfo.getUserId() + "&titleHeight=16");
                startActivity(intent);
                break;
            case R.id.tv_shop_search:
                Intent intent1 = new Intent(getActivity(), BaseWebViewActivity.class);
                intent1.putExtra("title", "");
                intent1.putExtra("url", URLUtils.SHOP_URL + "/search/result?userId=" + UserInfo.getUserId() + "&titleHeight=16");
                startActivity(intent1);
                break;
        }
    }
}
