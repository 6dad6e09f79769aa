/*
 * Lists the current user's delisted goods in a paged, pull-to-refresh list. onRefresh and
 * onLoadMore both go through request, and pageIndex is their shared cursor: it is sent as "pageNo"
 * and advanced only after a page arrives. A refresh clears the adapter before adding the first
 * page, while a load-more appends to it.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.AlreadyDownAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UnusedPublishBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlreadyDownActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private EasyRecyclerView mRecyclerView;
    private AlreadyDownAdapter alreadyDownAdapter;
    /**
     * Next page to request, starting at 1; each page holds up to 20 items.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_down);
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(AlreadyDownActivity.this));
        //设置加载错误时显示的view
        mRecyclerView.setErrorView(R.layout.view_error);
        alreadyDownAdapter = new AlreadyDownAdapter(this);
        //添加带进度圈的adapter到总adapter里面
        mRecyclerView.setAdapterWithProgress(alreadyDownAdapter);
        //下拉刷新
        mRecyclerView.setRefreshListener(this);
        //添加更多
        alreadyDownAdapter.setMore(R.layout.view_more, this);
        //没有更多的view
        alreadyDownAdapter.setNoMore(R.layout.view_nomore);

        final TextView tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setText("您还没有下架的宝贝");
        onRefresh();
    }

    @Override
    public void initializeTitleBar(CTitleBar cTitleBar) {
        cTitleBar.setTitle(R.string.yixiajiabaobei);
    }

    /**
     * 刷新触发
     */
    @Override
    public void onRefresh() {
        // Resetting before the request makes a refresh always fetch page 1, whatever was loaded
        // before.
        this.pageIndex = 1;
        request(true);
    }

    /**
     * 加载更多触发
     */
    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * isRefreshOrMore is true for a refresh and false for a load-more. Trace: a refresh sends
     * pageNo 1 and then pageIndex becomes 2; the first load-more sends 2 and moves it to 3.
     */
    private void request(final boolean isRefreshOrMore) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("pageSize", "20");
        map.put("pageNo", this.pageIndex + "");
        HttpUtil.getDefault().doGetAsync(URLUtils.selectGoodsDown, map, new CallbackOk() {
            @Override
            public void onResponse(String result) throws Exception {
                List<UnusedPublishBean> unusedPublishBeans = JsonUtil.fetchUnusedPublishList(result);
                if (isRefreshOrMore) {
                    // After a refresh pageIndex is still 1, so this step sets it to 2 for the next
                    // load-more.
                    if (pageIndex == 1) {
                        pageIndex++;
                    }

                    alreadyDownAdapter.clear();
                    // Scrolling to the top keeps the view from staying at the old offset after the
                    // list is replaced.
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }

                alreadyDownAdapter.addAll(unusedPublishBeans);
            }

            @Override
            public void onErrorMessage(int errorCode, String errorDesp) {
                LogUtils.d("EasyRecyclerView", errorDesp);
                mRecyclerView.setRefreshing(false);
                mRecyclerView.showEmpty();
            }
        });

    }

    /**
     * Removes one bean from the displayed list and redraws it; no server call is made here.
     */
    public void onItemDelete(UnusedPublishBean imageBeans) {
        alreadyDownAdapter.remove(imageBeans);
        alreadyDownAdapter.notifyDataSetChanged();
    }
}
