/*
 * Shows the current user's published travel services in a pull-to-refresh list that loads more
 * pages on demand. createSubView sets up the recycler, its error view and its load-more and
 * no-more footers, then starts the first refresh. onRefresh and onLoadMore both go through
 * request, which posts the user and page parameters and fills the adapter in the asynchronous
 * callback. pageIndex is shared between these steps: it is reset on refresh and advanced after
 * each successful load.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.TravelAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.bean.TravelServiceBean;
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

public class TravelFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener{

    private View view;
    private EasyRecyclerView mRecyclerView;
    private TravelAdapter travelAdapter;
    /**
     * Page number sent as pageNo in the next request; it starts at 1.
     */
    private int pageIndex=1;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_travel,container,false);
        mRecyclerView = (EasyRecyclerView)view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setErrorView(R.layout.view_error);
        travelAdapter = new TravelAdapter(getActivity());
        mRecyclerView.setAdapterWithProgress(travelAdapter);
        mRecyclerView.setRefreshListener(this);
        travelAdapter.setMore(R.layout.view_more,this);
        travelAdapter.setNoMore(R.layout.view_nomore);

        TextView tvEmpty=(TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("您还没有发布的旅游服务");

        // Loads the first page as soon as the view is built, so the list does not wait for a pull
        // gesture.
        onRefresh();
        return view;
    }


    @Override
    public void onRefresh() {
        pageIndex=1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * Removes the item from the shown list only: no request is sent and pageIndex is left as it
     * is.
     */
    public void deleteItem(TravelServiceBean travelServiceBean){
        travelAdapter.remove(travelServiceBean);
        travelAdapter.notifyDataSetChanged();
    }

    /**
     * True replaces the list with page 1 (refresh); false appends the page in pageIndex
     * (load-more).
     */
    private void request(final boolean isRefreshOrMore){
        Map<String,String> map=new HashMap<>();
        map.put("userId",UserInfo.getUserId());
        map.put("serviceType","2");
        map.put("pageSize","20");
        map.put("pageNo",pageIndex+"");
        map.put("subType","-1");

        HttpUtil.getDefault().doPostAsync(URLUtils.travel_list, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                List<TravelServiceBean> list = JsonUtil.fetchTravelList(result);
                // Trace: onRefresh sets pageIndex to 1, this branch raises it to 2 and clears the
                // old rows, so the next load-more asks for page 2 and then leaves pageIndex at 3.
                if (isRefreshOrMore){
                    if (pageIndex==1)
                        pageIndex++;
                    travelAdapter.clear();
                    // Brings a refreshed list back to its first row, since the old scroll offset
                    // belongs to rows that were just cleared.
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                }else {
                    pageIndex++;
                }
                travelAdapter.addAll(list);
            }

            @Override
            public void onErrorMessage(int stateCode, String msg) {
                // Stops the spinner. A failed refresh shows the error view, and a failed
                // load-more keeps the loaded items and pauses loading more.
                mRecyclerView.setRefreshing(false);
                if (isRefreshOrMore)
                    mRecyclerView.showError();
                else
                    travelAdapter.pauseMore();
            }
        });
    }
}
