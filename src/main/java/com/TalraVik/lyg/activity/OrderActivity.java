/*
 * Shows the user's orders in a pull-to-refresh list that can be filtered by business type and by
 * order state, and opens a detail screen for a tapped order. On creation it fetches the type and
 * state choices, and the first entry of each becomes the current filter. onResume,
 * pull-to-refresh, a filter pick and load-more all go through getOrderList, which posts the user
 * id, page and both filters, then either replaces or extends listdata. The fields bizCode,
 * OrderState and pageNum are shared by these paths, so each new filter or refresh sets pageNum
 * back to "1" before loading. The overlay list_layout is shown with either filter panel; typeFlag
 * and stateFlag record whether a panel was opened, and the back key closes the overlay before
 * leaving the screen.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.MyOrderAdapter;
import com.TalraVik.lyg.adapter.MyOrderStateAdapter;
import com.TalraVik.lyg.adapter.orderAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.OrderList;
import com.TalraVik.lyg.bean.OrderReq;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.bean.orderBean;
import com.TalraVik.lyg.bean.orderState;
import com.TalraVik.lyg.bean.orderStateList;
import com.TalraVik.lyg.bean.orderType;
import com.TalraVik.lyg.bean.orderTypeList;
import com.TalraVik.lyg.http.HttpUtils;
import com.TalraVik.lyg.nfc.bean.JsonRootBean;
import com.TalraVik.lyg.utils.JsonUtils;
import com.TalraVik.lyg.utils.NetWorkUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.XListView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

/***
 * 
 * 功能描述：我的订单列表
 * 
 */
public class OrderActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
		XListView.IXListViewListener {
	/**
	 * Pull-to-refresh list with both refresh and load-more enabled; this activity is its listener,
	 * so onRefresh and onLoadMore drive paging.
	 */
	private XListView order_list;
	private orderAdapter orderadapter;
	/**
	 * Orders currently shown; null until the first successful load, replaced by a page-1 response
	 * and extended by later pages.
	 */
	private List<OrderList> listdata;
	private RelativeLayout no_layout;
	private RelativeLayout list_layout;
	private RelativeLayout typeLayout;
	private ListView typeList;
	private RelativeLayout stateLayout;
	private ImageView iv_type_jiantou;
	private ImageView iv_state_jiantou;
	private ListView all_list;// 全部的订单状态列表
	/**
	 * Type and state choices from the server; they stay null until their responses arrive and then
	 * back the two filter panels.
	 */
	private List<orderTypeList> typeData;
	private List<orderStateList> StateData;
	private Button type;
	private Button state;
	private LinearLayout lay_type;
	private LinearLayout lay_state;

	private Handler mHandler = new Handler();
	private MyOrderAdapter cardPassTransactionScreenAdapter;
	private MyOrderStateAdapter stateAdapter;
	private KProgressHUD kProgressHUD;
	HttpUtils httpUtils = new HttpUtils();
	/**
	 * Page last requested, as a decimal string, because OrderReq takes the page as a string.
	 */
	private String pageNum = "1";
	/**
	 * Code sent as the state filter; it stays "" until the state list loads or the user picks a
	 * state, while OrderStateShow holds the label for the button.
	 */
	private String OrderState = "";// 订单状态
	private String OrderStateShow = "全部状态";// 显示--订单状态
	/**
	 * Business type code sent as the type filter; it starts as "" and is replaced by the first
	 * type entry or a user pick.
	 */
	private String bizCode = "";// 业务类型Code
	private String bizCodeShow = "全部订单";// 显示--业务类型
	/**
	 * 0 means a tap on the state button opens its panel and 1 means the tap closes it; typeFlag
	 * works the same way for the type panel.
	 */
	private int stateFlag;// 点击了订单状态List
	private int typeFlag;// 点击了订单类型List

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		kProgressHUD = KProgressHUD.create(this);
		order_list = (XListView) findViewById(R.id.order_list);
		order_list.setPullLoadEnable(true);
		order_list.setPullRefreshEnable(true);
		order_list.setXListViewListener(this);
		typeLayout = (RelativeLayout) findViewById(R.id.typeLayout);
		stateLayout = (RelativeLayout) findViewById(R.id.stateLayout);
		no_layout = (RelativeLayout) findViewById(R.id.no_layout);
		iv_type_jiantou = (ImageView) findViewById(R.id.iv_type_jiantou);
		iv_state_jiantou = (ImageView) findViewById(R.id.iv_state_jiantou);

		// Opens the detail screen only while the network is connected. The row comes from
		// getItemAtPosition rather than from indexing listdata, and each order field goes into its
		// own extra.
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
				Intent intent;
				if (NetWorkUtils.networksConnect(OrderActivity.this)) {
					OrderList orderList = (OrderList) adapterView.getItemAtPosition(position);
					intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
					intent.putExtra("bizCode", orderList.getBizCode());// 业务代码
					intent.putExtra("roId", orderList.getId());// 订单ID
					intent.putExtra("cardCode", orderList.getOrderNo());// 订单号
					intent.putExtra("money", orderList.getRechargeAmount());// 充值金额
					intent.putExtra("paymentAmount", orderList.getPayAmount());// 支付金额
					intent.putExtra("orderState", orderList.getOrderState());// 状态代码
					intent.putExtra("crateTime", orderList.getCreateTime());// 创建时间
					intent.putExtra("payTime", orderList.getPayTime());// 付款时间
					intent.putExtra("completeTime", orderList.getCompleteTime());// 完成时间
					intent.putExtra("operate", orderList.getOperate());// 操作状态
					intent.putExtra("bizCodeShow", orderList.getBizCodeShow());// 业务类型
					intent.putExtra("orderStateShow", orderList.getOrderStateShow());// 状态
					intent.putExtra("cardNo", orderList.getBizDest());// 卡号
					startActivity(intent);
				} else {
					Toast.makeText(OrderActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// 类型
		type = (Button) findViewById(R.id.type);
		lay_type = (LinearLayout) findViewById(R.id.lay_type);
		type.setOnClickListener(onclick);
		lay_type.setOnClickListener(onclick);
		typeList = (ListView) findViewById(R.id.typeList);
		// A type pick hides its panel and the overlay, stores the code and label, resets the arrow
		// and flag, then reloads page 1 with the current state filter. list_layout is assigned
		// further down, but it is only read when an item is clicked, after onCreate has finished.
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				orderTypeList typeList = (orderTypeList) parent.getItemAtPosition(position);
				typeLayout.setVisibility(View.GONE);
				list_layout.setVisibility(View.GONE);
				bizCode = typeList.getBizCode();

				bizCodeShow = typeList.getBizCodeShow();
				type.setText(bizCodeShow);
				iv_type_jiantou.setImageResource(R.mipmap.xiajiantouhui);
				typeFlag = 0;
				pageNum = "1";
				if (NetWorkUtils.networksConnect(OrderActivity.this)) {
					getOrderList(bizCode, OrderState, "1");
				} else {
					ToastUtil.show("网络不给力哦！");
				}

			}
		});

		// 弹出框
		list_layout = (RelativeLayout) findViewById(R.id.list_layout);
		// A tap on the overlay closes it and resets both arrows and both flags, so the next button
		// tap opens a panel again.
		list_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list_layout.setVisibility(View.GONE);
				iv_state_jiantou.setImageResource(R.mipmap.xiajiantouhui);
				iv_type_jiantou.setImageResource(R.mipmap.xiajiantouhui);
				typeFlag = 0;
				stateFlag = 0;
			}
		});

		// 状态
		state = (Button) findViewById(R.id.state);
		lay_state = (LinearLayout) findViewById(R.id.lay_state);
		state.setOnClickListener(onclick);
		lay_state.setOnClickListener(onclick);
		all_list = (ListView) findViewById(R.id.all_list);
		all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same steps as the type pick, but this one replaces the state filter and keeps
				// the current bizCode.
				orderStateList orderstateList = (orderStateList) parent.getItemAtPosition(position);
				stateLayout.setVisibility(View.GONE);
				list_layout.setVisibility(View.GONE);
				OrderState = orderstateList.getOrderState();
				OrderStateShow = orderstateList.getOrderStateShow();
				state.setText(OrderStateShow);
				iv_state_jiantou.setImageResource(R.mipmap.xiajiantouhui);
				stateFlag = 0;
				pageNum = "1";
				if (NetWorkUtils.networksConnect(OrderActivity.this)) {
					getOrderList(bizCode, OrderState, "1");
				} else {
					ToastUtil.show("网络不给力哦！");
				}

			}
		});
		// Both lookups share kProgressHUD, and each one dismisses it on success, on error and on a
		// parse failure.
		getOrderTypeList();
		getOrderStateList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on each return from the detail screen, reloading page 1
		// with the current filters. It may run before the filter lists have answered, and then the
		// request carries the initial "" codes.
		if (NetWorkUtils.networksConnect(OrderActivity.this)) {
			no_layout.setVisibility(View.GONE);
			pageNum = "1";
			getOrderList(bizCode, OrderState, "1");
		} else {
			Toast.makeText(OrderActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The parameters hide the fields of the same names. pagenum is final because the callback
	 * reads it to choose between replacing and appending.
	 */
	private void getOrderList(String bizCode, String orderState, final String pagenum) {
		kProgressHUD.show();
		OrderReq bean = new OrderReq();
		bean.setUserId(UserInfo.getUserId());
		bean.setPageNum(pagenum);
		bean.setBizCode(bizCode);
		bean.setOrderState(orderState);
		String json = JsonUtils.toJson(bean);
		httpUtils.postJson(URLUtils.order_order, json, new HttpUtils.HttpCallBack() {

			@Override
			public void onstart() {
				super.onstart();
			}

			@Override
			public void onSusscess(String data) {
				Log.i("/*我的订单列表*/", data);
				JsonRootBean jsonRootBean = null;
				// An unparseable response only dismisses the HUD; no message is shown and the list
				// stays as it was.
				try {
					jsonRootBean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					kProgressHUD.dismiss();
					return;
				}
				// The body is decoded before the result is checked because the error branch also
				// reads errorCode and errorText from it.
				orderBean mOrderBean = JsonUtils.fromJson(jsonRootBean.getResponse(),
						orderBean.class);
				if ("ok".equals(jsonRootBean.getResult())) {

					// Page "1" replaces the whole list. Any other page number appends to the rows
					// already held, or starts the list when none are held yet.
					if ("1".equals(pagenum) || listdata == null) {
						listdata = mOrderBean.getOrderList();

					} else {
						listdata.addAll(mOrderBean.getOrderList());
					}
					// A new adapter is built over the whole list on every success, which is why
					// later pages scroll with setSelection afterwards.
					orderadapter = new orderAdapter(OrderActivity.this, listdata);
					order_list.setAdapter(orderadapter);
					no_layout.setVisibility(View.GONE);
					order_list.setVisibility(View.VISIBLE);
					// After a later page, the row twelve places before the end is scrolled to the
					// top. With a count of 30 the list jumps to position 18; with fewer than 12 rows
					// the value is negative. Page 1 stays at the top.
					if (!"1".equals(pagenum)) {
						order_list.setSelection(order_list.getCount() - 12);
					}
				} else {
					String errorCode = mOrderBean.getErrorCode();
					// "61001" marks an empty result: on page 1 it swaps the list for the empty
					// view, and on a later page it only shows a toast while keeping the rows
					// already loaded.
					if ("61001".equals(errorCode)) {// 没有更多数据了
						if ("1".equals(pagenum)) {
							no_layout.setVisibility(View.VISIBLE);
							order_list.setVisibility(View.GONE);
						} else {
							Toast.makeText(OrderActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(OrderActivity.this, mOrderBean.getErrorText(),
								Toast.LENGTH_SHORT).show();
					}
				}
				kProgressHUD.dismiss();
			}

			@Override
			public void onError(String error) {
				// Network errors show the text passed to the callback and leave the list
				// untouched.
				super.onError(error);
				Toast.makeText(OrderActivity.this, error, Toast.LENGTH_SHORT).show();
				kProgressHUD.dismiss();
			}
		});
	}

	// 获取类型的List
	private void getOrderTypeList() {
		if (!NetWorkUtils.networksConnect(OrderActivity.this)) {
			ToastUtil.show("网络不给力哦！");
			return;
		}
		// The request body is an OrderReq with no fields set, unlike getOrderList, which fills in
		// the user id, page and filters.
		OrderReq orderReq = new OrderReq();
		kProgressHUD.show();
		String json = JsonUtils.toJson(orderReq);
		httpUtils.postJson(URLUtils.orderTypeList, json, new HttpUtils.HttpCallBack() {

			@Override
			public void onSusscess(String data) {
				Log.i("/*类型*/", data);
				JsonRootBean jsonRootBean = null;
				try {
					jsonRootBean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					kProgressHUD.dismiss();
					return;
				}
				orderType mOrderType = JsonUtils.fromJson(jsonRootBean.getResponse(),
						orderType.class);
				if ("ok".equals(jsonRootBean.getResult())) {
					typeData = mOrderType.getOrderTypeList();
					// The first returned type becomes the active filter and the button label, so
					// the server's order decides the default.
					bizCode = typeData.get(0).getBizCode();
					bizCodeShow = typeData.get(0).getBizCodeShow();
					type.setText(bizCodeShow);
					cardPassTransactionScreenAdapter = new MyOrderAdapter(OrderActivity.this,
							typeData);
					typeList.setAdapter(cardPassTransactionScreenAdapter);
				} else {
					Toast.makeText(OrderActivity.this, mOrderType.getErrorText(), Toast.LENGTH_SHORT)
							.show();
				}
				kProgressHUD.dismiss();
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				Toast.makeText(OrderActivity.this, error, Toast.LENGTH_SHORT).show();
				kProgressHUD.dismiss();
			}
		});
	}

	// 获取状态的List
	private void getOrderStateList() {
		if (!NetWorkUtils.networksConnect(OrderActivity.this)) {
			ToastUtil.show("网络不给力哦！");
			return;
		}
		OrderReq orderReq = new OrderReq();
		kProgressHUD.show();
		String json = JsonUtils.toJson(orderReq);
		httpUtils.postJson(URLUtils.orderStateList, json, new HttpUtils.HttpCallBack() {

			@Override
			public void onSusscess(String data) {
				Log.i("/*状态*/", data);
				JsonRootBean jsonRootBean = null;
				try {
					jsonRootBean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					kProgressHUD.dismiss();
					return;
				}
				orderState mOrderState = JsonUtils.fromJson(jsonRootBean.getResponse(),
						orderState.class);
				if ("ok".equals(jsonRootBean.getResult())) {
					StateData = mOrderState.getOrderStateList();
					// Same as the type list: the first state entry becomes the default filter and
					// label.
					OrderState = mOrderState.getOrderStateList().get(0).getOrderState();
					OrderStateShow = mOrderState.getOrderStateList().get(0).getOrderStateShow();
					state.setText(OrderStateShow);
					stateAdapter = new MyOrderStateAdapter(OrderActivity.this, StateData);
					all_list.setAdapter(stateAdapter);
				} else {
					Toast.makeText(OrderActivity.this, mOrderState.getErrorText(), Toast.LENGTH_SHORT)
							.show();
				}
				kProgressHUD.dismiss();
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				Toast.makeText(OrderActivity.this, error, Toast.LENGTH_SHORT).show();
				kProgressHUD.dismiss();
			}
		});
	}

	/**
	 * One listener serves both the button and its surrounding layout, so a tap on either toggles
	 * the same panel.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.type:
			case R.id.lay_type:
				// A flag of 0 opens that panel and hides the other one; a value of 1 hides the
				// overlay and both panels.
				if (typeFlag == 0) {
					iv_type_jiantou.setImageResource(R.mipmap.shangjiantouhui);
					list_layout.setVisibility(View.VISIBLE);
					typeLayout.setVisibility(View.VISIBLE);
					stateLayout.setVisibility(View.GONE);
					typeFlag = 1;
				} else if (typeFlag == 1) {
					iv_type_jiantou.setImageResource(R.mipmap.xiajiantouhui);
					list_layout.setVisibility(View.GONE);
					typeLayout.setVisibility(View.GONE);
					stateLayout.setVisibility(View.GONE);
					typeFlag = 0;
				}
				break;
			case R.id.state:
			case R.id.lay_state:
				// Opening the state panel hides the type panel but leaves typeFlag unchanged; the
				// type branch above does the same with stateFlag.
				if (stateFlag == 0) {
					iv_state_jiantou.setImageResource(R.mipmap.shangjiantouhui);
					list_layout.setVisibility(View.VISIBLE);
					typeLayout.setVisibility(View.GONE);
					stateLayout.setVisibility(View.VISIBLE);
					stateFlag = 1;
				} else if (stateFlag == 1) {
					iv_state_jiantou.setImageResource(R.mipmap.xiajiantouhui);
					list_layout.setVisibility(View.GONE);
					typeLayout.setVisibility(View.GONE);
					stateLayout.setVisibility(View.GONE);
					stateFlag = 0;
				}
				break;
			}
		}
	};

	/**
	 * Stops both the header and footer indicators and sets the label for the last refresh time.
	 */
	private void onLoad() {
		order_list.stopRefresh();
		order_list.stopLoadMore();
		order_list.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// A page-1 reload runs 200 ms after the pull. onLoad runs right after the request is
		// posted, so the indicator stops before the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (NetWorkUtils.networksConnect(OrderActivity.this)) {
					pageNum = "1";
					getOrderList(bizCode, OrderState, pageNum);
				} else {
					Toast.makeText(OrderActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
				}
				onLoad();
			}
		}, 200);

	}

	@Override
	public void onLoadMore() {
		// Load-more waits 2000 ms, then asks for the next page with the current filters.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// When offline the page number is not advanced, so the next attempt asks for the
				// same page.
				if (NetWorkUtils.networksConnect(OrderActivity.this)) {
					// pageNum is kept as a string, so "2" becomes "3" here. Each page-1 load sets it
					// back to "1".
					pageNum = (Integer.parseInt(pageNum) + 1) + "";
					getOrderList(bizCode, OrderState, pageNum);

				} else {
					Toast.makeText(OrderActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
				}
				onLoad();
			}
		}, 2000);
	}

	// 返回键做为后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes the overlay and resets both flags; only when the overlay is already
		// hidden does it finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (list_layout.getVisibility() == View.VISIBLE) {
				list_layout.setVisibility(View.GONE);
				typeFlag = 0;
				stateFlag = 0;
			} else {
				finish();
			}
		}
		// Returns false even after handling the back key.
		return false;
	}

	@Override
	public void initializeTitleBar(CTitleBar titleBar) {
		// Called through the title bar container interface to set this screen's title.
		titleBar.setTitle("我的订单");// 标题
	}
}
