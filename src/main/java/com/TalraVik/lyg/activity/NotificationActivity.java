/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, opens one in
 * NotifyDetailActivity on tap and deletes one after a confirming dialog on long press. request
 * posts the user id with a page number and page size, and each successful response advances
 * pageIndex so it names the next page. The list also reloads from page 1 whenever the activity
 * restarts, so changes made on the detail screen show up. delCollectionRoute asks the server to
 * delete a message and removes it from the adapter only after the server answers.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.NotificationAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.NotifycationBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *消息通知
 */
public class NotificationActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener{

    private NotificationAdapter notificationAdapter;
    /**
     * Set when a delete is confirmed; delCollectionRoute reads it.
     */
    private NotifycationBean notifycationBean;
    private EasyRecyclerView mRecyclerView;
    private int pageIndex = 1;
    /**
     * Looked up but not otherwise used here.
     */
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notication);

        tv_empty = getView(R.id.tv_empty);
        mRecyclerView = getView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(NotificationActivity.this));
        mRecyclerView.setErrorView(R.layout.view_error);
        notificationAdapter = new NotificationAdapter(this);
        mRecyclerView.setAdapterWithProgress(notificationAdapter);
        mRecyclerView.setRefreshListener(this);
        notificationAdapter.setMore(R.layout.view_more, this);
        notificationAdapter.setNoMore(R.layout.view_nomore);
        // Loads the first page as soon as the screen opens.
        onRefresh();

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.xiaoxitongzhi);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user returns from another activity, for example after a message was opened
        // and marked read.
        onRefresh();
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

    private void request(final boolean isRefreshOrMoer) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfo.getUserId());
        params.put("pageSize", "20");
        params.put("pageNo", pageIndex + "");

        HttpUtil.getDefault().doPostAsync(URLUtils.getUserMessage, params, new CallbackOk() {

            @Override
            public void onResponse(String json) {
                List<NotifycationBean> list = JsonUtil.fetchNotifyList(json);

                // Trace: refresh asks for page 1, succeeds, pageIndex becomes 2, the list is
                // replaced and scrolled to the top; a load-more then asks for page 2 and leaves
                // pageIndex at 3.
                if (isRefreshOrMoer) {
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    notificationAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                }else{
                    pageIndex++;
                }

                notificationAdapter.addAll(list);

                // Set again on each response; each call replaces the previous listener, and the
                // listener reads the adapter's current data at tap time.
                notificationAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle bundle = new Bundle();
                        // The cast depends on NotifycationBean being Serializable;
                        // NotifyDetailActivity reads it back under the "notify" key.
                        bundle.putSerializable("notify", (Serializable) notificationAdapter.getAllData().get(position));
                        launchActivity(NotifyDetailActivity.class, bundle);
                    }
                });


                notificationAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(final int position) {

                        final MyAlertDialog dialog = new MyAlertDialog(NotificationActivity.this).builder();
                        dialog.setTitle(getResources().getString(R.string.warn));
                        dialog.setMsg("您确定要删除此消息吗？");
                        dialog.setPositiveButton(getResources().getString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The field holds the most recently confirmed item. The delete
                                // request keeps its own reference and removes that item when the
                                // response arrives.
                                notifycationBean = notificationAdapter.getAllData().get(position);
                                delCollectionRoute(notifycationBean.getId());
                            }
                        });
                        dialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
                        // Returning true marks the long press as handled.
                        return true;
                    }
                });
            }
            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                mRecyclerView.setRefreshing(false);
                // An empty list shows the empty view; otherwise loaded items stay and loading
                // pauses. pageIndex is not advanced, so a retry asks for the same page.
                if (notificationAdapter.getCount() == 0) {
                    mRecyclerView.showEmpty();
                } else {
                    notificationAdapter.pauseMore();
                }
            }
        });
    }

    private void delCollectionRoute(String messageid) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserInfo.getUserId());
        params.put("messageid", messageid);
        // Captured now, so a later confirmed delete cannot change which item this response
        // removes.
        final NotifycationBean deletedBean = notifycationBean;

        HttpUtil.getDefault().doPostAsync(URLUtils.delUserMessage, params, new CallbackOk() {
            @Override
            public void onResponse(String json) throws Exception {
                // The item leaves the list only after the server confirms; on error it stays and
                // the message is shown.
                notificationAdapter.remove(deletedBean);
                notificationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}
