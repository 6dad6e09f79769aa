/*
 * Lets the user choose a start and an end point, then opens BusRouteActivity with both names and
 * coordinates. A location fix from LocationUtils stores the current coordinates and city, and it
 * also becomes the default start. Each edit to either field records which field was edited in flag
 * and sends an asynchronous AMap input-tips query. onGetInputtips fills the suggestion list. A
 * tapped suggestion writes its name and coordinates into the field that flag selects. The route
 * screen opens from the search key on the end field, or as soon as an end suggestion is picked
 * while the start text is non-empty.
 */
package com.TalraVik.lyg.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.BusRouteActivity;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.view.ListViewForScrollView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoutePlaneFragment extends BaseFragment implements View.OnClickListener, Inputtips.InputtipsListener {
    private AutoCompleteTextView editRouteStart;//起点
    private AutoCompleteTextView editRouteEnd;//终点
    private ImageView ivRouteZhuanhuan;//交换起点终点
    private LinearLayout layLishijilu;
    private ListViewForScrollView lvLishijilu;
    private TextView tvRouteClear;//历史记录清空
    /**
     * Stays empty until the first successful location fix, so queries sent before then carry no
     * city.
     */
    private String city = "";
    private String location;
    private View view;
    private ListView minputlist;
    private List<HashMap<String, String>> listString;
    /**
     * Last fixed position; both stay 0.0 until a location arrives.
     */
    private double mLat, mLng;
    private String routeStart;
    private String routeEnd;
    /**
     * All four default to 0.0, and the search-key path treats a zero start coordinate as "no start
     * chosen".
     */
    private double startLat, endLat, startLng, endLng;
    /**
     * 0 means suggestions belong to the start field, 1 means the end field; whichever field's text
     * changed last decides.
     */
    private int flag;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_route_plane, container, false);
        getActivity().setTitle(R.string.luxianguihua);
        editRouteStart = (AutoCompleteTextView) view.findViewById(R.id.edit_route_start);
        editRouteEnd = (AutoCompleteTextView) view.findViewById(R.id.edit_route_end);
        ivRouteZhuanhuan = (ImageView) view.findViewById(R.id.iv_route_zhuanhuan);
        layLishijilu = (LinearLayout) view.findViewById(R.id.lay_lishijilu);
        lvLishijilu = (ListViewForScrollView) view.findViewById(R.id.lv_lishijilu);
        tvRouteClear = (TextView) view.findViewById(R.id.tv_route_clear);
        minputlist = (ListView) view.findViewById(R.id.inputlist);
        ivRouteZhuanhuan.setOnClickListener(this);
        tvRouteClear.setOnClickListener(this);
        editRouteEnd.setOnEditorActionListener(new TextView.OnEditorActionListener() {//监听点击确认搜索
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // The literal 我的位置 in a field is replaced by the last fixed coordinates, so
                    // typing it works like choosing the current location.
                    if (editRouteStart.getText().toString().equals("我的位置")) {
                        startLng = mLng;
                        startLat = mLat;
                    }
                    if (editRouteEnd.getText().toString().equals("我的位置")) {
                        endLng = mLng;
                        endLat = mLat;
                    }
                    if (!TextUtils.isEmpty(editRouteEnd.getText().toString())) {
                        // The route only opens when the start coordinates have been set by a
                        // location fix, a suggestion or a swap; an empty end field does nothing at
                        // all.
                        if (startLng != 0 && startLat != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("startLng", startLng);
                            bundle.putDouble("startLat", startLat);
                            bundle.putDouble("endLng", endLng);
                            bundle.putDouble("endLat", endLat);
                            bundle.putString("startName", editRouteStart.getText().toString());
                            bundle.putString("endName", editRouteEnd.getText().toString());
                            launchActivity(BusRouteActivity.class, bundle);
                        } else {
                            ToastUtil.show("请选择起始站");
                        }
                    }
                }
                // Returns true for every action, so the event counts as handled even when no route
                // opens.
                return true;
            }
        });
        // 定位成功后当前位置作为默认起点
        LocationUtils.getInstance().init(getActivity(), new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                    location = aMapLocation.getProvince() + aMapLocation.getCity();
                    mLng = aMapLocation.getLongitude();
                    mLat = aMapLocation.getLatitude();
                    startLng = aMapLocation.getLongitude();
                    startLat = aMapLocation.getLatitude();
                    city = aMapLocation.getCity();
                }
            }
        });
        editRouteStart.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                {
                    String newText = s.toString().trim();
                    // Marks the start field as the target for the next suggestion tap.
                    flag = 0;
                    // Keeps the cursor at the end of the text after each change.
                    editRouteStart.setSelection(editRouteStart.length());
                    // A query runs on every keystroke, and also when the code itself calls setText
                    // on this field.
                    inputQuery(newText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editRouteEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString().trim();
                // Marks the end field as the target for the next suggestion tap.
                flag = 1;
                editRouteEnd.setSelection(editRouteEnd.length());
                inputQuery(newText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * 输入提示查询
     */
    private void inputQuery(String keyWord) {
        // city is only a bias; with setCityLimit(false), tips from other cities can still come
        // back, which matters while city is still empty.
        InputtipsQuery inputquery = new InputtipsQuery(keyWord, city);
        inputquery.setCityLimit(false);
        Inputtips inputTips = new Inputtips(getActivity(), inputquery);
        inputTips.setInputtipsListener(this);
        // The result arrives later in onGetInputtips on this fragment.
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_route_zhuanhuan://起点终点交换
                routeStart = editRouteStart.getText().toString();
                routeEnd = editRouteEnd.getText().toString();
                // Both setText calls fire the text watchers, so flag ends at 1 and a new tips
                // query runs for the new end text.
                editRouteStart.setText(routeEnd);
                editRouteEnd.setText(routeStart);
                // A temporary copy of the end pair lets start and end swap in place, so the
                // coordinates stay with their names.
                double enLat = endLat;
                double enLng = endLng;
                endLat = startLat;
                endLng = startLng;
                startLat = enLat;
                startLng = enLng;
                break;
            case R.id.tv_route_clear://清除历史记录
                // Only hides the history section.
                layLishijilu.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Any other code leaves the previous list and adapter as they were.
        if (rCode == 1000) {// 正确返回
            // Each response replaces the list, and the click listener reads this field when an
            // item is tapped, so it always indexes the newest list.
            listString = new ArrayList<HashMap<String, String>>();
            if (tipList != null) {
                int size = tipList.size();
                for (int i = 0; i < size; i++) {
                    // Tips without a point are skipped because a route needs coordinates; list
                    // positions can therefore differ from tipList indexes.
                    if ((tipList.get(i) == null) || (tipList.get(i).getPoint() == null)) {
                        continue;
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", tipList.get(i).getName());
                    map.put("address", tipList.get(i).getDistrict());
                    // Coordinates are stored as strings and parsed back with Double.parseDouble
                    // when an item is tapped.
                    map.put("lat", tipList.get(i).getPoint().getLatitude() + "");
                    map.put("lon", tipList.get(i).getPoint().getLongitude() + "");
                    listString.add(map);
                }
                // Binds "name" and "address" to the two text views of each row.
                SimpleAdapter aAdapter = new SimpleAdapter(getActivity(),
                        listString,
                        R.layout.item_layout,
                        new String[]{"name", "address"},
                        new int[]{R.id.poi_field_id, R.id.poi_value_id});
                minputlist.setAdapter(aAdapter);
                aAdapter.notifyDataSetChanged();
                // Re-registered on every response; the newest listener replaces the previous one.
                minputlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        if (flag == 0) {
                            // setText triggers the start watcher, which resets flag to 0 and
                            // queries again for the chosen name.
                            editRouteStart.setText(listString.get(position).get("name"));
                            startLng = Double.parseDouble(listString.get(position).get("lon"));
                            startLat = Double.parseDouble(listString.get(position).get("lat"));
                        } else {
                            if (flag == 1) {
                                editRouteEnd.setText(listString.get(position).get("name"));
                                endLng = Double.parseDouble(listString.get(position).get("lon"));
                                endLat = Double.parseDouble(listString.get(position).get("lat"));
                                // Picking an end suggestion launches straight away; this path only
                                // checks that the start text is non-empty, not the start
                                // coordinates.
                                if (!TextUtils.isEmpty(editRouteStart.getText().toString())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putDouble("startLng", startLng);
                                    bundle.putDouble("startLat", startLat);
                                    bundle.putDouble("endLng", endLng);
                                    bundle.putDouble("endLat", endLat);
                                    bundle.putString("startName", editRouteStart.getText().toString());
                                    bundle.putString("endName", editRouteEnd.getText().toString());
                                    launchActivity(BusRouteActivity.class, bundle);
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
