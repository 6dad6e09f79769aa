/*
 * Shows the user's saved bus routes in a paged list of 20 per page, with pull-to-refresh and
 * load-more, and lets a route be opened or deleted. onRefresh and onLoadMore both go through
 * request, which keeps the next page number in pageIndex; onRestart reloads from page 1 when the
 * user comes back. A long press asks for confirmation, remembers the chosen item in
 * collectionLineBean and calls delCollectionRoute, whose success callback removes that same item.
 * A tap opens BusLineActivity with the route id and name.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.CollectionLineAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.CollectionLineBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-收藏线路
 */
public class CollectionLineActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView mRecyclerView;
    private CollectionLineAdapter collectionLineAdapter;
    /**
     * Next page to fetch; request advances it only after a successful response.
     */
    private int pageIndex = 1;
    private KProgressHUD     kProgressHUD;
    /**
     * Item chosen in the delete dialog, kept so the async delete callback knows which entry to
     * remove; a second delete started before the first returns replaces it.
     */
    private CollectionLineBean collectionLineBean;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 on return, so the list reflects changes made while another screen was in
        // front.
        pageIndex = 1;
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_line);
        kProgressHUD = KProgressHUD.create(this);
        mRecyclerView = (EasyRecyclerView) getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setErrorView(R.layout.view_error);
        collectionLineAdapter = new CollectionLineAdapter(this);
        mRecyclerView.setAdapterWithProgress(collectionLineAdapter);
        mRecyclerView.setRefreshListener(this);
        collectionLineAdapter.setMore(R.layout.view_more, this);
        collectionLineAdapter.setNoMore(R.layout.view_nomore);
        TextView tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setText("您还未收藏线路");
        onRefresh();
        collectionLineAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                MyAlertDialog myAlertDialog = new MyAlertDialog(CollectionLineActivity.this).builder();
                myAlertDialog.setTitle(getResources().getString(R.string.warn));
                myAlertDialog.setMsg("您确定要删除此线路吗？");
                myAlertDialog.setPositiveButton(getResources().getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is looked up when Delete is pressed, using the position
                        // captured at the long press.
                        collectionLineBean = collectionLineAdapter.getAllData().get(position);
                        delCollectionRoute(collectionLineBean.getRouteId());
                    }
                });
                myAlertDialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
                // Returns true, so the long press is reported as consumed.
                return true;
            }
        });
        collectionLineAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The route id is turned into a string by concatenation; BusLineActivity receives
                // it under RouteID along with RouteName.
                bundle.putString("RouteID", "" + collectionLineAdapter.getAllData().get(position).getRouteId());
                bundle.putString("RouteName", collectionLineAdapter.getAllData().get(position).getRouteName());
                launchActivity(BusLineActivity.class, bundle);
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar bar) {
        bar.setTitle(R.string.shoucangxianlu);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, whatever page had been reached.
        pageIndex = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    private void request(final boolean isRefreshOrMore) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        // Page size is fixed at 20 and pageNo counts from 1.
        map.put("pageSize", "20");
        map.put("pageNo", pageIndex + "");
        HttpUtil.getDefault().doPostAsync(URLUtils.getCollectionRouteList, map, new CallbackOk() {
            @Override
            public void onResponse(String resultJson) throws Exception {
                List<CollectionLineBean> list = JsonUtil.fetchCollectionLineList(resultJson);
                // Trace: a refresh sends pageNo 1, then sets pageIndex to 2, clears and refills; a
                // following load-more sends 2 and sets 3. The list is cleared only once the new
                // page arrives, so the old items stay visible while loading.
                if (isRefreshOrMore) {
                    // Increments only while the counter still reads 1, so a load-more that
                    // completed in the meantime is not counted twice.
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    collectionLineAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }
                collectionLineAdapter.addAll(list);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                LogUtils.d("EasyRecyclerView", msg);
                // Stops the refresh spinner and shows the empty view only when no items are
                // listed; otherwise it pauses load-more and keeps the list.
                mRecyclerView.setRefreshing(false);
                if (collectionLineAdapter.getCount() == 0) {
                    mRecyclerView.showEmpty();
                } else {
                    collectionLineAdapter.pauseMore();
                }
            }
        });
    }
    private void delCollectionRoute(String routId) {
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("routeId",routId);
        HttpUtil.getDefault().doPostAsync(URLUtils.delCollectionRoute, map, new CallbackOk() {
            @Override
            public void onResponse(String resultJson) throws Exception {
                kProgressHUD.dismiss();
                // Removes the item remembered from the dialog locally, without fetching the page
                // again.
                collectionLineAdapter.remove(collectionLineBean);
                collectionLineAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorMessage(int code, String msg) {
              kProgressHUD.dismiss();
                // On failure the item stays in the list and the server message is toasted.
                ToastUtil.show(msg);
            }
        });
    }
}
