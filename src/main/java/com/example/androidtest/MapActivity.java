/*
 * Shows one bus route on an AMap map and keeps live bus markers moving along it. onCreate reads
 * the route name, IDs and start station from the Intent, and init searches for the route by name.
 * When that search answers, the chosen direction is drawn and a Handler task starts polling a bus
 * service every 10 seconds. Each poll parses a BusLine and converts every bus's GPS fix to map
 * coordinates. It then animates the matching existing marker or adds a new one. Three lists share
 * one index per bus, and the MapView is driven through the activity lifecycle callbacks.
 */
package com.example.androidtest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.LatLonPoint;
import com.example.androidtest.util.ToastUtil;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class MapActivity extends Activity implements AMapLocationListener,
		LocationSource, BusLineSearch.OnBusLineSearchListener, SeekBar.OnSeekBarChangeListener,
		AMap.OnMarkerClickListener {

	public static interface BusPostionService {

	}

	private LatLonPoint lp1;
	private MapView mapView = null;
	private AMap aMap;
	private String routeName;
	private String flag;
	private String routeID;
	private String segmentID;
	/**
	 * Buses known so far. Index j here, in markerOptionsList and in moveMarkers refers to the same
	 * bus, so all three are appended in the same order and never reordered.
	 */
	private List<Bus> buses;
	/**
	 * Last known map position of each bus. Each poll reads it as the start of the animation and
	 * then overwrites it with the new position.
	 */
	private List<MarkerOptions> markerOptionsList;

	/**
	 * Animated markers drawn on the map, one per entry in buses.
	 */
	private List<SmoothMoveMarker> moveMarkers;
	
	/**
	 * First station name from the Intent. It is compared with the first station of the second
	 * search result to pick which direction to draw.
	 */
	String startName;
	String endName;
	
	// 定位试验坐标
	private double Lat_A = 34.5975640209;
	private double Lon_A = 119.2157459206;
	private double Lat_B = 34.615498;
	private double Lon_B = 119.17719306;
	private double Lat_C = 34.615799;
	private double Lon_C = 119.17774206;

	// 定位精度圈的边框颜色和填充颜色
	private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
	private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	/**
	 * Created on the thread that builds the activity, so the polling task is queued on and runs on
	 * that thread's looper.
	 */
	private final Handler handler = new Handler();
	// 用来获取定时请求车位置
	private final Runnable task = new Runnable() {

		// Re-posts itself before requesting, so the next run is scheduled even if the request
		// never calls back. The cycle repeats every 10 seconds until onDestroy removes it.
		public void run() {
			// 10秒后再次执行，实现定时器
			handler.postDelayed(this, 10000);
			// 请求车辆实时位置
			requestBusRealtime();

		}
	};

	HttpUtils httpUtils = new HttpUtils();

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map_layout);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// 初始化数组
		buses = new ArrayList<Bus>();
		markerOptionsList = new ArrayList<MarkerOptions>();
		moveMarkers = new ArrayList<SmoothMoveMarker>();

		// Every value below comes from the launching Intent; an extra that is absent leaves its
		// field null.
		Intent intent = getIntent();

		routeName = intent.getStringExtra("routeName");
		routeID = intent.getStringExtra("routeID");
		segmentID = intent.getStringExtra("segmentID");
		flag = intent.getStringExtra("flag");
		startName = intent.getStringExtra("startName");
		endName = intent.getStringExtra("endName");
		

		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(intent.getStringExtra("routeName"));
		// 返回操作事件
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must come after the extras are read, because init searches by routeName.
		init();
	}

	private void init() {
		// The map and its location layer are set up only on the first call.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// 设置中心点
		LatLng marker1 = new LatLng(Lat_A, Lon_A);

		// The camera starts at test coordinate A at zoom 12. zoomToSpan refits it to the route
		// once the search answers.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

		// Searches for the line by name in the given city, taking the first page of up to 10
		// results. The answer arrives asynchronously in onBusLineSearched.
		BusLineQuery busLineQuery = new BusLineQuery(routeName,
				BusLineQuery.SearchType.BY_LINE_NAME, "连云港");
		busLineQuery.setPageSize(10);
		busLineQuery.setPageNumber(0);
		BusLineSearch busLineSearch = new BusLineSearch(this, busLineQuery);
		busLineSearch.setOnBusLineSearchListener(this);// 设置数据回调监听器。
		busLineSearch.searchBusLineAsyn();// 异步查询公交线路名称
	}

	/**
	 * 设置一些amap的属性
	 */

	private void setUpMap() {
		// 设置默认定位按钮是否显示
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationEnabled(true);
		// 设置小蓝点的样式
		setupLocationStyle();
	}

	/**
	 * 设置小蓝点的样式
	 */
	private void setupLocationStyle() {
		// Replaces the default location icon with the gps_point drawable, a width-5 border and a
		// faint fill for the accuracy circle.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.gps_point));
		myLocationStyle.strokeColor(STROKE_COLOR);
		myLocationStyle.strokeWidth(5);
		myLocationStyle.radiusFillColor(FILL_COLOR);
		aMap.setMyLocationStyle(myLocationStyle);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the 10-second polling when the activity is destroyed, so no further requests or
		// marker updates are scheduled.
		handler.removeCallbacks(task);
		mapView.onDestroy();
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView has no lifecycle of its own, so each activity callback here is forwarded to it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onBusLineSearched(BusLineResult result, int rCode) {
		// Only result code 1000 is handled as success. Any other code is passed to
		// ToastUtil.showerror.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {
				// A result with no pages or no lines shows no message and starts no polling.
				if (result.getPageCount() > 0
						&& result.getBusLines() != null
						&& result.getBusLines().size() > 0) {
					List<BusLineItem> lineItem = result.getBusLines();
					
					// A name search can return several line items, such as both directions of a
					// route. The second item is drawn only when its first station matches
					// startName; otherwise the first is drawn. Example: if startName equals the
					// first station of item 1, item 1 is drawn.
					if(lineItem.size() > 1 && startName.equals(lineItem.get(1).getBusStations().get(0).getBusStationName())){
						BusLineOverlay s = new BusLineOverlay(this, aMap,
								lineItem.get(1));
						s.removeFromMap();
						s.addToMap();
						// Fits the camera to the drawn line.
						s.zoomToSpan();
					}else{
						BusLineOverlay s = new BusLineOverlay(this, aMap,
								lineItem.get(0));
						s.removeFromMap();
						s.addToMap();
						s.zoomToSpan();
					}
					
					
					// Runs the task at once; it then repeats every 10 seconds through its own
					// re-post.
					handler.post(task); // 获取车位置

				}
			} else {

				ToastUtil.show(MapActivity.this, "无查询结果");
			}
		} else {
			ToastUtil.showerror(this, rCode);
		}
	}

	// 生成纹理
	private void addPolylinesWithTexture() {
		LatLng A = new LatLng(Lat_A, Lon_A);
		LatLng B = new LatLng(Lat_B, Lon_B);
		LatLng C = new LatLng(Lat_C, Lon_C);

		// 这里必须要按点顺序，否则出来的线是乱的
		List<BitmapDescriptor> texTuresList = new ArrayList<BitmapDescriptor>();
		texTuresList.add(BitmapDescriptorFactory
				.fromResource(R.drawable.map_alr));
		List<Integer> texIndexList = new ArrayList<Integer>();
		texIndexList.add(0);

		PolylineOptions options = new PolylineOptions();
		options.width(40);
		options.add(A, B, C);
		options.setCustomTextureList(texTuresList);
		aMap.addPolyline(options);

		List<LatLng> latLngs = new ArrayList<LatLng>();

		latLngs.add(new LatLng(34.615467, 119.17713206));
		latLngs.add(new LatLng(34.615498, 119.17719306));
		latLngs.add(new LatLng(34.615799, 119.17774206));

		for (int i = 0; i < latLngs.size(); i++) {
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latLngs.get(i));
			markerOption.title("西安市").snippet(latLngs.get(i).toString());
			markerOption.draggable(true);
			markerOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.amap_bus));

			markerOption.setFlat(true);
			aMap.addMarker(markerOption);
		}

	}

	/**
	 * 移动车位置数据--新车的添加，车位置的移动都在此方法实现
	 */
	public void requestBusRealtime() {
		// Asks the service for the buses on this route and segment, using both IDs from the
		// Intent.
		String url = "http://bus.example:12222/BusService/QueryDetail_ByRouteID/?RouteID="
				+ routeID + "&Segmentid=" + segmentID;
		httpUtils.getJson(url, new HttpUtils.HttpCallBack() {

			@Override
			public void onstart() {
				super.onstart();
			}

			@Override
			public void onSusscess(String data) {
				// Only BusPosList is read from the parsed BusLine.
				BusLine busLine = (BusLine) JsonUtils.fromJson(data,
						BusLine.class);
				Log.i("------------------", buses.size() + "");
				Log.i("连云港接口", data.toString());

				Boolean isNewBus = true;

				//如果为空，直接放入到MAP中
				if (buses.isEmpty()) {
					// While no bus is known, the parsed list itself becomes the known-bus list.
					// One marker is created for each entry, in the same order.
					buses = busLine.BusPosList;
					for (int i = 0; i < buses.size(); i++) {
						Bus bbb = buses.get(i);
						
						//设置车当前的位置
						LatLng b_sL = new LatLng(bbb.BusPostion.Latitude, bbb.BusPostion.Longitude);
						// 将GPS坐标转成高德坐标
						CoordinateConverter converter1 = new CoordinateConverter(MapActivity.this);
						converter1.from(CoordinateConverter.CoordType.GPS);
						converter1.coord(b_sL);
						// Converts the raw GPS fix into the map's coordinate system so the marker
						// lines up with the drawn route.
						LatLng desLatLng = converter1.convert();

						MarkerOptions markerOption = new MarkerOptions();
						// The bus icon is scaled to 64 by 64 and anchored at its centre, so the
						// position marks the middle of the icon.
						markerOption
								.icon(BitmapDescriptorFactory
										.fromBitmap(resizeMapIcons(
												R.drawable.line_detail_map_bus,
												64, 64)));
						markerOption.setFlat(true);
						markerOption.position(desLatLng);
						// 设置图的中心点
						markerOption.anchor(0.5f, 0.5f);

						markerOptionsList.add(markerOption);

						SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
						smoothMarker.setDescriptor(markerOption.getIcon());
						// A single-point path places the marker at the bus without moving it.
						List<LatLng> latLngs = new ArrayList<LatLng>(Arrays
								.asList(markerOption.getPosition()));

						smoothMarker.setPoints(latLngs);
						moveMarkers.add(smoothMarker);

						smoothMarker.getMarker().hideInfoWindow();
						smoothMarker.getMarker().setInfoWindowEnable(false);
						smoothMarker.getMarker().setClickable(false);

						Log.i("1111111", "新增车辆");

					}
					// Returning skips the matching loop, so the first batch is only placed, not
					// animated.
					return;
				}
				//从服务器获取新车
				List<Bus> BusList = busLine.BusPosList;
				//循环遍历新车
				for (int i = 0; i < BusList.size(); i++) {

					Bus bbb = BusList.get(i);
					// Reset for each reported bus; it is cleared only when its BusID matches a
					// known bus.
					isNewBus = true;

					//设置车当前的位置
					LatLng b_sL = new LatLng(bbb.BusPostion.Latitude, bbb.BusPostion.Longitude);
					// 将GPS坐标转成高德坐标
					CoordinateConverter converter1 = new CoordinateConverter(MapActivity.this);
					converter1.from(CoordinateConverter.CoordType.GPS);
					converter1.coord(b_sL);
					LatLng desLatLng = converter1.convert();

					// 遍历老车
					for (int j = 0; j < buses.size(); j++) {
						// Linear search by BusID. The matching index j also addresses that bus in
						// markerOptionsList and moveMarkers.
						Bus ab = buses.get(j);
						//在老车的ID信息中，发现服务器返回的老车信息
						//确定该车是老车
						if (ab.BusID.equals(bbb.BusID)) {
							//老车
							isNewBus = false;
							Log.i("--------", markerOptionsList.size() + "");
							//取出老车的位置信息
							MarkerOptions markerOption = markerOptionsList.get(j);
							SmoothMoveMarker smoothMarker1 = moveMarkers.get(j);
							//将老车新位置和老车现在的位置信息放入点数数组中
							List<LatLng> latlngs = new ArrayList<LatLng>();
							// The path runs from the stored last position to the new one.
							latlngs.add(markerOption.getPosition());
							latlngs.add(desLatLng);
							
							
							//获得由两个点构成的矩形
							LatLngBounds bounds= new LatLngBounds(markerOption.getPosition(),desLatLng); 
							//获取点到线上的最近点
							Pair<Integer, LatLng> pair = SpatialRelationUtil.
									calShortestDistancePoint(latlngs, markerOption.getPosition()); 
							// The query point is the old position, which is the start of the
							// two-point path. So pair.first is 0, index 0 is set back to the old
							// position, and the sublist keeps both points: [old, new].
							latlngs.set(pair.first, markerOption.getPosition());
							
							//使用List 截取方法
							List<LatLng> subList = latlngs.subList(pair.first, latlngs.size());
							
							// Animates the existing marker along that path with a total duration
							// of 10.
							smoothMarker1.setPoints(subList);
							smoothMarker1.setTotalDuration(10);
							smoothMarker1.startSmoothMove();

							//车设置新位置
							markerOption.position(desLatLng);
							
							// Stores the new position so the next poll animates from here.
							markerOptionsList.set(j, markerOption);

							Log.i("22222222222222222222", "移动车辆");
							
							// Stops at the first known bus with a matching BusID.
							break;			
							}
						}
				
					//新车
					if (isNewBus) {
						
						// A bus not seen before is appended to markerOptionsList, moveMarkers and
						// buses at one shared index, so later polls find it by BusID. Example:
						// with known buses [A, B] and a response [B, C], B's marker moves and C is
						// added at index 2. A stays where it was.
						MarkerOptions markerOption1 = new MarkerOptions();
						markerOption1
								.icon(BitmapDescriptorFactory
										.fromBitmap(resizeMapIcons(
												R.drawable.line_detail_map_bus,
												64, 64)));
						markerOption1.setFlat(true);
						markerOption1.position(desLatLng);
						// 设置图的中心点
						markerOption1.anchor(0.5f, 0.5f);
						
						markerOptionsList.add(markerOption1);	
			
					// 设置车的平滑运动
					SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
					smoothMarker.setDescriptor(markerOption1.getIcon());
					// 取出车当前位置
					List<LatLng> latLngs = new ArrayList<LatLng>(Arrays
							.asList(markerOption1.getPosition()));
					smoothMarker.setPoints(latLngs);
					moveMarkers.add(smoothMarker);
					buses.add(bbb);

					smoothMarker.getMarker().hideInfoWindow();
					smoothMarker.getMarker().isInfoWindowEnable();
					smoothMarker.getMarker().setInfoWindowEnable(false);
					// Unlike markers from the first batch, markers added here stay clickable.
					smoothMarker.getMarker().setClickable(true);

					Log.i("33333333", "新增车辆");
				}
			}
			}

			@Override
			public void onError(String meg) {

				super.onError(meg);
			}

		});

	}

	// 缩放站点图标以及图标居中显示 post marker
	public Bitmap resizeMapIcons(int iconId, int width, int height) {
		// Decodes the drawable at full size, then scales it to exactly width by height without
		// filtering. The aspect ratio is not kept; here every bus icon becomes 64 by 64.
		Bitmap resizedBitmap = BitmapFactory.decodeResource(getResources(),
				iconId);
		resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, width, height,
				false);
		return resizedBitmap;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		return true;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Keeps the listener that onLocationChanged forwards fixes to.
		mListener = listener;
		// The client is built and started only when none exists. deactivate sets it back to null,
		// so the next activation builds a fresh one.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 开始定位
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		// With the listener cleared, any late fix is ignored in onLocationChanged.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes with error code 0 are passed on to the map listener; all others are only logged.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}
}
