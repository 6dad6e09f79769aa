/*
 * Shows a recharge record list in an EasyRecyclerView with pull-to-refresh and load-more footers,
 * titled with the recharge_list string. onCreate wires the layout manager, error view, adapter and
 * listeners, then adds ten empty RechargeListBean items to the adapter. A refresh resets pageIndex
 * to 1 and a load-more keeps it; both go through request, which asks URLUtils.recharge_fetch_list
 * for 20 records of the current page and moves pageIndex forward on success. On a failed request
 * the refresh spinner is stopped and the empty view is shown.
 */
package com.TalraVik.lyg.zhgc.activity;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.adapter.RechargeListAdapter;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.bean.RechargeListBean;
import com.TalraVik.lyg.zhgc.utils.CallbackOk;
import com.TalraVik.lyg.zhgc.utils.HttpUtil;
import com.TalraVik.lyg.zhgc.utils.LogUtils;
import com.TalraVik.lyg.zhgc.utils.URLUtils;
import com.TalraVik.lyg.zhgc.view.CTitleBar;
import com.TalraVik.lyg.zhgc.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeListActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener{

    /**
     * 1-based page number sent as pageNo; it names the page the next request will fetch.
     */
    private int pageIndex = 1;

    private EasyRecyclerView mRecyclerView;

    private RechargeListAdapter rechargeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        mRecyclerView = (EasyRecyclerView) getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        rechargeListAdapter = new RechargeListAdapter(this);
        // setAdapterWithProgress shows the progress view until the adapter receives data.
        mRecyclerView.setAdapterWithProgress(rechargeListAdapter);

       mRecyclerView.setRefreshListener(this);
        // The more and no-more footer layouts are attached to the adapter, which calls onLoadMore
        // when the more footer comes into view.
        rechargeListAdapter.setMore(R.layout.view_more, this);
        rechargeListAdapter.setNoMore(R.layout.view_nomore);

        List<RechargeListBean> rechargeListBeans = new ArrayList<>();
        for (int i= 0;i< 10;i++){
            RechargeListBean listBean = new RechargeListBean();
            rechargeListBeans.add(listBean);
        }
        rechargeListAdapter.addAll(rechargeListBeans);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.recharge_list);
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


    /**
     * isRefreshOrMore is true for a pull-to-refresh and false for a load-more; both send the
     * current pageIndex as a string with a page size of 20.
     */
    private void request(final boolean isRefreshOrMore){
        Map params = new HashMap();
        params.put("pageSize","20");
        params.put("pageNo",pageIndex+"");
        HttpUtil.getDefault().doGetAsync(URLUtils.recharge_fetch_list, params, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                if(isRefreshOrMore) {
                    // After a refresh pageIndex is 1, so it becomes 2 and the next load-more asks
                    // for page 2; the adapter is then cleared and the list scrolled back to the
                    // top.
                    if (pageIndex == 1) pageIndex++;
                    rechargeListAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    // Load-more advances the page after each successful call, so page 2 becomes 3.
                    pageIndex++;
                }

            }

            @Override
            public void onErrorMessage(int code, String msg) {
                LogUtils.d("EasyRecyclerView", msg);
                // Stopping the refresh indicator here keeps the spinner from staying on after an
                // error.
                mRecyclerView.setRefreshing(false);
                mRecyclerView.showEmpty();
            }
        });
    }

}
