/*
 * Shows a paged list of news items with pull-to-refresh and load-more, and opens a detail screen
 * when an item is tapped. onRefresh resets pageIndex to 1 and onLoadMore keeps it, and both call
 * request, which asks for 20 items of the current page. A successful response advances pageIndex,
 * so it always names the next page to fetch.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.NewsAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.NewsBean;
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

/*
 *港城新闻
 */
public class NewsActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    private NewsAdapter newsAdapter;
    private List<NewsBean> list;
    private EasyRecyclerView mRecyclerView;
    /**
     * Page number for the next request; starts at 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        mRecyclerView = getView(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(NewsActivity.this));

        initAdapter();
        // Loads the first page as soon as the screen opens.
        onRefresh();
    }

    private void initAdapter() {
        newsAdapter = new NewsAdapter(this);
        // Shows the adapter's progress view until data arrives.
        mRecyclerView.setAdapterWithProgress(newsAdapter);
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setErrorView(R.layout.view_error);
        // Registers this activity as the load-more listener, so scrolling to the end calls
        // onLoadMore.
        newsAdapter.setMore(R.layout.view_more, this);
        newsAdapter.setNoMore(R.layout.view_nomore);

        newsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // Passes only the item's id; NewDetailActivity receives it under the "id" key.
                bundle.putString("id", newsAdapter.getAllData().get(position).getId());
                launchActivity(NewDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("港城热点");
    }

    @Override
    public void onRefresh() {
        // Resetting first makes request ask for page 1.
        pageIndex = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * @param isRefresh 是否刷新数据
     */
    private void request(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageIndex + "");
        params.put("pageSize", "20");

        HttpUtil.getDefault().doPostAsync(URLUtils.News, params, new CallbackOk() {

            @Override
            public void onResponse(String json) {
                list = JsonUtil.fetchNewList(json);
                // Trace: refresh asks for page 1, succeeds, pageIndex becomes 2 and the old items
                // are replaced; a following load-more asks for page 2 and leaves pageIndex at 3.
                if (isRefresh) {
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    newsAdapter.clear();
                } else {
                    pageIndex++;
                }
                newsAdapter.addAll(list);

            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                // On error the spinner stops. A failed refresh shows the empty view, while a failed
                // load-more keeps the loaded items and pauses loading. pageIndex is not advanced,
                // so the next attempt asks for the same page.
                mRecyclerView.setRefreshing(false);
                if (isRefresh || newsAdapter.getCount() == 0) {
                    mRecyclerView.showEmpty();
                } else {
                    newsAdapter.pauseMore();
                }
            }
        });
    }
}
