/*
 * Shows bus stops within 1000 metres of the device's position in a list, and opens navigation to a
 * tapped stop. Location comes from LocationUtils callbacks registered in createSubView and again
 * in onResume. Each fix taken while GPS is on stores its coordinates in mLongitude, mLatitude and
 * lp, then starts an asynchronous AMap POI search. The search result returns to onPoiSearched on
 * this fragment, which fills the list and sets up item taps. The tap handlers read mLatitude and
 * mLongitude when tapped, so a route always starts from the latest fix.
 */
package com.TalraVik.lyg.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.NearSiteAdapter;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.base.BaseWebViewActivity;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.view.MapDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnPoiSearchListener so that the PoiSearch built in doSearchQuery can report back to
 * this fragment.
 */
public class NearbySiteFragment extends BaseFragment implements PoiSearch.OnPoiSearchListener {

    private View view;
    private ListView recyclerView;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Centre of the search circle; doSearchQuery does nothing while it is still null, that is,
     * before the first fix taken with GPS on.
     */
    private LatLonPoint lp;
    private NearSiteAdapter nearSiteAdapter;
    /**
     * Coordinates of the last fix taken with GPS on, used as the start of every route offered on
     * tap.
     */
    private double mLongitude, mLatitude;
    private KProgressHUD kProgressHUD;
    /**
     * Items from the last search whose query matched the current one; holds only the first page.
     */
    private List<PoiItem> poiItems;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_nearby_site, container, false);
        getActivity().setTitle(R.string.fujinzhandian);
        recyclerView = (ListView) view.findViewById(R.id.recyclerView);
        kProgressHUD = KProgressHUD.create(getActivity());
        // The HUD stays up until a search result arrives in onPoiSearched, a NearbyStatInfo
        // request ends, GPS is found off, or the fragment is destroyed.
        kProgressHUD.show();
        // Every callback with GPS on builds a new query and search, so each new fix replaces the
        // field query and runs the search again.
        LocationUtils.getInstance().init(getActivity(), new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aLocation) {//定位回调
                LocationManager locationManager
                        = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
// 判断GPS是否正常启动
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mLongitude = aLocation.getLongitude();
                    mLatitude = aLocation.getLatitude();
                    lp = new LatLonPoint(mLatitude, mLongitude);
                    doSearchQuery();
                } else {
                    kProgressHUD.dismiss();
                    Toast.makeText(getContext(), "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the system location settings; coming back resumes the fragment, and
                    // onResume registers a listener that can then search.
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so that no further callbacks start searches after the fragment is
        // gone.
        LocationUtils.getInstance().stopLocation();
        kProgressHUD.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the same handling on every resume, so a fix that arrives after returning from
        // the settings screen with GPS on leads to a search.
        LocationUtils.getInstance().init(getActivity(), new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aLocation) {//定位回调
                LocationManager locationManager
                        = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
// 判断GPS是否正常启动
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mLongitude = aLocation.getLongitude();
                    mLatitude = aLocation.getLatitude();
                    lp = new LatLonPoint(mLatitude, mLongitude);
                    doSearchQuery();
                } else {
                    // Unlike the callback in createSubView, this path shows only a toast; the HUD
                    // is left as it is and the settings screen is not opened again.
                    Toast.makeText(getContext(), "系统检测到未开启GPS定位服务,请开启", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void NearbyStatInfo() {
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("Longitude", mLongitude + "");
        map.put("Latitude", mLatitude + "");
        map.put("Range", "1000");
        HttpUtil.getDefault().doGetAsync("/BusService/Query_NearbyStatInfo", map, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();

            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
            }
        });
    }

    protected void doSearchQuery() {
        // A new query object is made on each call, and onPoiSearched compares the result's query
        // with this field, so only the latest search fills the list.
        query = new PoiSearch.Query("公交", "", "");
        // One page of at most 100 stops is requested, and no later page is ever fetched.
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查询页码
        if (lp != null) {
            poiSearch = new PoiSearch(getActivity(), query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));
            //设置搜索区域为以lp点为圆心，其周围1000米范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        kProgressHUD.dismiss();
        // In the AMap services API, 1000 means success; any other code returns without a message
        // and leaves the list as it was.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Drops results of older searches that finish after a newer query has replaced the
                // field.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiItems = result.getPois();// 取得第一页的poiitem数据

                    // A null or empty result shows a toast and keeps any adapter set earlier.
                    if (poiItems != null && poiItems.size() > 0) {
                        nearSiteAdapter = new NearSiteAdapter(getActivity(), poiItems);
                        recyclerView.setAdapter(nearSiteAdapter);
                        // The handler reads stops from nearSiteAdapter when tapped, and position
                        // indexes its getAllItem list.
                        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                MapDialog mapDialog = new MapDialog(getActivity());
                                // If checkMap succeeds, a dialog takes the start and destination;
                                // if not, navigation falls back to a web page.
                                if (mapDialog.checkMap()) {
                                    // Start is the current fix with the stop's title; setDInfo
                                    // then gets the stop's own point, latitude before longitude in
                                    // both calls.
                                    mapDialog.setInfo(mLatitude + "", mLongitude + "", nearSiteAdapter.getAllItem().get(position).getTitle());
                                    mapDialog.setDInfo(
                                            nearSiteAdapter.getAllItem().get(position).getLatLonPoint().getLatitude() + "",
                                            nearSiteAdapter.getAllItem().get(position).getLatLonPoint().getLongitude() + ""
                                    );
                                    mapDialog.show();
                                } else {
                                    // Doubles become text by concatenation; sNama stays empty if
                                    // decoding the title fails.
                                    String sLon = mLongitude + "", sLat = mLatitude + "", sNama = "";
                                    try {
                                        // Rebuilds the title from its default-charset bytes read
                                        // back as UTF-8.
                                        sNama = new String(nearSiteAdapter.getAllItem().get(position).getTitle().getBytes(), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    String dLon = nearSiteAdapter.getAllItem().get(position).getLatLonPoint().getLongitude() + "",
                                            dLat = nearSiteAdapter.getAllItem().get(position).getLatLonPoint().getLatitude() + "";
                                    // Points go as "longitude,latitude"; for example, sLon 119.2
                                    // and sLat 34.6 give "119.2,34.6".
                                    String start = sLon + "," + sLat;
                                    String dazeion = dLon + "," + dLat;
                                    String destName = sNama;

                                    // Asks for car routing; the page opens in BaseWebViewActivity
                                    // with the stop's title as its screen title.
                                    String url = "https://m.amap.com/navi/?start=" + start + "&dest=" + dazeion + "&destName=" + destName + "&naviBy=car&key=YOUR_AMAP_KEY";

                                    Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                                    intent.putExtra("title", nearSiteAdapter.getAllItem().get(position).getTitle());
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                }


                            }
                        });

                    } else {
                        ToastUtil.show("未搜索到附近的公交站");
                    }

                }
            }
        }
    }
}
