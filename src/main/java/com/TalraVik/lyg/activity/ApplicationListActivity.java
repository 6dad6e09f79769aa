/*
 * Shows a paged list of locations for the category in the "application" intent extra, fetched by
 * POST, and opens a MapDialog with the device position and a row's detail address when that row is
 * tapped. Pull-to-refresh and load-more both go through request and share pageIndex: a refresh
 * resets it to 1 and replaces the rows, while a load-more appends. Location callbacks fill
 * startLat/startLng asynchronously, so a tap before the first successful fix passes "0.0" for
 * both. The title bar text comes from the "title" extra.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.ApplicationListAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.ApplicationListBean;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MapDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationListActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView mRecyclerView;
    private ApplicationListAdapter applicationListAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Next page number to ask for; it starts at 1 and is raised only after a successful response,
     * so a failed request repeats the same page.
     */
    private int pageIndex = 1;
    private String application;
    /**
     * Written only by location callbacks whose error code is 0, and left at the default 0.0 until
     * then.
     */
    private double startLng;//开始经纬度
    private double startLat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);

        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setErrorView(R.layout.view_error);
        applicationListAdapter = new ApplicationListAdapter(this);
        // The progress view stays up until the adapter first receives data.
        mRecyclerView.setAdapterWithProgress(applicationListAdapter);
        mRecyclerView.setRefreshListener(this);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        applicationListAdapter.setMore(R.layout.view_more, this);
        applicationListAdapter.setNoMore(R.layout.view_nomore);
        applicationListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MapDialog dialog = new MapDialog(ApplicationListActivity.this);
                // The coordinates are turned into strings by concatenation, for example 34.6
                // becomes "34.6". The position indexes the adapter's full data list.
                dialog.setInfo(startLat + "", startLng + "", applicationListAdapter.getAllData().get(position).getDetailAddress());
                dialog.show();
            }
        });
        LocationUtils.getInstance().init(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only a non-null fix with error code 0 is used; a failed fix keeps the previous
                // coordinates.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    startLng = aMapLocation.getLongitude();
                    startLat = aMapLocation.getLatitude();
                }
            }
        });
        application = getIntent().getStringExtra("application");
        // Runs after application is read, so the first request already carries the category.
        onRefresh();
        LocationUtils.getInstance().init(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    startLng = aMapLocation.getLongitude();
                    startLat = aMapLocation.getLatitude();
                }
            }
        });

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        request(true);
    }

    private void request(final boolean isRefreshOrMore) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageNo", pageIndex + "");
        params.put("application", application);
        HttpUtil.getDefault().doPostAsync(URLUtils.applictionareapage, params, new CallbackOk() {
            @Override
            public void onResponse(String result) throws Exception {
                List<ApplicationListBean> list = JsonUtil.fetchApplicationList(result);

                // Trace: a refresh sends pageNo=1, then the response raises pageIndex to 2, clears
                // the old rows and scrolls to the top. The next load-more sends pageNo=2 and
                // raises pageIndex to 3.
                if (isRefreshOrMore) {
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    applicationListAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }
                // After a refresh this fills the cleared adapter; after a load-more it appends to
                // the rows already shown.
                applicationListAdapter.addAll(list);

            }

            @Override
            public void onErrorMessage(int code, String msg) {
                // Both a failed refresh and a failed load-more end here, so either one stops the
                // spinner and switches to the empty view.
                mRecyclerView.setRefreshing(false);
                mRecyclerView.showEmpty();
            }
        });
    }
}
