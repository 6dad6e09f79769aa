/*
 * Shows a paged list of travel services and opens the detail screen of a tapped one by its id.
 * onRefresh and onLoadMore both go through request, which posts fixed filters together with the
 * current pageIndex. That field is the shared state: onRefresh resets it, and only a successful
 * response advances it. A successful refresh replaces the adapter's rows and scrolls to the top,
 * while a successful load-more appends its rows.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.TravelServiceAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.TravelServiceBean;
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

/**
 * 旅游休闲
 * Paged list of the approved travel services, 20 per page. A tap opens the service's detail.
 */
public class TravelServiceActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView mRecyclerView;
    private TravelServiceAdapter travelServiceAdapter;
    /**
     * The page number to request next. It starts at 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_service);
        mRecyclerView = getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        travelServiceAdapter = new TravelServiceAdapter(this);
        mRecyclerView.setAdapterWithProgress(travelServiceAdapter);
        mRecyclerView.setRefreshListener(this);
        // Registering this activity as the load-more listener lets the adapter's more footer
        // trigger onLoadMore when the end of the list is reached.
        travelServiceAdapter.setMore(R.layout.view_more, this);
        travelServiceAdapter.setNoMore(R.layout.view_nomore);
        travelServiceAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // Only the id is passed to the detail screen, which reads it as the "id" string
                // extra.
                bundle.putString("id", travelServiceAdapter.getItem(position).getId());
                launchActivity(TravelServiceDetailActivity.class, bundle);
            }
        });
        onRefresh();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("旅游休闲");
    }

    @Override
    public void onRefresh() {
        // Resetting here makes the request below ask for page 1, whatever page the list had
        // reached.
        pageIndex = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    private void request(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // The filters are constant; only pageNo changes between calls, sent as a decimal string.
        params.put("pageSize", "20");
        params.put("pageNo", pageIndex + "");
        params.put("serviceType", "2");
        params.put("auditStatus", "2");
        params.put("subType", "-1");
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                List<TravelServiceBean> list = JsonUtil.fetchTravelList(response);
                // Same paging rule as the other service lists: a refresh loads page 1 and moves to
                // 2, a load-more advances only on success.
                if (isRefresh) {
                    // Example: a refresh sends pageNo 1, and its success sets pageIndex to 2; the
                    // next load-more sends 2 and moves it to 3. A refresh response that finds
                    // pageIndex no longer at 1 leaves it unchanged.
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    travelServiceAdapter.clear();
                    // Scrolling to the top after clearing keeps the view from staying at the old
                    // scroll offset inside the new first page.
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }
                travelServiceAdapter.addAll(list);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                // A failure is only logged, not toasted. pageIndex keeps its value, so a retried
                // load-more asks for the same page again, and the empty view replaces the list.
                LogUtils.d(TravelServiceActivity.class.getSimpleName(), msg);
                mRecyclerView.setRefreshing(false);
                mRecyclerView.showEmpty();
            }
        });
    }
}
