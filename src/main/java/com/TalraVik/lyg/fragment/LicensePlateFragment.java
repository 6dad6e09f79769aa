/*
 * Searches parked cars by plate text and lists the matches in a paged, pull-to-refresh list. A tap
 * on the search button or the keyboard's search key runs search, which stores the trimmed,
 * upper-cased text and starts a refresh. A refresh resets the page to 1, and load-more requests
 * the next page. Both go through request, which posts the plate, the page number and a page size
 * of 20 to the parking service. The flag from the arguments only goes to the adapter, which
 * decides what a row does.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.LicensePlateAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.bean.LicencePlateBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车牌查询
 * Looks up the parked cars whose plate matches the text entered (the parking service's
 * fetchVehicleRecordFuzzy, data.list[] with plateNo and parkUuid), 20 per page. Each row pays the
 * parking fee (flag 1) or finds the car (other flags). Create it through newInstance(flag).
 */
public class LicensePlateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    private static final String ARG_FLAG = "flag";

    private EditText et_plate_no;
    private TextView tv_plate_search;
    private EasyRecyclerView mRecyclerView;
    private LicensePlateAdapter licensePlateAdapter;
    /**
     * The page number to request next. It starts at 1.
     */
    private int pageIndex = 1;
    /**
     * The plate text of the search the list shows.
     */
    private String plateNo = "";

    /**
     * @param flag 1 to pay the parking fee, any other value to find the car
     */
    public static LicensePlateFragment newInstance(int flag) {
        LicensePlateFragment fragment = new LicensePlateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FLAG, flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_licence_plate, container, false);
        // getArguments is only set by newInstance. A fragment created another way has null
        // arguments, and this line fails.
        int flag = getArguments().getInt(ARG_FLAG);
        et_plate_no = (EditText) view.findViewById(R.id.et_plate_no);
        tv_plate_search = (TextView) view.findViewById(R.id.tv_plate_search);
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        mRecyclerView.setErrorView(R.layout.view_error);
        licensePlateAdapter = new LicensePlateAdapter(getActivity(), flag);
        mRecyclerView.setAdapter(licensePlateAdapter);
        mRecyclerView.setRefreshListener(this);
        // These are the load-more and no-more footers; the adapter calls onLoadMore when the list
        // scrolls to the footer.
        licensePlateAdapter.setMore(R.layout.view_more, this);
        licensePlateAdapter.setNoMore(R.layout.view_nomore);

        tv_plate_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        et_plate_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    private void search() {
        String text = et_plate_no.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.makeCenterToast("请输入车牌号");
            return;
        }
        // Upper-casing makes an entry such as "ab123" search as "AB123".
        plateNo = text.toUpperCase();
        // Switches the list to its progress view while the first page of the new search is
        // requested.
        mRecyclerView.showProgress();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Nothing is listed before the first search.
        if (TextUtils.isEmpty(plateNo)) {
            mRecyclerView.setRefreshing(false);
            return;
        }
        // A refresh always restarts from page 1, whatever pages were loaded before.
        pageIndex = 1;
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
    }

    /**
     * The parking service's address: the setting "lyg.park.url", by default the one the app names.
     */
    private static String parkHost() {
        // A JVM system property, when set, replaces the default host; nothing here checks its
        // form.
        return System.getProperty("lyg.park.url", URLUtils.park);
    }

    private void request(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("plateNo", plateNo);
        params.put("pageNo", pageIndex + "");
        // Page size is fixed at 20 and, like the other parameters, is sent as text.
        params.put("pageSize", "20");
        HttpUtil.getDefault().doPostAsync(parkHost() + URLUtils.getVehicleRecords, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                List<LicencePlateBean> list = JsonUtil.fetchLicencePlate(response);
                if (isRefresh) {
                    // After a refresh, pageIndex goes from 1 to 2, so the next load-more asks for
                    // page 2. Each later load-more adds one: once page 2 has loaded, pageIndex
                    // becomes 3.
                    if (pageIndex == 1) {
                        pageIndex++;
                    }
                    // Clearing here, after the response arrives, keeps the old rows visible until
                    // the new page is in hand.
                    licensePlateAdapter.clear();
                } else {
                    pageIndex++;
                }
                licensePlateAdapter.addAll(list);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                mRecyclerView.setRefreshing(false);
                // A failed request replaces the list with the error view, on load-more as well as
                // on refresh.
                mRecyclerView.showError();
                ToastUtil.show(msg);
            }
        });
    }
}
