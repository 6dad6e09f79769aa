/*
 * Shows the list of opened bus routes in a pull-to-refresh recycler view, filled from a GET
 * request whose JSON is parsed by JsonUtil.fetchOpenRoute. onCreate sets up the adapter with a
 * progress view and makes a first non-refresh request. Pull-to-refresh and load-more both go
 * through request, and the two differ only in whether the adapter is cleared first.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.OpenRouteAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.OpenRouteBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenRouteActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView mRecyclerView;//recyclerView
    /**
     * Counts pages loaded: it is reset to 1 on refresh and advanced after each response.
     */
    private int pageIndex = 1;
    private OpenRouteAdapter openRouteAdapter;
    private List<OpenRouteBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_route);

        mRecyclerView = (EasyRecyclerView) getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        openRouteAdapter = new OpenRouteAdapter(this);
        mRecyclerView.setAdapterWithProgress(openRouteAdapter);
        mRecyclerView.setRefreshListener(this);
        request(false);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.kaitongluxian);
    }

    @Override
    public void onRefresh() {
        pageIndex =1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * isRefreshOrMore is true for a refresh, where the response replaces the list and the view
     * scrolls to the top; false appends the response to what is already shown.
     */
    private void request(final boolean isRefreshOrMore){

        Map<String, String> params = new HashMap<>();
        // Every call asks for pageNo 0, whatever pageIndex holds.
        params.put("pageNo", "0");

        HttpUtil.getDefault().doGetAsync(URLUtils.selectBus,params, new CallbackOk() {

            @Override
            public void onResponse(String response) {
                list =  JsonUtil.fetchOpenRoute(response);

                mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(OpenRouteActivity.this));
                if (isRefreshOrMore){
                    // After a refresh pageIndex is 1, so it moves to 2, matching one page loaded.
                    if (pageIndex == 1){
                        pageIndex++;
                    }
                    openRouteAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);

                }else {
                    pageIndex++;
                }
                // Added after any clear, so a refresh ends up showing only the new results.
                openRouteAdapter.addAll(list);
            }

            @Override
            public void onErrorMessage(int error, String errMsg) {
                ToastUtil.show(errMsg);
            }
        });
    }
}
