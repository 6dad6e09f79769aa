/*
 * Paged list of the user's repair service entries, 20 per page, in an EasyRecyclerView with pull
 * to refresh and load more. onRefresh and onLoadMore both call request, which posts fixed filters
 * with the current pageIndex. On a response, refresh clears the adapter and shows the new page,
 * while load more appends it. pageIndex holds the next page to fetch and moves only after a
 * response. deleteItem removes one entry locally without reloading.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.RepairedAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.bean.RepairedServiceBean;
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

public class RepairedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private View view;
    private EasyRecyclerView mRecyclerView;
    /**
     * Next page to request; it starts at 1 and advances only in a response.
     */
    private int pageIndex = 1;
    private RepairedAdapter repairedAdapter;
    private List<RepairedServiceBean> repairedServiceBeanList;
    private String mType;

    public static RepairedFragment newInstance(String type) {
        RepairedFragment repairedFragment = new RepairedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        repairedFragment.setArguments(bundle);
        return repairedFragment;
    }

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_repaired, container, false);
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setErrorView(R.layout.view_error);
        // Needs the arguments set by newInstance; the type is passed on to the adapter.
        mType = getArguments().getString("type");
        repairedAdapter = new RepairedAdapter(getActivity(), mType);
        mRecyclerView.setAdapterWithProgress(repairedAdapter);
        mRecyclerView.setRefreshListener(this);
        // The library calls onLoadMore when the "more" footer comes into view.
        repairedAdapter.setMore(R.layout.view_more, this);
        repairedAdapter.setNoMore(R.layout.view_nomore);
        ((TextView) view.findViewById(R.id.tv_empty)).setText("您还没有发布的维修服务");
        // The first page loads as soon as the view is created.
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

    /**
     * Removes by object equality and redraws the list; no request is sent.
     */
    public void deleteItem(RepairedServiceBean repairedServiceBean) {
        repairedAdapter.remove(repairedServiceBean);
        repairedAdapter.notifyDataSetChanged();
    }

    private void request(final boolean isRefreshOrMore) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("serviceType", "-1");
        map.put("pageSize", "20");
        map.put("subType", "-1");
        map.put("pageNo", pageIndex + "");
        map.put("auditStatus", "");
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list, map, new CallbackOk() {
            @Override
            public void onResponse(String data) {
                repairedServiceBeanList = JsonUtil.fetchRepairedList(data);
                // Trace: refresh sends page 1 and the response moves pageIndex to 2, then load
                // more sends 2 and moves it to 3. onRefresh always resets pageIndex to 1 first, so
                // this check holds on every refresh.
                if (isRefreshOrMore) {
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    // Clearing before addAll makes a refresh replace the list, and the scroll
                    // brings the first entry into view.
                    repairedAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    pageIndex++;
                }
                repairedAdapter.addAll(repairedServiceBeanList);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                // Stops the refresh spinner and shows the empty view; pageIndex is unchanged, so
                // the next load more asks for the same page again.
                mRecyclerView.setRefreshing(false);
                mRecyclerView.showEmpty();
            }
        });
    }
}
