/*
 * Lists service entries of one type, given by the "value" extra, with pull-to-refresh, paging and
 * a category filter. request() posts page pageIndex of 20 items with the current subType and
 * auditStatus "2", and the adapter either replaces or extends its list with the result.
 * listDictData() loads the sub-categories for the same type and puts an "all" entry with id -1
 * first. Only after that does it wire the title bar's right text to open a popup list; picking an
 * entry sets subType and reloads from page 1. Tapping an item opens HomeServiceDetailActivity with
 * that item's id.
 */
package com.TalraVik.lyg.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.FaliTypeAdapter;
import com.TalraVik.lyg.adapter.RepairedServiceAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.bean.ServiceTypeBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairedServiceActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private String name;
    private String subType;
    private EasyRecyclerView mRecyclerView;
    private RepairedServiceAdapter repairedServiceAdapter;
    /**
     * Next page to request; it starts at 1 and moves forward only in the success callback.
     */
    private int pageIndex = 1;
    private String value;
    private List<ServiceTypeBean> serviceTypeBeanList;
    private TextView rightView;
    private PopupWindow popupWindow;
    private View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repaired_service);
        // "-1" matches the id of the "全部" entry built in listDictData, so the first load uses the
        // same subType as choosing that entry.
        subType = "-1";
        name = getIntent().getStringExtra("name");
        value = getIntent().getStringExtra("value");
        mRecyclerView = (EasyRecyclerView) getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        repairedServiceAdapter = new RepairedServiceAdapter(this);
        mRecyclerView.setAdapterWithProgress(repairedServiceAdapter);
        mRecyclerView.setRefreshListener(this);
        repairedServiceAdapter.setMore(R.layout.view_more, this);
        repairedServiceAdapter.setNoMore(R.layout.view_nomore);
        // The list and the category data are requested together; the category button gets its
        // click listener only once listDictData succeeds.
        onRefresh();
        listDictData();
        repairedServiceAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", repairedServiceAdapter.getAllData().get(position).getId());
                launchActivity(HomeServiceDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        rightView = titleBar.getRightText();
        rightView.setText("分类");
        titleBar.setTitle(name);
    }

    @Override
    public void onRefresh() {
        // Resets paging so the request asks for page 1 and its result replaces the list.
        pageIndex = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    private void request(final boolean isRefreshOrMore) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageNo", "" + pageIndex);
        params.put("serviceType",value);
        params.put("auditStatus","2");
        params.put("subType",subType);
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list, params, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                List<RepairedServiceBean> mNewsList = JsonUtil.fetchRepairedLists(result);
                // Paging example: a refresh asks for page 1 and on success sets pageIndex to 2;
                // each load-more then asks for the current page and increments, giving pages 2, 3
                // and so on. On refresh the adapter is cleared and scrolled to the top before the
                // new page is added.
                if (isRefreshOrMore) {
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    repairedServiceAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }
                repairedServiceAdapter.addAll(mNewsList);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                LogUtils.d("EasyRecyclerView", msg);
                mRecyclerView.setRefreshing(false);
                // A failed refresh shows the empty view; a failed load-more pauses the load-more
                // footer and keeps the items already shown.
                if (isRefreshOrMore) {
                    mRecyclerView.showEmpty();
                } else {
                    repairedServiceAdapter.pauseMore();
                }
            }
        });
    }

    private void listDictData(){
        Map<String,String>params = new HashMap<>();
        params.put("type",value);
        params.put("announce","new");
        HttpUtil.getDefault().doPostAsync(URLUtils.listDictData, params, new CallbackOk() {
            @Override
            public void onResponse(String arg0) {
                try {
                    JSONArray mArray = new JSONArray(arg0);
                    // The list is rebuilt on each success with "全部" (id -1) first and then each
                    // server entry's "value" as id and "label" as text, so popup positions map
                    // directly onto list indices.
                    serviceTypeBeanList = new ArrayList<>();
                    ServiceTypeBean serviceTypeBean = new ServiceTypeBean();
                    serviceTypeBean.setId("-1");
                    serviceTypeBean.setLabel("全部");
                    serviceTypeBeanList.add(serviceTypeBean);
                    for (int i = 0; i < mArray.length(); i++){
                        JSONObject jsonObject = mArray.getJSONObject(i);
                        ServiceTypeBean mServiceTypeBean = new ServiceTypeBean();
                        mServiceTypeBean.setId(jsonObject.getString("value"));
                        mServiceTypeBean.setLabel(jsonObject.getString("label"));
                        serviceTypeBeanList.add(mServiceTypeBean);
                    }
                    rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showWindow(rightView);
                        }
                    });
                } catch (JSONException e) {
                    // A parse error can leave the list partly built, and the click listener is not
                    // set.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int arg0, String arg1) {
                ToastUtil.show( arg1);
            }
        });
    }

    private void showWindow(View view1) {
        // The popup and its view are inflated once and reused; the adapter and item listener are
        // set again on every show.
        if (popupWindow == null) {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.popup_fali_type, null);
            popupWindow = new PopupWindow(view,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 在锚点下方显示
        popupWindow.showAsDropDown(view1, 0, 0);
        ListView lv_city = (ListView) view.findViewById(R.id.lv_fali_type);
        lv_city.setAdapter(new FaliTypeAdapter(this, serviceTypeBeanList));
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The chosen id becomes subType for all later pages, and onRefresh reloads from
                // page 1.
                subType = serviceTypeBeanList.get(position).getId();
                pageIndex = 1;
                onRefresh();
            }
        });
    }
}
