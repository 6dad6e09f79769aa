/*
 * Shows the current user's account transactions, 20 per page, from getQrAccountTransactionList,
 * with pull-to-refresh and load-more. Both actions go through request and share pageIndex: a
 * refresh resets it to 1 and replaces the rows, while a load-more appends the next page. A failed
 * refresh switches to the empty view, and a failed load-more pauses the footer.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.BillInfoAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.BillInfoBean;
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

public class BillInfoActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView mRecyclerView;
    private BillInfoAdapter billInfoAdapter;
    /**
     * Next page to request. It is raised only after a successful response, so a failed load-more
     * asks for the same page again.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_info);

        mRecyclerView = (EasyRecyclerView) getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        billInfoAdapter = new BillInfoAdapter(this);
        mRecyclerView.setAdapterWithProgress(billInfoAdapter);
        mRecyclerView.setRefreshListener(this);
        billInfoAdapter.setMore(R.layout.view_more, this);
        billInfoAdapter.setNoMore(R.layout.view_nomore);
        TextView tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The empty-view text is set before the first request, so a failed or empty first load
        // shows this message.
        tv_empty.setText("您的账单为空");
        onRefresh();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("账户明细");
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

    private void request(final boolean isRefreshOrMore) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getUserId());
        params.put("pageNo", pageIndex+"");
        params.put("pageSize", "20");
        HttpUtil.getDefault().doPostAsync(URLUtils.getQrAccountTransactionList, params, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                // Every raw response body is logged at error level under this tag.
                Log.e("TAG++++++", result);
                List<BillInfoBean> list = JsonUtil.fetchBillList(result);
                // Trace: a refresh sends pageNo=1, then the response raises pageIndex to 2, clears
                // the rows and scrolls to the top. The next load-more sends pageNo=2 and raises
                // pageIndex to 3.
                if (isRefreshOrMore) {
                    if(pageIndex == 1){
                        pageIndex++;
                    }
                    billInfoAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }
                billInfoAdapter.addAll(list);
            }

            @Override
            public void onErrorMessage(int code, String message) {
                LogUtils.d("EasyRecyclerView", message);
                // On failure, stop the refresh spinner; a refresh shows the empty view, a load-more pauses the footer.
                mRecyclerView.setRefreshing(false);
                if (isRefreshOrMore) {
                    mRecyclerView.showEmpty();
                } else {
                    // pageIndex is not raised on this path, so a retry from the paused footer
                    // requests the page that just failed.
                    billInfoAdapter.pauseMore();
                }
            }
        });
    }

}
