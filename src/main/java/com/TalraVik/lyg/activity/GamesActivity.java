/*
 * Shows a two-column, paged list of mini games from the server and opens a tapped game's URL with
 * its title in BaseWebViewActivity. Pull-to-refresh and the adapter's load-more footer both call
 * request, which shares pageIndex: a refresh sets it to 1, and each successful response moves it
 * on so the next load-more asks for the following page. Failures stop the spinner and show the
 * empty view after a refresh or pause the footer after a load-more.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.GameListAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.base.BaseWebViewActivity;
import com.TalraVik.lyg.bean.GameBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamesActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener{
    private EasyRecyclerView mRecyclerView;
    private GameListAdapter gameListAdapter;
    /**
     * Next page number to ask for, with 20 items per page.
     */
    private int pageIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        mRecyclerView =(EasyRecyclerView) getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setErrorView(R.layout.view_error);
        gameListAdapter = new GameListAdapter(this);
        mRecyclerView.setAdapterWithProgress(gameListAdapter);
        mRecyclerView.setRefreshListener(this);
        gameListAdapter.setMore(R.layout.view_more, this);
        TextView tv_empty = (TextView)findViewById(R.id.tv_empty);
        tv_empty.setText("还没有上线的游戏");
        // Loads the first page right away, so the empty-view text is set just before.
        onRefresh();
        gameListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(GamesActivity.this,BaseWebViewActivity.class);
                intent.putExtra("title" ,((GameBean)gameListAdapter.getItem(position)).getTitle());
                intent.putExtra("url" ,((GameBean)gameListAdapter.getItem(position)).getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("小游戏");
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
     * true replaces the list with the first page; false appends the next page.
     */
    private void request(final boolean isRefreshOrMore){
        Map<String, String> params = new HashMap<>();
        params.put("pageSize","20");
        params.put("pageNo",pageIndex+"");
        HttpUtil.getDefault().doGetAsync(URLUtils.getGameList, params, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                List<GameBean> gameBeanList = JsonUtil.fetchGameList(response);
                // After a refresh pageIndex becomes 2, so the first load-more asks for page 2;
                // e.g. refresh loads page 1, load-more then requests page 2 and moves pageIndex to
                // 3.
                if(isRefreshOrMore){
                    if(pageIndex == 1)
                        pageIndex++;
                    // Clearing before addAll makes the refreshed page replace the old items, and
                    // the list jumps back to the top.
                    gameListAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                }else{
                    pageIndex++;
                }
                gameListAdapter.addAll(gameBeanList);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                LogUtils.d(com.jude.easyrecyclerview.EasyRecyclerView.class.getSimpleName(), msg);
                // On failure the spinner stops. A failed refresh shows the empty view with the
                // text set in onCreate; a failed load-more pauses the footer.
                mRecyclerView.setRefreshing(false);
                if (isRefreshOrMore)
                    mRecyclerView.showEmpty();
                else
                    gameListAdapter.pauseMore();
            }
        });
    }
}
