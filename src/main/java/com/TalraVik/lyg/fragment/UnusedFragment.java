/*
 * Shows the current user's published idle items for one audit state, with pull-to-refresh and
 * load-more paging. newInstance puts the state in the fragment arguments, createSubView reads it
 * to build the adapter, and request uses it to choose which list endpoint to post to. Paging state
 * in pageIndex works the same as in the travel list. After a successful load, tapping an item
 * opens the detail screen with that item's id.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.UnusedTaoDetailActivity;
import com.TalraVik.lyg.adapter.UnusedPublishAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.bean.UnusedPublishBean;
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

public class UnusedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener{

    private View view;
    private EasyRecyclerView mRecyclerView;
    private UnusedPublishAdapter unusedPublishAdapter;
    /**
     * Audit state read from the arguments; it selects both the adapter's mode and the request URL.
     */
    private int state;
    private int pageIndex=1;

    /**
     * Passing state through setArguments rather than a field keeps it available when the system
     * recreates the fragment.
     */
    public static UnusedFragment newInstance(int state){
        UnusedFragment fragment=new UnusedFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("state",state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_unused,container,false);
        mRecyclerView = (EasyRecyclerView)view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setErrorView(R.layout.view_error);
        // Must be read before the adapter is created, because the adapter takes state in its
        // constructor.
        state=getArguments().getInt("state");
        unusedPublishAdapter = new UnusedPublishAdapter(getActivity(),state);
        mRecyclerView.setAdapterWithProgress(unusedPublishAdapter);
        mRecyclerView.setRefreshListener(this);
        unusedPublishAdapter.setMore(R.layout.view_more,this);
        unusedPublishAdapter.setNoMore(R.layout.view_nomore);

        TextView tvEmpty=(TextView) view.findViewById(R.id.tv_empty);
        tvEmpty.setText("您还没有发布的闲置服务");
        onRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    private void request(final boolean isRefreshOrMore){
        Map<String,String> map=new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("pageSize","20");
        map.put("pageNo",pageIndex+"");

        // A state outside 0 to 3 matches no branch, so url keeps its initial value.
        String url="";
        if (state==0){   //0 已通过  1待审核   2未通过   3已下架
            url=URLUtils.auditingPass;
        }else if (state==1){
            url=URLUtils.waitAuditing;
        }else if (state==2){
            url=URLUtils.auditingNot;
        }else if (state==3){
            url=URLUtils.selectGoodsDown;
        }

        HttpUtil.getDefault().doPostAsync(url, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                List<UnusedPublishBean> list = JsonUtil.fetchUnusedPublishList(result);
                // Refresh: pageIndex was reset to 1, so it becomes 2 and the old rows are
                // replaced. Load-more: the page just added is counted by incrementing.
                if (isRefreshOrMore){
                    if (pageIndex==1)
                        pageIndex++;
                    unusedPublishAdapter.clear();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                }else {
                    pageIndex++;
                }
                unusedPublishAdapter.addAll(list);
                // The listener is set again after each successful load. It looks the item up in
                // getAllData when the tap happens, so the position matches the rows shown at that
                // moment.
                unusedPublishAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle bundle=new Bundle();
                        bundle.putString("id",unusedPublishAdapter.getAllData().get(position).getId());
                        launchActivity(UnusedTaoDetailActivity.class,bundle);
                    }
                });
            }

            // On failure the list stays as it was. The refresh indicator or load-more footer is
            // stopped; a tab whose view is not made yet has neither.
            @Override
            public void onErrorMessage(int stateCode, String msg) {
                if (unusedPublishAdapter == null) {
                    return;
                }
                if (isRefreshOrMore){
                    // A failed refresh shows the error view only when nothing is listed yet.
                    // Otherwise the loaded rows stay and just the refresh spinner stops.
                    if (unusedPublishAdapter.getCount()==0)
                        mRecyclerView.showError();
                    else
                        mRecyclerView.setRefreshing(false);
                }else {
                    unusedPublishAdapter.pauseMore();
                }
            }
        });
    }
}
