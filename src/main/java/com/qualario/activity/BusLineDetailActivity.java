/*
 * Shows one bus route's stations with live bus counts, for one of its two directions at a time.
 * The route ID and name come from the launching intent. A Handler polls the selected direction
 * every 30 seconds. Each poll fetches the route's segment data, fills the heading, service times,
 * fare and station list from one segment, then chains a second request for that segment's live
 * arrival counts and binds both lists to the horizontal list. The tag field records the current
 * direction, and every success callback discards its response if tag has changed since, so a late
 * reply cannot redraw the other direction.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.example.androidtest.MapActivity;
import com.qualario.adapter.MyAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.Query_ByRouteID;
import com.qualario.bean.entity.RStaRealTInfoList;
import com.qualario.bean.entity.RouteStatData;
import com.qualario.bean.entity.SegmentList;
import com.qualario.bean.entity.StationList;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusLineDetailActivity extends BaseActivity {
	HttpUtils httpUtils = new HttpUtils();
	private HorizontalListView listView;
	private List<StationList> stationList;
	/**
	 * Set from whichever segment was parsed last; it is used by the live-count request and sent to
	 * the map screen, and stays 0 until the first route response arrives.
	 */
	private int segmentID;
	private List<SegmentList> segmentList;
	private MyAdapter mAdapter;
	private TextView LastTimel;
	private RelativeLayout rounte, sxLayout, rounte1;
	private MyAdapter mAdapter1;
	private HorizontalListView listView1;
	private List<StationList> stationList1;
	private String routeName;
	private String routeID;
	private TextView to;
	private List<RStaRealTInfoList> rStaRealTInfoList;
	private List<RStaRealTInfoList> query_list;
	/**
	 * "0" while the first direction (segment 0) is selected and "1" for the second; onClick
	 * switches it and the request callbacks compare against it.
	 */
	private String tag="0";
	/**
	 * Always the opposite of tag ("1" with tag "0", "0" with tag "1"); it is only passed on to the
	 * map screen.
	 */
	private String flag="1";
	/**
	 * First and last station names of the current segment; null until a route response has been
	 * parsed.
	 */
	String startName; String endName;
	@Override
	public int bindLayout() {
		return R.layout.layout_bus_line_detail;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		routeName = intent.getStringExtra("routeName");
		routeID = intent.getStringExtra("routeID");
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(intent.getStringExtra("routeName"));
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Handler messages outlive finish(), so both pending poll messages are removed
				// here or the 30-second requests would keep firing.
				handler.removeMessages(1);
				handler.removeMessages(2);
			}
		});
		TextView right_btn = (TextView) findViewById(R.id.right_btn);
		right_btn.setText("实时地图");
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("routeID", routeID);
				map.put("routeName", routeName);
				// Sent as a decimal string; before any route response this is "0".
				map.put("segmentID", segmentID+"");
				map.put("flag", flag);
				map.put("startName", startName);
				map.put("endName", endName);
				jump2Activity(BusLineDetailActivity.this, MapActivity.class,
						map, false);
			}
		});
		to = (TextView) findViewById(R.id.to);
		LastTimel = (TextView) findViewById(R.id.LastTime);
		listView = (HorizontalListView) findViewById(R.id.listView);
		listView1 = (HorizontalListView) findViewById(R.id.listView1);
		rounte = (RelativeLayout) findViewById(R.id.rounte);
		// These three layouts deliver their clicks to this activity's onClick below.
		rounte.setOnClickListener(this);
		rounte1 = (RelativeLayout) findViewById(R.id.rounte1);
		rounte1.setOnClickListener(this);
		sxLayout = (RelativeLayout) findViewById(R.id.sxLayout);
		sxLayout.setOnClickListener(this);
		// Starts polling the first direction at once; handleMessage then reschedules message 1
		// every 30 seconds.
		Message msgMessage=new Message();
		msgMessage.what=1;
		handler.sendMessage(msgMessage);
	}
	
	
	@Override
	public void doBusiness(Context mContext) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void destroy() {
		// Cancels both poll loops so no further request is started after the activity is
		// destroyed.
		handler.removeMessages(1);
		handler.removeMessages(2);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches to the second direction: clears the shown stations, stops poll 1, starts poll
		// 2, and sets tag to "1" so any first-direction reply still in flight is ignored.
		case R.id.rounte:
			rounte.setVisibility(View.GONE);
			rounte1.setVisibility(View.VISIBLE);
			if (stationList != null) stationList.clear();
			if (mAdapter != null) mAdapter.notifyDataSetChanged();
			handler.removeMessages(1);
			Message msgMessage=new Message();
			msgMessage.what=2;
			handler.sendMessage(msgMessage);
			tag="1";
			flag="0";
			break;
		// The reverse switch back to the first direction, with tag "0".
		case R.id.rounte1:
			rounte.setVisibility(View.VISIBLE);
			rounte1.setVisibility(View.GONE);
			if (stationList != null) stationList.clear();
			if (mAdapter != null) mAdapter.notifyDataSetChanged();
			handler.removeMessages(2);
			Message msgMessage1=new Message();
			msgMessage1.what=1;
			handler.sendMessage(msgMessage1);
			tag="0";
			flag="1";
			break;
		// Manual refresh: one immediate request for the current direction, leaving the 30-second
		// timer as it is.
		case R.id.sxLayout:
			if ("0".equals(tag)) {
				requestBusLine();
			} else {
				requestBusLine1();
			}
			break;
		}
	}

	// Refreshes the selected direction every 30 seconds
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Removing pending copies before rescheduling keeps at most one delayed message of
				// each kind, so an extra message 1 (e.g. from switching back) does not start a
				// second timer.
				handler.removeMessages(1);
				requestBusLine();
				handler.sendEmptyMessageDelayed(1, 30000);
				break;
			case 2:
				handler.removeMessages(2);
				requestBusLine1();
				handler.sendEmptyMessageDelayed(2, 30000);
				break;
			}
		}
	};

	@SuppressLint("SimpleDateFormat")
	public void requestBusLine() {
		try {
			// A failure to show the progress dialog is ignored so the request still goes out.
			UmpHttpProgress.showProgress(this);
		} catch (Exception e) {
		}
		httpUtils.getJson(
				"http://transit.example:12222/BusService/Require_RouteStatData/?RouteID="
						+ routeID, new HttpUtils.HttpCallBack() {
					@Override
					public void onstart() {
						super.onstart();
					}
					@Override
					public void onSusscess(String data) {
						Log.i("连云港接口",data.toString());
						// The user switched to the second direction while this request ran; only
						// the dialog is closed.
						if (!"0".equals(tag)) {
							UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
							return;
						}
						// Drops the first and last character of the body before parsing, so a body
						// of n characters yields n-2 characters of JSON.
						String date_=data.toString().substring(1,data.toString().length()-1);
						Log.i("<<<>>lyg>><<???",date_.substring(date_.length()-2)+"");
						RouteStatData routeStatData = JsonUtils.fromJson(date_, RouteStatData.class);
							// Segment 0 and its first and last stations are read without size
							// checks, so this path needs at least one segment with at least one
							// station.
							to.setText("开往：" + routeStatData.getSegmentList().get(0).getSegmentName());
							LastTimel.setText(routeStatData.getSegmentList().get(0).getFirtLastShiftInfo()+"  ,   票价："+routeStatData.getSegmentList().get(0).getRoutePrice()+"元");
							segmentID = routeStatData.getSegmentList().get(0).getSegmentID();
							stationList = new ArrayList<StationList>();
							stationList = routeStatData.getSegmentList().get(0).getStationList();
							startName = routeStatData.getSegmentList().get(0).getStationList().get(0).getStationName();
							// The last station is found at index size-1 of the segment's station
							// list; with 12 stations that is index 11.
							endName = routeStatData.getSegmentList().get(0).getStationList().get(stationList.size()-1).getStationName();
						UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
						System.out.println("---" + segmentID);
						// The chained query builds its adapter from stationList, so this call must
						// come after stationList is assigned above.
						requestQuery_ByRouteID(segmentID);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
					}
				});
	}
	
	@SuppressLint("SimpleDateFormat")
	public void requestBusLine1() {
		try {
			UmpHttpProgress.showProgress(this);
		} catch (Exception e) {
		}
		httpUtils.getJson(
				"http://transit.example:12222/BusService/Require_RouteStatData/?RouteID="
						+ routeID, new HttpUtils.HttpCallBack() {
					@Override
					public void onstart() {
						super.onstart();
					}
					@Override
					public void onSusscess(String data) {
						Log.i("连云港接口",data.toString());
						// The user switched back to the first direction while this request ran;
						// only the dialog is closed.
						if (!"1".equals(tag)) {
							UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
							return;
						}
						String date_=data.toString().substring(1,data.toString().length()-1);
						RouteStatData routeStatData = JsonUtils.fromJson(date_, RouteStatData.class);
						
						System.out.println("====================="+routeStatData.getSegmentList().size());
						// With two or more segments, segment 1 is shown. With exactly one, the
						// next block shows segment 0 and says the route is one-way. With none,
						// only the progress dialog is closed.
						if (routeStatData.getSegmentList().size()>1) {
							to.setText("开往：" + routeStatData.getSegmentList().get(1).getSegmentName());
							LastTimel.setText(routeStatData.getSegmentList().get(1).getFirtLastShiftInfo()+"  ,   票价："+routeStatData.getSegmentList().get(1).getRoutePrice()+"元");
							segmentID = routeStatData.getSegmentList().get(1).getSegmentID();
							stationList = new ArrayList<StationList>();
							stationList = routeStatData.getSegmentList().get(1).getStationList();
							startName = routeStatData.getSegmentList().get(1).getStationList().get(0).getStationName();
							endName = routeStatData.getSegmentList().get(1).getStationList().get(stationList.size()-1).getStationName();
							
							System.out.println("---" + segmentID);
							UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
							requestQuery_ByRouteID(segmentID);
						}
						
						if (routeStatData.getSegmentList().size()==1) {
							to.setText("开往：" + routeStatData.getSegmentList().get(0).getSegmentName());
							LastTimel.setText(routeStatData.getSegmentList().get(0).getFirtLastShiftInfo()+"  ,   票价："+routeStatData.getSegmentList().get(0).getRoutePrice()+"元");
							segmentID = routeStatData.getSegmentList().get(0).getSegmentID();
							stationList = new ArrayList<StationList>();
							stationList = routeStatData.getSegmentList().get(0).getStationList();
							startName = routeStatData.getSegmentList().get(0).getStationList().get(0).getStationName();
							endName = routeStatData.getSegmentList().get(0).getStationList().get(stationList.size()-1).getStationName();
							
							UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
							System.out.println("---" + segmentID);
							requestQuery_ByRouteID(segmentID);
							ToastUtils.showToast(BusLineDetailActivity.this,
									"该路线为单程路线！");
						}
						if (routeStatData.getSegmentList().isEmpty()) {
							UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
						}
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
					}
				});
	}

	@SuppressLint("SimpleDateFormat")
	public void requestQuery_ByRouteID(int segmentId) {
		// Captures the direction at send time, so a reply is applied only if the user has not
		// switched direction before it arrives.
		final String reqTag = tag;
		try {
			UmpHttpProgress.showProgress(this);
		} catch (Exception e) {
		}
		httpUtils.getJson(
				"http://transit.example:12222/BusService/Query_ByRouteID/?RouteID="
						+ routeID + "&SegmentID=" + segmentId, new HttpUtils.HttpCallBack() {
					@Override
					public void onstart() {
						super.onstart();
					}
					@Override
					public void onSusscess(String data) {
						Log.i("按照线路ID查询线路上的运行情况", data.toString());
						if (!reqTag.equals(tag)) {
							UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
							return;
						}
						Query_ByRouteID routeStatData = JsonUtils.fromJson(
								data, Query_ByRouteID.class);
						rStaRealTInfoList = routeStatData
								.getRStaRealTInfoList();
						query_list = new ArrayList<RStaRealTInfoList>();
						// Copies each live entry keeping only its station ID, expected-arrival
						// count and stopped-bus count.
						for (int i = 0; i < rStaRealTInfoList.size(); i++) {
							query_list.add(new RStaRealTInfoList(rStaRealTInfoList.get(i).getStationID(),
									rStaRealTInfoList.get(i)
											.getExpArriveBusStaNum(),
									rStaRealTInfoList.get(i).getStopBusStaNum()));
						}
						// A new adapter is built on every response, pairing stationList (the
						// stops) with query_list (the live counts).
						mAdapter = new MyAdapter(BusLineDetailActivity.this, stationList, query_list);
						listView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						UmpHttpProgress.closeWaiteDialog(BusLineDetailActivity.this);
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops both poll loops as well as finishing; the method returns false for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handler.removeMessages(1);
			handler.removeMessages(2);
			return false;
		}
		return false;
	}
}
