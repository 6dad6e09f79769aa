/*
 * Lists the user's ride records in pages of 20, with pull-to-refresh and load-more. pageIndex
 * holds the next page to request: onRefresh resets it to 1 and request advances it only after a
 * successful response. On an error it is left unchanged, so retrying asks for the same page.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.CarRecordAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.CarRecordBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘车记录
 */
public class CarRecordActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView mRecyclerView;
    private CarRecordAdapter carRecordAdapter;
    /**
     * The next page number to request; it is only incremented inside a successful response.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_record);

        mRecyclerView = getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        carRecordAdapter = new CarRecordAdapter(this);
        mRecyclerView.setAdapterWithProgress(carRecordAdapter);

        mRecyclerView.setRefreshListener(this);
        carRecordAdapter.setMore(R.layout.view_more, this);
        carRecordAdapter.setNoMore(R.layout.view_nomore);

        ((TextView) findViewById(R.id.tv_empty)).setText("您还没有乘车记录");

        // The first page is loaded through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.chengchejilu);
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
     * isRefreshOrMore is true for a refresh and false for load-more. Trace: a refresh requests
     * page 1, then sets pageIndex to 2 and replaces the list; the next load-more requests page 2
     * and sets pageIndex to 3.
     */
    private void request(final boolean isRefreshOrMore) {
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("pageSize", "20");
        requestParamsMap.put("pageNo", pageIndex + "");
        requestParamsMap.put("userId", UserInfo.getUserId());

        HttpUtil.getDefault().doPostAsync(URLUtils.demorecordpage, requestParamsMap, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                List<CarRecordBean> carRecordBeans = JsonUtil.fetchCarRecordList(response);
                if (isRefreshOrMore) {
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    // A refresh clears the old items and scrolls to the top before the new page is
                    // added, so the list is not duplicated and does not keep its old scroll
                    // position.
                    carRecordAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }

                carRecordAdapter.addAll(carRecordBeans);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                mRecyclerView.setRefreshing(false);
                // A failed refresh shows the empty view. A failed load-more pauses the footer
                // instead, keeping the items already shown.
                if (isRefreshOrMore) {
                    mRecyclerView.showEmpty();
                } else {
                    carRecordAdapter.pauseMore();
                }
            }
        });
    }
}
