/*
 * Lists recharge records in an EasyRecyclerView with pull-to-refresh and load-more, both driven by
 * request(). The pageIndex field is shared: refresh resets it to 1, and each successful reply
 * advances it. Before any request the list starts with ten default-constructed beans.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.RechargeListAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.RechargeListBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeListActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private EasyRecyclerView mRecyclerView;
    /**
     * One-based number of the next page to request, 20 records per page.
     */
    private int pageIndex = 1;
    private RechargeListAdapter rechargeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);

        mRecyclerView = getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        rechargeListAdapter = new RechargeListAdapter(this);
        // setAdapterWithProgress shows the progress view until the adapter has data.
        mRecyclerView.setAdapterWithProgress(rechargeListAdapter);
        //下拉刷新
        mRecyclerView.setRefreshListener(this);
        //上拉加载
        rechargeListAdapter.setMore(R.layout.view_more, this);
        rechargeListAdapter.setNoMore(R.layout.view_nomore);
        // Ten default-constructed beans are added, so the list has rows before any network reply.
        List listBeans = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            listBeans.add(new RechargeListBean());
        }
        rechargeListAdapter.addAll(listBeans);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.recharge_list);
    }

    @Override
    public void onRefresh() {
        // Resetting first makes the refresh request ask for pageNo 1.
        pageIndex = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * GETs one page of 20 with the current pageIndex. On a refresh reply the adapter is cleared
     * and scrolled to the top, and pageIndex goes from 1 to 2. On a load-more reply pageIndex is
     * incremented, so refresh then two load-mores request pages 1, 2 and 3. An error logs the
     * message, stops the refresh spinner and shows the empty view.
     */
    private void request(final boolean isRefreshOrMore) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("pageNo", pageIndex + "");
        HttpUtil.getDefault().doGetAsync(URLUtils.recharge_fetch_list, map, new CallbackOk() {

            @Override
            public void onResponse(String result) throws Exception {
                if (isRefreshOrMore) {
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    rechargeListAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }

            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                LogUtils.d("EasyRecyclerView", errorMsg);
                mRecyclerView.setRefreshing(false);
                mRecyclerView.showEmpty();
            }
        });
    }
}
