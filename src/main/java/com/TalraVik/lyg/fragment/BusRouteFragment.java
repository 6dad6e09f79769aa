/*
 * Shows bus routes fetched from the server in a RecyclerView that the user can switch between a
 * three-column grid and a list, and filter by route name. createSubView wires the mode toggle icon
 * and the search box, then calls request, whose response fills list and sets up the first layout.
 * The toggle, the search and the response handler each rebuild the adapter and layout manager from
 * scratch, and they share list, searchList, mKeyWords, isGrid and mDivider. Tapping a route opens
 * BusLineActivity with that route's name and ID.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.BusLineActivity;
import com.TalraVik.lyg.adapter.BusRouteAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.bean.BusRouteBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.NineDividerItemDecoration;
import com.TalraVik.lyg.view.WrapContentLinearLayoutManager;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusRouteFragment extends BaseFragment {

    private View view;
    private BusRouteAdapter busRouteAdapter;
    private ImageView iv_bus_grid_list;
    /**
     * Full route set from the last successful response; it is replaced as a whole and never
     * filtered in place, so every search starts from it.
     */
    private List<BusRouteBean> list=new ArrayList<>();
    private int isGrid;//1:九宫格模式，0:列表模式
    private RecyclerView mRecyclerView;
    private EditText edit_bus_route;
    private KProgressHUD kProgressHUD;
    /**
     * Filtered subset rebuilt on each search or toggle; it is shown only while mKeyWords is
     * non-empty.
     */
    private List<BusRouteBean> searchList=new ArrayList<>();
    /**
     * Last non-empty search term; an empty value means the full list is shown.
     */
    private String mKeyWords="";
    /**
     * The grid divider currently attached, kept so it can be removed before a new one is added or
     * when returning to list mode.
     */
    private NineDividerItemDecoration mDivider;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so only the first call inflates; later calls
        // still look up the views, rebind listeners and rerun request.
        if(view==null) {
            view = inflater.inflate(R.layout.fragment_bus_route, container, false);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv_bus_route);
        iv_bus_grid_list= (ImageView) view.findViewById(R.id.iv_bus_grid_list);
        edit_bus_route= (EditText) view.findViewById(R.id.edit_bus_route);
        getActivity().setTitle(R.string.gongjiaoluxian);
        iv_bus_grid_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isGrid holds the current mode, so 0 switches to grid and 1 back to list; the
                // grid adapter is built with type 0 and the list adapter with type 1.
                if(isGrid==0){
                    iv_bus_grid_list.setImageResource(R.mipmap.liebiao);
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    // Removing the old divider before adding a new one keeps decorations from
                    // stacking up over repeated toggles.
                    mRecyclerView.removeItemDecoration(mDivider);
                    mDivider = new NineDividerItemDecoration(getActivity(), 3);
                    mRecyclerView.addItemDecoration(mDivider);
                    busRouteAdapter = new BusRouteAdapter(getActivity(),0);
                    isGrid=1;
                }else if(isGrid==1){
                    iv_bus_grid_list.setImageResource(R.mipmap.jiugongge);
                    mRecyclerView.removeItemDecoration(mDivider);
                    mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                    busRouteAdapter = new BusRouteAdapter(getActivity(),1);
                    isGrid=0;
                }
                // The new adapter is refilled with the current filter applied, so toggling after
                // searching "12" still shows only routes whose names contain "12".
                busRouteAdapter.clear();
                if (!TextUtils.isEmpty(mKeyWords)) {
                    searchList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getRouteName().indexOf(mKeyWords) >= 0) {
                            searchList.add(list.get(i));
                        }
                    }
                    busRouteAdapter.addAll(searchList);
                } else {
                    busRouteAdapter.addAll(list);
                }
                // The click listener belongs to the adapter instance, so each newly built adapter
                // must have it registered again.
                setItemClick();
                mRecyclerView.setAdapter(busRouteAdapter);
            }
        });
        kProgressHUD = KProgressHUD.create(getActivity());
        request();
        edit_bus_route.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                // Returning true consumes the search or Enter action; the ACTION_UP check below
                // makes the search run once per key press instead of on both key down and key up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // the soft keyboard's search action may arrive without a key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        // Searches are ignored until the routes have loaded.
                        if (list.size() > 0) {
                            searchBusRoute(edit_bus_route.getText().toString());
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }
    private void request() {
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        // The request sends the current local time, formatted to the second, as the TimeStamp
        // parameter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ts =sdf.format(System.currentTimeMillis());
        map.put("TimeStamp", ts);
        PreferenceUtil.getInstance().getPreferences("bus_url", "");
        HttpUtil.getDefault().doGetAsync(URLUtils.Require_timebus,map, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                // The parsed result replaces list entirely, and any active search term is not
                // reapplied, so the full set is shown.
                list = JsonUtil.fetchBusRoute(response);
                // With isGrid starting at 0, the first response opens in grid mode and sets isGrid
                // to 1.
                if(isGrid==0){
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    mRecyclerView.removeItemDecoration(mDivider);
                    mDivider = new NineDividerItemDecoration(getActivity(), 3);
                    mRecyclerView.addItemDecoration(mDivider);
                    busRouteAdapter = new BusRouteAdapter(getActivity(),0);
                    iv_bus_grid_list.setImageResource(R.mipmap.liebiao);
                    isGrid=1;
                }else if(isGrid==1){
                    mRecyclerView.removeItemDecoration(mDivider);
                    mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                    busRouteAdapter = new BusRouteAdapter(getActivity(),1);
                    iv_bus_grid_list.setImageResource(R.mipmap.jiugongge);
                    isGrid=0;
                }
                mRecyclerView.setAdapter(busRouteAdapter);
                busRouteAdapter.clear();
                busRouteAdapter.addAll(list);
                setItemClick();
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                // On failure only the progress dialog is dismissed; list and the adapter keep
                // their previous contents.
                kProgressHUD.dismiss();
            }
        });
    }

    private void setItemClick() {
        busRouteAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle=new Bundle();
                // position indexes the adapter's current data, which may be the filtered subset; a
                // mapping of "1" sends the mapped name instead of the route name, and any value
                // other than "0" or "1" still launches, but with an empty bundle.
                if(busRouteAdapter.getAllData().get(position).getRouteMapping().equals("0")) {//0表示不用对调
                    bundle.putString("RouteName",busRouteAdapter.getAllData().get(position).getRouteName());
                    // The ID is concatenated with an empty string so it can be stored as text.
                    bundle.putString("RouteID",busRouteAdapter.getAllData().get(position).getRouteID()+"");

                }else if(busRouteAdapter.getAllData().get(position).getRouteMapping().equals("1")){//1表示要用对调数据
                    bundle.putString("RouteName",busRouteAdapter.getAllData().get(position).getRouteMappingName());
                    bundle.putString("RouteID",busRouteAdapter.getAllData().get(position).getRouteID()+"");
                }
                launchActivity(BusLineActivity.class,bundle);
            }
        });
    }
    /**
     * An empty term clears the filter and always falls back to list mode with the full set,
     * whichever mode was active before.
     */
    private void searchBusRoute(String keyWord){
        if (TextUtils.isEmpty(keyWord)) {
            busRouteAdapter.clear();
            mKeyWords = "";
            isGrid=0;
            iv_bus_grid_list.setImageResource(R.mipmap.jiugongge);
            mRecyclerView.removeItemDecoration(mDivider);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            busRouteAdapter = new BusRouteAdapter(getActivity(),1);
            mRecyclerView.setAdapter(busRouteAdapter);
            busRouteAdapter.addAll(list);
            setItemClick();
            return;
        }
        mKeyWords = keyWord;
        searchList.clear();
        for (int i = 0; i < list.size(); i++) {

            // Matching is a case-sensitive substring test on the route name; for example, "1"
            // matches both "K10" and "101".
            if (list.get(i).getRouteName().indexOf(keyWord) >= 0) {

                searchList.add(list.get(i));
            }
        }
        // Unlike an empty term, a non-empty search keeps the current mode, and isGrid is left
        // unchanged because it already names the mode being rebuilt.
        busRouteAdapter.clear();
        if(isGrid==1){
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mRecyclerView.removeItemDecoration(mDivider);
            mDivider = new NineDividerItemDecoration(getActivity(), 3);
            mRecyclerView.addItemDecoration(mDivider);
            busRouteAdapter = new BusRouteAdapter(getActivity(),0);
        }else{
            mRecyclerView.removeItemDecoration(mDivider);
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
            busRouteAdapter = new BusRouteAdapter(getActivity(),1);
        }
        mRecyclerView.setAdapter(busRouteAdapter);
        busRouteAdapter.addAll(searchList);
        setItemClick();
    }
}
