/*
 * Shows a paged list of the user's service posts of one type, taken from the "type" argument that
 * newInstance sets. onRefresh and onLoadMore both go through request, which posts the user id,
 * type and page number. On success, request either replaces the adapter's items or appends to
 * them. pageIndex holds the next page to fetch and advances only inside a successful response.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class HomesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private View view;
    private EasyRecyclerView mRecyclerView;
    private int pageIndex = 1;
    private RepairedAdapter repairedAdapter;
    private List<RepairedServiceBean> repairedServiceBeanList;
    private String mType;

    /**
     * Fragments must be built through this method, because createSubView reads "type" from the
     * arguments and would fail on a fragment without them.
     */
    public static HomesFragment newInstance(String s) {
        HomesFragment myFragment = new HomesFragment();

        Bundle bd = new Bundle();
        bd.putString("type", s);
        myFragment.setArguments(bd);
        return myFragment;
    }

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        view = inflater.inflate(R.layout.fragment_repaired, container, false);
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setErrorView(R.layout.view_error);
        mType = getArguments().getString("type");
        repairedAdapter = new RepairedAdapter(getActivity(), mType);
        // The adapter is attached with a progress view that stays until the first data arrives.
        // Error and empty states come from the layouts set on the recycler.
        mRecyclerView.setAdapterWithProgress(repairedAdapter);
        mRecyclerView.setRefreshListener(this);
        // Registers this fragment as the load-more listener with its footer layout; a separate
        // footer is set for the no-more state.
        repairedAdapter.setMore(R.layout.view_more, this);
        repairedAdapter.setNoMore(R.layout.view_nomore);
        // Loads page 1 as soon as the view is created.
        onRefresh();

        return view;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 before requesting means a refresh always fetches the first page,
        // regardless of how far paging had gone.
        pageIndex = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * Removes the bean from the adapter only; no request is sent from here.
     */
    public void deleteItem(RepairedServiceBean repairedServiceBean) {
        repairedAdapter.remove(repairedServiceBean);
        repairedAdapter.notifyDataSetChanged();
    }

    /**
     * isRefreshOrMore is true for a refresh, which replaces the items, and false for a load-more,
     * which appends them.
     */
    private void request(final boolean isRefreshOrMore) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("serviceType", mType);
        // Pages hold 20 items; subType "-1" and an empty auditStatus are sent on every request.
        map.put("pageSize", "20");
        map.put("subType", "-1");
        map.put("pageNo", pageIndex+"");
        map.put("auditStatus","");
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list, map, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                // Type "1" and type "3" use different parsers. Any other type leaves
                // repairedServiceBeanList as it was before.
                if (mType.equals("1")){
                    repairedServiceBeanList = JsonUtil.fetchRepairedList(response);
                }else if (mType.equals("3")){
                    repairedServiceBeanList = JsonUtil.fetchHomeSerList(response);
                }

                // Trace: a refresh requests page 1 and moves pageIndex to 2; a load-more then
                // requests page 2 and moves it to 3. A refresh also clears the old items and
                // scrolls to the top before the new page is added.
                if (isRefreshOrMore) {
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    repairedAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                }else {
                    pageIndex++;
                }

                repairedAdapter.addAll(repairedServiceBeanList);

            }

            @Override
            public void onErrorMessage(int errorCode, String msg) {
                // On any error the spinner stops. A failed refresh shows the empty view, and a
                // failed load-more pauses the more-footer so it can be retried.
                mRecyclerView.setRefreshing(false);
                if (isRefreshOrMore) {
                    mRecyclerView.showEmpty();
                } else {
                    repairedAdapter.pauseMore();
                }
            }
        });
    }
}
