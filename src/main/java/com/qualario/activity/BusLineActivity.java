/*
 * Drives a bus-information screen with three tabs: a route-planning panel, a grid of bus lines
 * fetched over HTTP, and a list of nearby bus stops found by a POI search around the device's
 * position. One location fix from the AMap client fills myPointLat, myPointLong and lp1, and most
 * actions wait for that fix before they run. The start and end coordinates come from the picker
 * screens through onActivityResult, or from the current fix when a side reads "我的位置". They are
 * held in shared string fields that the swap button and the search button read and rewrite. Every
 * route search is saved as a history record, and resume shows the newest five of those records.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.traffictransfer.RouteActivity;
import com.example.androidtest.util.ToastUtil;
import com.qualario.adapter.BusAdapter;
import com.qualario.adapter.BusStationAdapter;
import com.qualario.adapter.HistoryPostionAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.dB.Db_position;
import com.qualario.bean.entity.PositionHistoryBean;
import com.qualario.bean.entity.Root;
import com.qualario.bean.entity.RouteList;
import com.qualario.com.activity.BaseActivity;
import com.qualario.dao.DBHelper;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.tools.NetWorkUtils;
import com.dortafen.perference.ListDataSave;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for geocoding, location and POI callbacks itself, and handles every click on its tabs,
 * position fields and buttons in one onClick switch.
 */
public class BusLineActivity extends BaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener, AMapLocationListener,
		PoiSearch.OnPoiSearchListener {

	private Context mContext;
	private GridView busGridView;
	private BusAdapter busAdapter;
	private BusStationAdapter busStationAdapter;
	private ListView buslist;

	private EditText search_bus;
	/**
	 * Marks which side the last picker result filled, "positionMy" or "positionTo", so that
	 * onGeocodeSearched knows whether to write the start or the end coordinates.
	 */
	private String flag;
	private String addressName;// 地址
	private GeocodeSearch geocoderSearch;
	private TextView my_position, to_position;

	HttpUtils httpUtils = new HttpUtils();
	private RelativeLayout lxgh_layout, gjlx_layout, fjzd_layout;
	private Button lxgh, gjlx, fjzd, searchBtn;
	private LinearLayout lxgh_content;
	private String myPointLat, myPointLong, mStartPointLat, mStartPointLong,
			mEndPointLat, mEndPointLong;
	String positionMy, positionTo;
	private DBHelper dbHelper;
	/**
	 * dbList holds every history record in reversed load order; when it has more than five,
	 * dbList1 holds copies of its first five and backs the list view instead.
	 */
	private List<Db_position> dbList;
	private List<PositionHistoryBean> listString;
	private HistoryPostionAdapter historyPostionAdapter;
	private ListDataSave dataSave;
	private ListView historyList;
	private TextView clear;
	private LinearLayout search_layout;
	/* 定位需要的声明 */
	public AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mlocationClient = null;
	private LatLonPoint lp1;
	/**
	 * Fixed point that doSearchQuery only checks for null; the search bound itself is centred on
	 * lp1.
	 */
	private LatLonPoint lp = new LatLonPoint(34.598008, 119.218251);

	private PoiResult poiResult; // poi返回的结果
	private int currentPage = 0; // 当前页面，从0开始计数
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private List<PoiItem> poiItems;// poi数据

	private ImageButton image;
	/**
	 * Scratch holders used by the swap button to keep one end's coordinates while the other end is
	 * overwritten.
	 */
	private String DbstartPointLat;
	private String DbstartPointLong;
	private String DbendPointLat;
	private String DbendPointLong;
	List<Db_position> dbList1;

	/**
	 * Flipped on every swap, so it records whether the ends are in their original or reversed
	 * order.
	 */
	private Boolean tag = true;
	private ImageView image1;
	/**
	 * listdata holds the full route list from the last fetch; listdataADD holds the routes that
	 * survived the name filter in requestBusLine1.
	 */
	private List<RouteList> listdata;
	private List<RouteList> listdataADD;

	@Override
	public int bindLayout() {
		return R.layout.layout_bus_line;
	}

	@Override
	public void initView() {

		// The application context is used so the cache helper does not keep a reference to this
		// activity.
		mContext = getApplicationContext();// 上下文
		dataSave = new ListDataSave(mContext, "baiyu");// 缓存数据
		TextView title_textview = ((TextView) findViewById(R.id.title_textview));
		title_textview.setText("掌上公交");
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				BusLineActivity.this.finish();

			}
		});
		busGridView = (GridView) findViewById(R.id.bus_gridview);

		// Starts loading the route grid at once, so the bus-line tab has data as soon as the
		// screen opens.
		requestBusLine();

		// A tapped grid cell is a RouteList; its ID and name go to the detail screen as string
		// extras, and the ID is turned into a string by concatenation.
		busGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetWorkUtils.networksConnect(BusLineActivity.this)) {
					Toast toast = Toast.makeText(BusLineActivity.this, "网络不给力哦！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					RouteList routeList = (RouteList) parent
							.getItemAtPosition(position);
					int routeID = routeList.getRouteID();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("routeID", routeID + "");
					map.put("routeName", routeList.getRouteName());
					jump2Activity(BusLineActivity.this,
							BusLineDetailActivity.class, map, false);

				}
			}
		});
		search_bus = (EditText) findViewById(R.id.search_bus);
		lxgh_layout = (RelativeLayout) findViewById(R.id.lxgh_layout);
		lxgh_layout.setOnClickListener(this);
		lxgh = (Button) findViewById(R.id.lxgh);
		lxgh.setOnClickListener(this);
		lxgh_content = (LinearLayout) findViewById(R.id.lxgh_content);
		gjlx_layout = (RelativeLayout) findViewById(R.id.gjlx_layout);
		gjlx_layout.setOnClickListener(this);
		gjlx = (Button) findViewById(R.id.gjlx);
		gjlx.setOnClickListener(this);
		fjzd = (Button) findViewById(R.id.fjzd);
		fjzd.setOnClickListener(this);
		fjzd_layout = (RelativeLayout) findViewById(R.id.fjzd_layout);
		fjzd_layout.setOnClickListener(this);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(this);

		my_position = (TextView) findViewById(R.id.my_position);
		my_position.setText("我的位置");
		my_position.setOnClickListener(this);
		to_position = (TextView) findViewById(R.id.to_position);
		to_position.setOnClickListener(this);
		to_position.setText("您要去哪？");

		/* 定位需要的设置 */
		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 只检测一次
		mLocationOption.setOnceLocationLatest(true);
		// 设置为高精度定位模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();

		buslist = (ListView) findViewById(R.id.buslist);

		clear = (TextView) findViewById(R.id.clear);
		clear.setOnClickListener(this);//清除历史记录
		
		historyList = (ListView) findViewById(R.id.historyList);

		// History rows are Db_position records that already carry both ends, so a tap opens the
		// route screen directly, without the picker screens or a fresh location fix.
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetWorkUtils.networksConnect(BusLineActivity.this)) {
					Toast toast = Toast.makeText(BusLineActivity.this, "网络不给力哦！",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Db_position positionHistoryBean = (Db_position) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(BusLineActivity.this,
							RouteActivity.class);
					intent.putExtra("mStartPointLat",
							positionHistoryBean.getMStartPointLat());
					intent.putExtra("mStartPointLong",
							positionHistoryBean.getMStartPointLong());
					intent.putExtra("mEndPointLat",
							positionHistoryBean.getMEndPointLat());
					intent.putExtra("mEndPointLong",
							positionHistoryBean.getMEndPointLong());
					startActivity(intent);

				}
			}
		});

		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		// Sets the starting look: the gjlx tab gets its _ls drawable, which matches the grid being
		// the visible panel.
		lxgh.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.zsgj_lxgh));
		gjlx.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.zsgj_gjxl_ls));
		fjzd.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.zsgj_fjzd));

		image = (ImageButton) findViewById(R.id.image);
		image.setOnClickListener(this);
		image1 = (ImageView) findViewById(R.id.image1);
		image1.setOnClickListener(this);

		dbHelper = DBHelper.getInstance(this);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void resume() {

		// The geocoder is rebuilt here and is only created after resume has run, so getLatlon must
		// not be called before that.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		dbList1 = new ArrayList<Db_position>();
		// loadAllNote is called a second time when the first call is non-null; the list is then
		// reversed so the last loaded record comes first.
		if (dbHelper.loadAllNote() != null) {
			dbList = dbHelper.loadAllNote();
			Collections.reverse(dbList);
			clear.setVisibility(View.VISIBLE);
			// The view shows at most five records. For example, 8 stored records become reversed
			// indices 0 to 4 copied into dbList1, while 5 or fewer are shown straight from dbList.
			if (dbList.size() > 5) {
				for (int i = 0; i < 5; i++) {
					dbList1.add(new Db_position(dbList.get(i).getTitle(), dbList
							.get(i).getMStartPointLat(), dbList.get(i)
							.getMStartPointLong(), dbList.get(i)
							.getMEndPointLat(), dbList.get(i)
							.getMEndPointLong()));
				}
				historyPostionAdapter = new HistoryPostionAdapter(this, dbList1);

				historyList.setAdapter(historyPostionAdapter);
			} else {
				historyPostionAdapter = new HistoryPostionAdapter(this, dbList);

				historyList.setAdapter(historyPostionAdapter);
			}
		} else {
			// With no stored records the clear link is hidden, so the clear handler only runs when
			// resume has set dbList.
			clear.setVisibility(View.GONE);
		}
	}

	@Override
	public void destroy() {
		// Stops and releases the location client so it sends no more callbacks to a destroyed
		// activity.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}

	}

	@Override
	public void onClick(View v) {
		// Both labels are read before the switch because the search and swap branches test them
		// against the placeholder texts "您要去哪？" and "我的位置".
		String my_position_string = my_position.getText().toString();
		String to_position_string = to_position.getText().toString();
		LocationManager locationManager = (LocationManager) BusLineActivity.this
				.getSystemService(Context.LOCATION_SERVICE);
		switch (v.getId()) {
		// Each tab has a layout id and a button id that share the same code, so a change to one
		// case must be copied to its twin.
		case R.id.fjzd_layout:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (!locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					Toast.makeText(BusLineActivity.this, "请打开GPS",
							Toast.LENGTH_SHORT).show();
				} else {
					// Without a fix the nearby search cannot be centred. The tap instead asks for
					// a new single fix and the user has to tap again once it arrives.
					if (myPointLat == null || myPointLong == null) {
						mlocationClient.startLocation();
						Toast.makeText(this, "正在定位，请稍后...",
								Toast.LENGTH_SHORT).show();
					} else {
						// Switches to the nearby-stops panel, hides the others, and gives only
						// fjzd its _ls drawable.
						lxgh_content.setVisibility(View.GONE);
						busGridView.setVisibility(View.GONE);
						buslist.setVisibility(View.VISIBLE);
						search_layout.setVisibility(View.GONE);
						lxgh.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.zsgj_lxgh));
						gjlx.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.zsgj_gjxl));
						fjzd.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.zsgj_fjzd_ls));
						doSearchQuery();

					}
				}
			}
			break;
		case R.id.fjzd:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (!locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					Toast.makeText(BusLineActivity.this, "请打开GPS",
							Toast.LENGTH_SHORT).show();
				} else {
					if (myPointLat == null || myPointLong == null) {
						mlocationClient.startLocation();
						Toast.makeText(this, "正在定位，请稍后...",
								Toast.LENGTH_SHORT).show();
					} else {
						lxgh_content.setVisibility(View.GONE);
						busGridView.setVisibility(View.GONE);
						buslist.setVisibility(View.VISIBLE);
						search_layout.setVisibility(View.GONE);
						lxgh.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.zsgj_lxgh));
						gjlx.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.zsgj_gjxl));
						fjzd.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.zsgj_fjzd_ls));
						doSearchQuery();

					}
				}
			}
			break;
		case R.id.gjlx_layout:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// Reloads the full route list and clears the filter text, so the grid is no longer
				// filtered by an earlier search.
				requestBusLine();
				search_bus.setText("");
				lxgh_content.setVisibility(View.GONE);
				busGridView.setVisibility(View.VISIBLE);
				buslist.setVisibility(View.GONE);
				search_layout.setVisibility(View.VISIBLE);
				lxgh.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zsgj_lxgh));
				gjlx.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zsgj_gjxl_ls));
				fjzd.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zsgj_fjzd));
			}
			break;
		case R.id.gjlx:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				requestBusLine();
				search_bus.setText("");
				lxgh_content.setVisibility(View.GONE);
				busGridView.setVisibility(View.VISIBLE);
				buslist.setVisibility(View.GONE);
				search_layout.setVisibility(View.VISIBLE);
				lxgh.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zsgj_lxgh));
				gjlx.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zsgj_gjxl_ls));
				fjzd.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.zsgj_fjzd));
			}
			break;
		case R.id.lxgh_layout:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// The route-planning panel only needs GPS to be on; the fix is checked later, when
				// a position field or the search button is tapped.
				if (!locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					Toast.makeText(BusLineActivity.this, "请打开GPS",
							Toast.LENGTH_SHORT).show();
				} else {
					lxgh_content.setVisibility(View.VISIBLE);
					busGridView.setVisibility(View.GONE);
					buslist.setVisibility(View.GONE);
					search_layout.setVisibility(View.GONE);
					lxgh.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.zsgj_lxgh_ls));
					gjlx.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.zsgj_gjxl));
					fjzd.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.zsgj_fjzd));
				}
			}
			break;
		case R.id.lxgh:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (!locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					Toast.makeText(BusLineActivity.this, "请打开GPS",
							Toast.LENGTH_SHORT).show();
				} else {
					lxgh_content.setVisibility(View.VISIBLE);
					busGridView.setVisibility(View.GONE);
					buslist.setVisibility(View.GONE);
					search_layout.setVisibility(View.GONE);
					lxgh.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.zsgj_lxgh_ls));
					gjlx.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.zsgj_gjxl));
					fjzd.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.zsgj_fjzd));
				}
			}
			break;
		case R.id.my_position:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (!locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					Toast.makeText(BusLineActivity.this, "请打开GPS",
							Toast.LENGTH_SHORT).show();
				} else {
					// Only the latitude is checked here, because onLocationChanged sets latitude
					// and longitude together.
					if (myPointLat == null) {
						mlocationClient.startLocation();
						Toast.makeText(this, "正在定位，请稍后...",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(this,
								MyPositionActivity.class);
						intent.putExtra("myPointLat", myPointLat);
						intent.putExtra("myPointLong", myPointLong);
						// Request code 1 is shared by both pickers; onActivityResult tells them
						// apart by result code 11 for the start and 12 for the destination.
						startActivityForResult(intent, 1);
					}
				}
			}
			break;
		case R.id.to_position:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (!locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					Toast.makeText(BusLineActivity.this, "请打开GPS",
							Toast.LENGTH_SHORT).show();
				} else {
					if (myPointLat == null) {
						mlocationClient.startLocation();
						Toast.makeText(this, "正在定位，请稍后...",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(this,
								ToPosotionActivity.class);
						intent.putExtra("myPointLat", myPointLat);
						intent.putExtra("myPointLong", myPointLong);
						startActivityForResult(intent, 1);
					}
				}
			}
			break;
		case R.id.searchBtn:
			if (!NetWorkUtils.networksConnect(this)) {
				Toast toast = Toast.makeText(this, "网络不给力哦！",
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				if (!locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					Toast.makeText(BusLineActivity.this, "请打开GPS",
							Toast.LENGTH_SHORT).show();
				} else {
					// The destination label still shows its placeholder until a picker result
					// replaces it, so that text means no destination has been chosen.
					if (to_position_string.equals("您要去哪？")) {
						ToastUtil.show(this, "请输入目的地!");
					} else {
						// A side labelled "我的位置" takes the current fix. The start is checked
						// first, so when both read "我的位置" only the start is filled from the fix
						// and the end keeps its earlier value.
						if (my_position_string.equals("我的位置")) {
							mStartPointLat = myPointLat;
							mStartPointLong = myPointLong;
						} else if (to_position_string.equals("我的位置")) {
							mEndPointLat = myPointLat;
							mEndPointLong = myPointLong;
						}

						Intent intent = new Intent(this, RouteActivity.class);
						intent.putExtra("mStartPointLat", mStartPointLat);
						intent.putExtra("mStartPointLong", mStartPointLong);
						intent.putExtra("mEndPointLat", mEndPointLat);
						intent.putExtra("mEndPointLong", mEndPointLong);
						startActivity(intent);

						// The record key is the two labels joined by "-->". Deleting that key
						// before saving leaves one record per start and destination pair, so a
						// repeated search moves the pair to the newest place.
						dbHelper.deleteByKey(my_position_string + "-->"
								+ to_position_string);

						dbHelper.saveGps(new Db_position(my_position_string
								+ "-->" + to_position_string, mStartPointLat,
								mStartPointLong, mEndPointLat, mEndPointLong));

					}
				}
			}
			break;
		case R.id.image:
			// Swapping only runs once a destination is set. Each branch parks one end in the Db*
			// holders, moves the other end across, and then writes the parked values back.
			if (!to_position_string.equals("您要去哪？")) {
				if (tag == true) {
					tag = false;
				} else {
					tag = true;
				}
				// Example: the start reads "我的位置" and the destination X has end coords E. The new
				// start becomes E, the new end becomes the current fix, and the labels become X
				// and "我的位置".
				if (my_position_string.equals("我的位置")) {
					DbstartPointLat = myPointLat;
					DbstartPointLong = myPointLong;

					mStartPointLat = mEndPointLat;
					mStartPointLong = mEndPointLong;
					mEndPointLat = DbstartPointLat;
					mEndPointLong = DbstartPointLong;
				} else if (to_position_string.equals("我的位置")) {
					DbstartPointLat = mStartPointLat;
					DbstartPointLong = mStartPointLong;

					mStartPointLat = myPointLat;
					mStartPointLong = myPointLong;
					mEndPointLat = DbstartPointLat;
					mEndPointLong = DbstartPointLong;
				} else {
					DbstartPointLat = mStartPointLat;
					DbstartPointLong = mStartPointLong;

					mStartPointLat = mEndPointLat;
					mStartPointLong = mEndPointLong;
					mEndPointLat = DbstartPointLat;
					mEndPointLong = DbstartPointLong;
				}
				// The labels are swapped after the coordinates, using the strings read at the top
				// of onClick, so the next search and swap see the new order.
				my_position.setText(to_position_string);
				to_position.setText(my_position_string);

				Log.i("<>position><", myPointLat + myPointLong + "++" + "/*"
						+ mStartPointLat + "-" + mStartPointLong + "/**/"
						+ mEndPointLat + "-" + mEndPointLong);

			}
			break;

		case R.id.clear:
		
			// The database is emptied first, then whichever list backs the adapter is cleared,
			// using the same five-record rule as resume to choose it.
			dbHelper.deleteDb();
			if (dbList.size() > 5) {
				dbList1.clear();
				historyPostionAdapter = new HistoryPostionAdapter(this, dbList1);
				historyList.setAdapter(historyPostionAdapter);
			} else {
				dbList.clear();
				historyPostionAdapter = new HistoryPostionAdapter(this, dbList);
				historyList.setAdapter(historyPostionAdapter);
			}
			clear.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 连云港公交
	 */
	@SuppressLint("SimpleDateFormat")
	public void requestBusLine() {
		// The current local time in "yyyy-MM-dd HH:mm:ss" form is sent as the timestamp parameter
		// of the request.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		try {
			// A failure to show the progress dialog is ignored so that the request is still sent.
			UmpHttpProgress.showProgress(this);
		} catch (Exception e) {

		}
		httpUtils
				.getJson(
						"http://bus.example:12222/BusService/Require_AllRouteData/?timestamp="
								+ str,
						new HttpUtils.HttpCallBack() {
							@Override
							public void onstart() {
								super.onstart();
							}

							@Override
							public void onSusscess(String data) {
								Log.i("连云港接口", data.toString());
								// The response is parsed into Root, and its route list becomes the
								// grid's data; the dialog is closed on both success and error.
								listdata = new ArrayList<RouteList>();
								Root root = JsonUtils.fromJson(data,
										Root.class);
								listdata = root.getRouteList();
								busAdapter = new BusAdapter(getContext(),
										listdata);
								busGridView.setAdapter(busAdapter);
								UmpHttpProgress.closeWaiteDialog(BusLineActivity.this);
							}

							@Override
							public void onError(String meg) {
								super.onError(meg);
								UmpHttpProgress.closeWaiteDialog(BusLineActivity.this);
							}
						});
	}

	/**
	 * 连云港公交，按输入的线路名过滤
	 */
	@SuppressLint("SimpleDateFormat")
	public void requestBusLine1() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		try {
			UmpHttpProgress.showProgress(this);
		} catch (Exception e) {

		}
		httpUtils
				.getJson(
						"http://bus.example:12222/BusService/Require_AllRouteData/?timestamp="
								+ str,
						new HttpUtils.HttpCallBack() {
							@Override
							public void onstart() {
								super.onstart();
							}

							@Override
							public void onSusscess(String data) {
								Log.i("连云港接口", data.toString());
								listdata = new ArrayList<RouteList>();
								Root root = JsonUtils.fromJson(data,
										Root.class);
								listdata = root.getRouteList();
								// Keeps routes whose name contains the typed text, compared in
								// upper case. For example "k1" matches "K12", and an empty box
								// matches every route.
								listdataADD = new ArrayList<RouteList>();

								String search_bus_string = search_bus.getText()
										.toString().trim();
								for (int i = 0; i < root.getRouteList().size(); i++) {
									if (root.getRouteList().get(i)
											.getRouteName().toUpperCase()
											.contains(search_bus_string
													.toUpperCase())) {
										// The filtered entries are new RouteList objects holding
										// only the ID and name, which is all the grid and the
										// click handler read.
										listdataADD.add(new RouteList(root
												.getRouteList().get(i)
												.getRouteID(), root
												.getRouteList().get(i)
												.getRouteName()));
									}
								}
								busAdapter = new BusAdapter(getContext(),
										listdataADD);
								busGridView.setAdapter(busAdapter);
								UmpHttpProgress.closeWaiteDialog(BusLineActivity.this);
							}

							@Override
							public void onError(String meg) {
								super.onError(meg);
								UmpHttpProgress.closeWaiteDialog(BusLineActivity.this);
							}
						});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flg;
		// Every Enter key event is used up here. The keyboard is hidden on both press and release,
		// while the filter request only runs on ACTION_UP, so one press sends one request.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				// Needs a focused view; getCurrentFocus supplies the window token for hiding the
				// keyboard.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
			if (event.getAction() == KeyEvent.ACTION_UP) {
				requestBusLine1();
			}
			flg = true;
		} else {
			flg = super.dispatchKeyEvent(event);
		}
		return flg;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) { // 解析结果回调
		// 1000 is the success code that this activity checks for in both AMap search callbacks.
		// Any other code goes to ToastUtil.showerror.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used; flag decides whether its coordinates fill the
				// start or the end, and addressName gets a text description of it.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				if ("positionMy".equals(flag)) {
					mStartPointLat = address.getLatLonPoint().getLatitude()
							+ "";
					mStartPointLong = address.getLatLonPoint().getLongitude()
							+ "";

					System.out.println(mStartPointLat + "------"
							+ mStartPointLong);

					addressName = "经纬度值:"
							+ address.getLatLonPoint()
							+ "\n位置描述:" + address.getFormatAddress();
				}
				if ("positionTo".equals(flag)) {
					mEndPointLat = address.getLatLonPoint().getLatitude() + "";
					mEndPointLong = address.getLatLonPoint().getLongitude() + "";
					System.out.println(mEndPointLat + "------" + mEndPointLong);
					addressName = "经纬度值:"
							+ address.getLatLonPoint()
							+ "\n位置描述:" + address.getFormatAddress();
				}

			} else {
				ToastUtil.show(BusLineActivity.this, R.string.no_result);
			}
		} else {
			ToastUtil.showerror(BusLineActivity.this, rCode);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name, String city) {
		GeocodeQuery query = new GeocodeQuery(name, city);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 只构造地理编码查询，不发起请求
	 */
	public void getLatlon1(final String name) {
		GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// Result 11 from the picker fills the start side and result 12 the destination. Both
			// read the place name from the "positionMy" extra and the coordinates from "Latitude"
			// and "Longitude".
			if (resultCode == 11) {
				positionMy = data.getStringExtra("positionMy");
				my_position.setText(positionMy);
				flag = "positionMy";
				String city = data.getStringExtra("city");
				mStartPointLat = data.getStringExtra("Latitude");
				mStartPointLong = data.getStringExtra("Longitude");
			}
			if (resultCode == 12) {
				positionTo = data.getStringExtra("positionMy");
				to_position.setText(positionTo);
				flag = "positionTo";
				String city1 = data.getStringExtra("city");

				mEndPointLat = data.getStringExtra("Latitude");
				mEndPointLong = data.getStringExtra("Longitude");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 means a valid fix; any other code is logged with its error info and the
		// earlier fix stays in place.
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
				amapLocation.getLatitude();// 获取纬度
				amapLocation.getLongitude();// 获取经度
				amapLocation.getAccuracy();// 获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);// 定位时间

				// 定位控制
				myPointLat = amapLocation.getLatitude() + "";
				myPointLong = amapLocation.getLongitude() + "";

				lp1 = new LatLonPoint(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				System.out.println("--------------" + amapLocation.getLatitude()
						+ "--" + amapLocation.getLongitude());
			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	protected void doSearchQuery() {

		// Each search starts again at page 0 with a fresh Query object. onPoiSearched compares
		// against this object, so only the newest query's answer is used.
		currentPage = 0;
		query = new PoiSearch.Query("公交站", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(20);// 设置每页最多返回多少条poiitem

		if (lp != null) {

			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			// 设置搜索区域为以当前定位点为圆心，其周围5000米范围
			poiSearch.setBound(new PoiSearch.SearchBound(lp1, 5000, true));
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rcode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		if (rcode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results from an older query are dropped, so a slow earlier answer cannot
				// overwrite the list for the latest search.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					if (poiItems != null && poiItems.size() > 0) {
						System.out.println("-----------"
								+ poiItems.get(0).getSnippet());
					}
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的城市信息
					if (poiItems != null && poiItems.size() > 0) {
						List<String> poiI = new ArrayList<String>();
						List<String> distanceList = new ArrayList<String>();
						System.out.println("-----------"
								+ poiItems.get(0).getDistance());
						// 最多显示5个站点
						for (int i = 0; i < 5 && i < poiItems.size(); i++) {
							poiI.add(poiItems.get(i).getTitle());
							distanceList
									.add(poiItems.get(i).getDistance() + "");
						}
						busStationAdapter = new BusStationAdapter(this, poiI,distanceList);
						buslist.setAdapter(busStationAdapter);
						busStationAdapter.notifyDataSetChanged();

					} else if (suggestionCities == null
							|| suggestionCities.size() <= 0) {
						ToastUtil.show(BusLineActivity.this, R.string.no_result);
					}
				}
			} else {
				ToastUtil.show(BusLineActivity.this, R.string.no_result);
			}
		} else {
			ToastUtil.showerror(this.getApplicationContext(), rcode);
		}

	}
}
