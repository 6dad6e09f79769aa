/*
 * Shows one of two paged ticket lists for the current user, chosen by an integer state passed
 * through the fragment arguments. createSubView wires the list, adapter and listeners, then loads
 * the first page. Pull-to-refresh restarts from page 1 and replaces the items. Scrolling to the
 * end appends the next page. pageIndex is the counter shared by both paths.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.MyTicketAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.bean.DayTickerBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTicketFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    private MyTicketAdapter myTicketAdapter;

    private EasyRecyclerView mRecyclerView;

    private LinearLayout ticketPublish;

    /**
     * Page number sent with the next request. It is reset to 1 only by onRefresh.
     */
    private int pageIndex = 1;

    private View view;

    /**
     * 1 selects the history endpoint and 0 the unused-ticket endpoint. The adapter also receives
     * it.
     */
    private int state;

    /**
     * Storing state in the arguments Bundle lets the value survive when the system recreates the
     * fragment.
     */
    public static MyTicketFragment newInstance(int state) {
        MyTicketFragment fragment = new MyTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myticket, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setErrorView(R.layout.view_error);
        // Requires arguments set by newInstance.
        state = getArguments().getInt("state");
        myTicketAdapter = new MyTicketAdapter(getActivity(), state);
        mRecyclerView.setAdapterWithProgress(myTicketAdapter);

        mRecyclerView.setRefreshListener(this);
        myTicketAdapter.setMore(R.layout.view_more, this);
        myTicketAdapter.setNoMore(R.layout.view_nomore);
        TextView textView = view.findViewById(R.id.tv_empty);
        textView.setText("暂没有记录");
        // Triggers the first load as soon as the list exists.
        onRefresh();
        return view;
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
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        // Page size is fixed at 20 per request.
        map.put("pageSize", "20");
        map.put("pageNo", "" + pageIndex);
        String url = "";
        if (state == 1) {
            url = URLUtils.pageHisTicket;
        } else if (state == 0) {
            url = URLUtils.pageUnUseTicket;
        }
        HttpUtil.getDefault().doPostAsync(url, map, new CallbackOk() {
            @Override
            public void onErrorMessage(int requestId, String msg) {
                // A failed refresh stops the spinner. It shows the error view only when no items
                // remain, otherwise the old list stays visible. A failed load-more pauses the
                // footer instead.
                if (isRefreshOrMore) {
                    mRecyclerView.setRefreshing(false);
                    if (myTicketAdapter.getCount() == 0) {
                        mRecyclerView.showError();
                    }
                } else {
                    myTicketAdapter.pauseMore();
                }
            }

            @Override
            public void onResponse(String response) {
                List<DayTickerBean> data = JsonUtil.fetchDayTicketList(response);
                if (isRefreshOrMore) {
                    // Trace: refresh sends page 1, and its response moves pageIndex to 2.
                    // Load-more then sends 2 and moves it to 3.
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    // Old rows are cleared only once the new page has arrived, and the list
                    // scrolls back to the top.
                    myTicketAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }
                myTicketAdapter.addAll(data);
            }
        });
    }

}
