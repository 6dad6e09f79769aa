/*
 * Shows the signed-in user's orders in a pull-to-refresh, paged list, filtered by an order type
 * and an order state. On creation it wires the views and requests the type and state choices,
 * which fill two drop-down panels. On every resume it loads page 1. Picking a type or state,
 * pulling down or pulling up calls getOrderList, whose callback replaces or extends listdata and
 * rebuilds the adapter. The filter fields bizCode, OrderState and pageNum are shared by all these
 * paths and are read at the moment each request is built.
 */
package com.TalraVik.lyg.zhgc.activity;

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
import com.TalraVik.lyg.zhgc.adapter.MyOrderAdapter;
import com.TalraVik.lyg.zhgc.adapter.MyOrderStateAdapter;
import com.TalraVik.lyg.zhgc.adapter.orderAdapter;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.bean.OrderList;
import com.TalraVik.lyg.zhgc.bean.OrderReq;
import com.TalraVik.lyg.zhgc.bean.UserInfo;
import com.TalraVik.lyg.zhgc.bean.orderBean;
import com.TalraVik.lyg.zhgc.bean.orderState;
import com.TalraVik.lyg.zhgc.bean.orderStateList;
import com.TalraVik.lyg.zhgc.bean.orderType;
import com.TalraVik.lyg.zhgc.bean.orderTypeList;
import com.TalraVik.lyg.zhgc.nfc.bean.JsonRootBean;
import com.TalraVik.lyg.zhgc.utils.HttpUtils;
import com.TalraVik.lyg.zhgc.utils.JsonUtils;
import com.TalraVik.lyg.zhgc.utils.NetWorkUtils;
import com.TalraVik.lyg.zhgc.utils.ToastUtil;
import com.TalraVik.lyg.zhgc.utils.URLUtils;
import com.TalraVik.lyg.zhgc.view.CTitleBar;
import com.TalraVik.lyg.zhgc.view.XListView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

public class OrderActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, XListView.IXListViewListener {
    private XListView order_list;
    private orderAdapter orderadapter;
    /**
     * Rows currently shown. It is null until the first "ok" list response, replaced by a page-1
     * response and extended by later pages.
     */
    private List<OrderList> listdata;
    private Handler mHandler = new Handler();
    HttpUtils httpUtils = new HttpUtils();
    private KProgressHUD kProgressHUD;
    /**
     * Decimal string of the page last requested. Page-1 loads set it to "1", and onLoadMore parses
     * it and advances it.
     */
    private String pageNum = "1";
    private RelativeLayout no_layout, list_layout, typeLayout, stateLayout;
    private Button state;
    private LinearLayout lay_state;
    private Button type;
    private LinearLayout lay_type;
    private MyOrderAdapter cardPassTransactionScreenAdapter;
    private List<orderTypeList> typeData;
    private ListView typeList, all_list;
    /**
     * Order-state code sent with each list request. It starts empty and is overwritten by the
     * first state entry or by the user's pick. OrderStateShow is its label.
     */
    private String OrderState = "";
    private String OrderStateShow = "全部状态";
    /**
     * Business-code filter, handled like OrderState. It starts empty and becomes the first type
     * entry or the picked type, with bizCodeShow as its label on the type button.
     */
    private String bizCode = "";
    private String bizCodeShow = "全部订单";
    private List<orderStateList> StateData;
    private MyOrderStateAdapter stateAdapter;
    private ImageView iv_state_jiantou, iv_type_jiantou;
    /**
     * Open flags for the two drop-down panels: 0 means closed, 1 means open. The click handler
     * toggles them, and the overlay and back key reset both to 0.
     */
    private int typeFlag, stateFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        // One progress HUD is shared by the list, type and state requests. Each shows it when
        // sending and dismisses it in every callback branch.
        kProgressHUD = KProgressHUD.create(this);
        order_list = (XListView) findViewById(R.id.order_list);
        order_list.setPullLoadEnable(true);
        order_list.setPullRefreshEnable(true);
        order_list.setXListViewListener(this);// 设置监听器
        typeLayout = (RelativeLayout) findViewById(R.id.typeLayout);
        stateLayout = (RelativeLayout) findViewById(R.id.stateLayout);
        no_layout = (RelativeLayout) findViewById(R.id.no_layout);
        iv_type_jiantou = (ImageView) findViewById(R.id.iv_type_jiantou);
        iv_state_jiantou = (ImageView) findViewById(R.id.iv_state_jiantou);
        // Tapping a row opens the detail screen and copies the row's fields into extras. Without a
        // connection it only shows a toast.
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetWorkUtils.networksConnect(OrderActivity.this) == false) {
                    Toast.makeText(OrderActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                } else {
                    OrderList itemAtPosition = (OrderList) parent.getItemAtPosition(position);
                    Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                    intent.putExtra("bizCode", itemAtPosition.getBizCode());
                    intent.putExtra("roId", itemAtPosition.getId());
                    intent.putExtra("cardCode", itemAtPosition.getOrderNo());
                    intent.putExtra("money", itemAtPosition.getRechargeAmount());
                    intent.putExtra("paymentAmount", itemAtPosition.getPayAmount());
                    intent.putExtra("orderState", itemAtPosition.getOrderState());
                    intent.putExtra("crateTime", itemAtPosition.getCreateTime());
                    intent.putExtra("payTime", itemAtPosition.getPayTime());
                    intent.putExtra("completeTime", itemAtPosition.getCompleteTime());
                    intent.putExtra("operate", itemAtPosition.getOperate());
                    intent.putExtra("bizCodeShow", itemAtPosition.getBizCodeShow());
                    intent.putExtra("orderStateShow", itemAtPosition.getOrderStateShow());
                    intent.putExtra("cardNo",itemAtPosition.getBizDest());
                    startActivity(intent);
                }
            }
        });

        type = (Button) findViewById(R.id.type);
        lay_type = (LinearLayout) findViewById(R.id.lay_type);
        type.setOnClickListener(onclick);
        lay_type.setOnClickListener(onclick);
        typeList = (ListView) findViewById(R.id.typeList);
        // Picking a type closes the panel and overlay and stores the new filter. With a connection
        // it then reloads page 1 with the current state filter, which resets the paging.
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderTypeList itemAtPosition = (orderTypeList) parent.getItemAtPosition(position);
                typeLayout.setVisibility(View.GONE);
                typeFlag = 0;
                // list_layout is assigned further down, but this body only runs on a click, after
                // onCreate has finished.
                list_layout.setVisibility(View.GONE);
                bizCode = itemAtPosition.getBizCode();
                bizCodeShow = itemAtPosition.getBizCodeShow();
                type.setText(bizCodeShow);
                iv_type_jiantou.setImageResource(R.mipmap.xiajiantouhui);
                //发送请求获取数据
                if (NetWorkUtils.networksConnect(OrderActivity.this) == false) {
                    ToastUtil.show("网络不给力哦！");
                } else {
                    pageNum = "1";
                    getOrderList(bizCode, OrderState, "1");
                }
            }
        });
        // Translucent overlay behind the panels. Tapping it closes whichever panel is open, clears
        // both flags and resets both arrows.
        list_layout = (RelativeLayout) findViewById(R.id.list_layout);
        list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_layout.setVisibility(View.GONE);
                typeFlag = 0;
                stateFlag = 0;
                iv_state_jiantou.setImageResource(R.mipmap.xiajiantouhui);
                iv_type_jiantou.setImageResource(R.mipmap.xiajiantouhui);
            }
        });

        state = (Button) findViewById(R.id.state);
        lay_state = (LinearLayout) findViewById(R.id.lay_state);
        state.setOnClickListener(onclick);
        lay_state.setOnClickListener(onclick);
        all_list = (ListView) findViewById(R.id.all_list);
        // Picking a state mirrors picking a type: it closes the panel, stores OrderState and its
        // label, then reloads page 1 with the current type filter.
        all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderStateList itemAtPosition = (orderStateList) parent.getItemAtPosition(position);
                stateLayout.setVisibility(View.GONE);
                stateFlag = 0;
                list_layout.setVisibility(View.GONE);
                OrderState = itemAtPosition.getOrderState();
                OrderStateShow = itemAtPosition.getOrderStateShow();
                state.setText(OrderStateShow);
                iv_state_jiantou.setImageResource(R.mipmap.xiajiantouhui);
                //发送请求获取数据
                if (NetWorkUtils.networksConnect(OrderActivity.this) == false) {
                    ToastUtil.show("网络不给力哦！");
                } else {
                    pageNum = "1";
                    getOrderList(bizCode, OrderState, "1");
                }
            }
        });
        //获取类型
        getOrderTypeList();
        //获取状态
        getOrderStateList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on returning from the detail screen, each time reloading
        // page 1. On the first resume the filters may still be the empty initial strings, because
        // they change only when the type and state responses are handled.
        if (NetWorkUtils.networksConnect(OrderActivity.this) == false) {
            Toast.makeText(OrderActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
        } else {
            no_layout.setVisibility(View.GONE);
            pageNum = "1";
            getOrderList(bizCode, OrderState, "1");
        }
    }

    /**
     * The parameters shadow the fields of the same names. The callback reads the final parameter
     * pageNum, so its replace-or-append choice follows the page this call asked for, even if the
     * field has changed since.
     */
    private void getOrderList(String bizCode1, String OrderState, final String pageNum) {
        kProgressHUD.show();
        OrderReq orderReq = new OrderReq();
        orderReq.setUserId(UserInfo.getUserId());
        orderReq.setPageNum(pageNum);
        orderReq.setBizCode(bizCode1);
        orderReq.setOrderState(OrderState);
        String json = JsonUtils.toJson(orderReq);
        httpUtils.postJson(URLUtils.order_order, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onstart() {
                super.onstart();
            }

            @Override
            public void onSusscess(String result) {
                Log.i("/*我的订单列表*/", result);
                // If the body cannot be parsed into the root bean, the HUD is dismissed and
                // nothing else happens: no toast and no change to the list.
                JsonRootBean bean = null;
                try {
                    bean = JsonUtils.stringToJsonBean(result);
                } catch (Exception e) {
                    kProgressHUD.dismiss();
                    return;
                }
                // The payload is decoded before the result is checked, because the failure
                // branches read errorCode and errorText from it.
                orderBean bean1 = JsonUtils.fromJson(bean.getResponse(), orderBean.class);
                if ("ok".equals(bean.getResult())) {
                    // Page "1" replaces the whole list. Any later page is appended to the rows
                    // already held, or starts the list when no rows are held yet.
                    if ("1".equals(pageNum) || listdata == null) {
                        listdata = bean1.getOrderList();
                    } else {
                        listdata.addAll(bean1.getOrderList());
                    }

                    // A fresh adapter is built on each success rather than notifying the old one.
                    // This is why the scroll position has to be restored below.
                    orderadapter = new orderAdapter(OrderActivity.this, listdata);
                    order_list.setAdapter(orderadapter);
                    no_layout.setVisibility(View.GONE);
                    order_list.setVisibility(View.VISIBLE);
                    // Recreating the adapter would jump back to the top, so a load-more scrolls to
                    // 12 rows before the end. For example, 25 rows after a load-more selects row 13.
                    // Page 1 stays at the top.
                    if (!"1".equals(pageNum)) {
                        order_list.setSelection(order_list.getCount() - 12);
                    }
                } else if ("61001".equals(bean1.getErrorCode())) {
                    if ("1".equals(pageNum)) {
                        no_layout.setVisibility(View.VISIBLE);
                        order_list.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(OrderActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other failure shows the error text from the payload, and the list is
                    // left unchanged.
                    Toast.makeText(OrderActivity.this, bean1.getErrorText(), Toast.LENGTH_SHORT).show();
                }
                kProgressHUD.dismiss();
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                Toast.makeText(OrderActivity.this, ex, Toast.LENGTH_SHORT).show();
                kProgressHUD.dismiss();
            }
        });

    }

    /**
     * Posts an empty OrderReq for the type choices. Without a connection it returns before showing
     * the HUD.
     */
    private void getOrderTypeList() {
        if (NetWorkUtils.networksConnect(OrderActivity.this) == false) {
            ToastUtil.show("网络不给力哦！");
            return;
        } else {
            OrderReq orderReq = new OrderReq();
            kProgressHUD.show();
            String json = JsonUtils.toJson(orderReq);
            httpUtils.postJson(URLUtils.orderTypeList, json, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {
                    Log.i("/*类型*/", result);
                    JsonRootBean bean = null;
                    try {
                        bean = JsonUtils.stringToJsonBean(result);
                    } catch (Exception e) {
                        kProgressHUD.dismiss();
                        return;
                    }
                    orderType orderType = JsonUtils.fromJson(bean.getResponse(), orderType.class);
                    if ("ok".equals(bean.getResult())) {
                        typeData = orderType.getOrderTypeList();
                        // The first entry becomes the selected type and its label is put on the
                        // type button, so the list's order decides the default filter.
                        bizCode = typeData.get(0).getBizCode();
                        bizCodeShow = typeData.get(0).getBizCodeShow();
                        type.setText(bizCodeShow);
                        // The adapter holds typeData, and typeList's click handler reads entries
                        // back through it.
                        cardPassTransactionScreenAdapter = new MyOrderAdapter(OrderActivity.this, typeData);
                        typeList.setAdapter(cardPassTransactionScreenAdapter);
                    } else {
                        Toast.makeText(OrderActivity.this, orderType.getErrorText(), Toast.LENGTH_SHORT).show();
                    }
                    kProgressHUD.dismiss();
                }

                @Override
                public void onError(String ex) {
                    super.onError(ex);
                    Toast.makeText(OrderActivity.this, ex, Toast.LENGTH_SHORT).show();
                    kProgressHUD.dismiss();
                }
            });
        }
    }

    /**
     * Same flow as getOrderTypeList, for the state choices. On "ok" the first state becomes
     * OrderState and labels the state button.
     */
    private void getOrderStateList() {
        if (NetWorkUtils.networksConnect(OrderActivity.this) == false) {
            ToastUtil.show("网络不给力哦！");
            return;
        } else {
            OrderReq orderReq = new OrderReq();
            kProgressHUD.show();
            String json = JsonUtils.toJson(orderReq);
            httpUtils.postJson(URLUtils.orderStateList, json, new HttpUtils.HttpCallBack() {
                @Override
                public void onSusscess(String result) {
                    Log.i("/*状态*/", result);
                    JsonRootBean bean = null;
                    try {
                        bean = JsonUtils.stringToJsonBean(result);
                    } catch (Exception e) {
                        kProgressHUD.dismiss();
                        return;
                    }
                    orderState orderState = JsonUtils.fromJson(bean.getResponse(), orderState.class);
                    if ("ok".equals(bean.getResult())) {
                        StateData = orderState.getOrderStateList();
                        OrderState = orderState.getOrderStateList().get(0).getOrderState();
                        OrderStateShow = orderState.getOrderStateList().get(0).getOrderStateShow();
                        state.setText(OrderStateShow);
                        stateAdapter = new MyOrderStateAdapter(OrderActivity.this, StateData);
                        all_list.setAdapter(stateAdapter);
                    } else {
                        Toast.makeText(OrderActivity.this, orderState.getErrorText(), Toast.LENGTH_SHORT).show();
                    }
                    kProgressHUD.dismiss();
                }

                @Override
                public void onError(String ex) {
                    super.onError(ex);
                    Toast.makeText(OrderActivity.this, ex, Toast.LENGTH_SHORT).show();
                    kProgressHUD.dismiss();
                }
            });
        }
    }

    /**
     * Stops both XListView indicators and updates the refresh label. Both runnables call it right
     * after sending the request, so the indicator stops before the response arrives and the HUD
     * covers the wait.
     */
    private void onLoad() {
        order_list.stopRefresh();
        order_list.stopLoadMore();
        order_list.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // After a 200 ms delay it reloads page 1 with the current filters, then hides the pull
        // header whether or not a request was sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtils.networksConnect(OrderActivity.this) == false) {
                    Toast.makeText(OrderActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                } else {
                    pageNum = "1";
                    getOrderList(bizCode, OrderState, pageNum);
                }
                onLoad();
            }

        }, 200);
    }

    @Override
    public void onLoadMore() {
        // Load-more waits 2000 ms before requesting the next page.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (NetWorkUtils.networksConnect(OrderActivity.this) == false) {
                    Toast.makeText(OrderActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                } else {
                    // pageNum is kept as a decimal string, so "2" becomes "3" here. Each page-1
                    // load resets it to "1".
                    int a = Integer.parseInt(pageNum);
                    a = a + 1;
                    pageNum = String.valueOf(a);
                    getOrderList(bizCode, OrderState, pageNum);
                }
                onLoad();
            }
        }, 2000);
    }

    /**
     * One listener serves both the type button and its surrounding layout, and likewise for state,
     * so a tap on either toggles the same panel.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.type:
                case R.id.lay_type:
                    // Opening the type panel shows the overlay, shows the type panel and hides the
                    // state panel. Closing it hides all three. The arrow icon flips to match.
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
                    // Opening the state panel mirrors the type case: overlay and state panel
                    // visible, type panel hidden.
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
     * While the overlay is visible, back closes it and clears both flags instead of leaving the
     * screen. Otherwise back finishes the activity. The method returns false for every key, back
     * included.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            if(list_layout.getVisibility()==View.VISIBLE){
                list_layout.setVisibility(View.GONE);
                typeFlag = 0;
                stateFlag = 0;
            }else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("我的订单");
    }
}
