/*
 * Lists home-service entries page by page, filtered by a sub-type chosen from a popup under the
 * title bar's right text, and opens HomeServiceDetailActivity with a tapped entry's id. Refresh
 * and load-more share request and pageIndex: a refresh resets it to 1 and each successful response
 * moves it on. listDictData loads the category list separately; only when it succeeds does the
 * "分类" text get its click listener, so the popup cannot open before serviceTypeBeanList is set.
 * Choosing a category stores its id in subType and reloads from page 1.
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
import com.TalraVik.lyg.adapter.HomeServiceAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.HomeServiceBean;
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

public class HomeServiceActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private EasyRecyclerView mRecyclerView;
    private HomeServiceAdapter homeServiceAdapter;
    private int pageIndex = 1;
    private PopupWindow popupWindow;
    private View view;
    private TextView rightView;
    /**
     * "-1" is the id of the "全部" entry placed first in the category list, and it is also the
     * starting filter.
     */
    private String subType = "-1";
    /**
     * Null until listDictData succeeds; each successful load rebuilds it with the "全部" entry at
     * index 0.
     */
    private List<ServiceTypeBean> serviceTypeBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service);
        mRecyclerView =(EasyRecyclerView) getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        homeServiceAdapter = new HomeServiceAdapter(this);
        mRecyclerView.setAdapterWithProgress(homeServiceAdapter);
        mRecyclerView.setRefreshListener(this);
        homeServiceAdapter.setMore(R.layout.view_more, this);
        homeServiceAdapter.setNoMore(R.layout.view_nomore);
        onRefresh();
        listDictData();
        homeServiceAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", ((HomeServiceBean)homeServiceAdapter.getItem(position)).getId());
                launchActivity(HomeServiceDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.jiazhengfuwu);
        rightView = titleBar.getRightText();
        rightView.setText("分类");
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    private void request(final boolean isRefreshOrMore){
        Map<String, String> params = new HashMap<>();
        params.put("pageSize","20");
        params.put("pageNo",pageIndex+"");
        // These filters go with every page request; subType is the only one the user can change.
        params.put("serviceType","3");
        params.put("auditStatus","2");
        params.put("subType",subType);
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list, params, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                List<HomeServiceBean> serviceBeanList = JsonUtil.fetchHomeList(response);
                if(isRefreshOrMore){
                    // After a refresh pageIndex becomes 2, so the next load-more asks for page 2;
                    // a successful load-more moves it on by one.
                    if(pageIndex == 1)
                        pageIndex++;
                    // Clearing before addAll makes a refreshed or newly filtered list replace the
                    // old items.
                    homeServiceAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                }else{
                    pageIndex++;
                }
                homeServiceAdapter.addAll(serviceBeanList);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                LogUtils.d(com.jude.easyrecyclerview.EasyRecyclerView.class.getSimpleName(), msg);
                mRecyclerView.setRefreshing(false);
                // On failure the spinner stops. A failed refresh shows the empty view; a failed
                // load-more keeps the loaded items and pauses loading more.
                if (isRefreshOrMore)
                    mRecyclerView.showEmpty();
                else
                    homeServiceAdapter.pauseMore();
            }
        });
    }

    private void listDictData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        params.put("announce", "new");
        HttpUtil.getDefault().doPostAsync(URLUtils.listDictData, params, new CallbackOk() {

            @Override
            public void onResponse(String response) {
                try {
                    ServiceTypeBean serviceTypeBean = null;
                    // The response is read as a top-level array of objects whose value becomes the
                    // id sent as subType and whose label is shown.
                    JSONArray jsonArray = new JSONArray(response);
                    serviceTypeBeanList = new ArrayList<>();
                    serviceTypeBeanList.add(new ServiceTypeBean("-1","全部"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        serviceTypeBean = new ServiceTypeBean();
                        serviceTypeBean.setId(jsonObject.getString("value"));
                        serviceTypeBean.setLabel(jsonObject.getString("label"));
                        serviceTypeBeanList.add(serviceTypeBean);
                    }
                    // The popup listener is attached only here, after the list is built.
                    rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showWindow(rightView);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 显示popupWindow
     */
    private void showWindow(View parent) {
        // The popup and its inflated view are made once and reused on later opens.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.popup_fali_type, null);
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent, 0, 0);
        ListView lv_fali_type = (ListView) view.findViewById(R.id.lv_fali_type);
        // A new adapter and item listener are bound on every open, built from the current category
        // list.
        lv_fali_type.setAdapter(new FaliTypeAdapter(this, serviceTypeBeanList));
        lv_fali_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Positions map straight into serviceTypeBeanList because the adapter was built
                // from it; e.g. position 0 selects "-1", the unfiltered list.
                subType = serviceTypeBeanList.get(position).getId();
                pageIndex = 1;
                onRefresh();
            }
        });
    }
}
