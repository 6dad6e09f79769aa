/*
 * Shows the details of one order, first from the intent extras and then from the server each time
 * the screen resumes. The success handler of that request replaces the shared fields cardCode,
 * amount, paymentAmount and bizDest with the first returned entry. An "operate" code, from the
 * intent and later from the response, decides which of three button groups is visible. Every
 * button first checks the network. It then either confirms and posts a cancel or refund request
 * keyed on cardCode, or starts a payment or recharge screen built from the current field values.
 */
package com.TalraVik.lyg.zhgc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.bean.OrderList;
import com.TalraVik.lyg.zhgc.bean.OrderReq;
import com.TalraVik.lyg.zhgc.bean.QrderCancelReq;
import com.TalraVik.lyg.zhgc.bean.UserInfo;
import com.TalraVik.lyg.zhgc.bean.orderBean;
import com.TalraVik.lyg.zhgc.nfc.Application;
import com.TalraVik.lyg.zhgc.nfc.SPEC;
import com.TalraVik.lyg.zhgc.nfc.bean.BaseResObject;
import com.TalraVik.lyg.zhgc.nfc.bean.JsonRootBean;
import com.TalraVik.lyg.zhgc.utils.HttpUtils;
import com.TalraVik.lyg.zhgc.utils.JsonUtils;
import com.TalraVik.lyg.zhgc.utils.NetWorkUtils;
import com.TalraVik.lyg.zhgc.utils.ToastUtil;
import com.TalraVik.lyg.zhgc.utils.URLUtils;
import com.TalraVik.lyg.zhgc.view.CTitleBar;
import com.TalraVik.lyg.zhgc.view.MyAlertDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Acts as its own click listener for all five buttons and supplies the title bar content through
 * CTitleBarContainer.
 */
public class OrderDetailActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private Button cancel, again_btn, zf_btn, tk, xk_btn;
    private TextView type, title, jylx, amountText, jylsh, cskh, czje, cjsj, fksj, finish_time;
    private HttpUtils httpUtils = new HttpUtils();
    /**
     * These fields are seeded from intent extras in onCreate and overwritten when the order is
     * fetched; later button actions read whichever values are current at click time.
     */
    private String roId, cardCode, amount, paymentAmount, bizCode, bizDest;
    private KProgressHUD kProgressHUD;
    private RelativeLayout aging_layout;
    private LinearLayout dpk_layout, dfk_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        kProgressHUD = KProgressHUD.create(this);
        aging_layout = findViewById(R.id.aging_layout);
        dfk_layout = findViewById(R.id.dfk_layout);
        dpk_layout = findViewById(R.id.dpk_layout);
        Intent intent = getIntent();
        roId = intent.getStringExtra("roId");                   //订单ID
        // The value stored under this key is later replaced by the server's order number, and it
        // is what cancel, refund and payment send as the order number.
        cardCode = intent.getStringExtra("cardCode");           //交易流水号
        amount = intent.getStringExtra("money");                //充值金额
        paymentAmount = intent.getStringExtra("paymentAmount");         //应付金额
        bizCode = intent.getStringExtra("bizCode");             //业务类型
        // The card number arrives under the key "cardNo" but is kept in bizDest, which the
        // recharge and reissue actions pass on.
        bizDest = intent.getStringExtra("cardNo");             //城市卡号

        type = findViewById(R.id.type);
        type.setText(intent.getStringExtra("orderStateShow"));  // 订单状态

        title = findViewById(R.id.title);
        jylx = findViewById(R.id.jylx);
        title.setText(intent.getStringExtra("bizCodeShow")); // 交易类型
        jylx.setText(intent.getStringExtra("bizCodeShow")); // 交易类型

        amountText = findViewById(R.id.amountText);
        // String concatenation turns a missing extra into the text "￥null" rather than failing.
        amountText.setText("￥" + paymentAmount);  //应付金额

        jylsh = findViewById(R.id.jylsh);
        jylsh.setText(cardCode);  //交易流水号

        cskh = findViewById(R.id.cskh);
        cskh.setText(bizDest);  //城市卡号

        czje = findViewById(R.id.czje);
        czje.setText("￥" + amount);

        cjsj = findViewById(R.id.cjsj);
        fksj = findViewById(R.id.fksj);
        finish_time = findViewById(R.id.finish_time);

        cjsj.setText(intent.getStringExtra("crateTime")); // 创建时间
        fksj.setText(intent.getStringExtra("payTime"));     // 付款时间
        finish_time.setText(intent.getStringExtra("completeTime"));  // 完成时间


        cancel = findViewById(R.id.canle);
        cancel.setOnClickListener(this);

        zf_btn = findViewById(R.id.zf_btn);
        zf_btn.setOnClickListener(this);

        again_btn = findViewById(R.id.aging_btn);
        again_btn.setOnClickListener(this);

        tk = findViewById(R.id.tk);
        tk.setOnClickListener(this);

        xk_btn = findViewById(R.id.xk_btn);
        xk_btn.setOnClickListener(this);
        // Appending "" lets a missing extra be logged as "null" instead of throwing.
        Log.i("opNFC", intent.getStringExtra("operate") + "");
        // A switch on a null String throws NullPointerException, so the caller must always supply
        // "operate". A value other than the four listed leaves all three layouts as the layout
        // file defines them.
        switch (intent.getStringExtra("operate")) {
            /**
             * 0：支付，1：退款，2：再次充值，10：无操作
             * */
            case "0":
                dfk_layout.setVisibility(View.VISIBLE);
                aging_layout.setVisibility(View.GONE);
                dpk_layout.setVisibility(View.GONE);
                break;
            case "10":
                dfk_layout.setVisibility(View.GONE);
                aging_layout.setVisibility(View.GONE);
                dpk_layout.setVisibility(View.GONE);
                break;
            case "2":
                dfk_layout.setVisibility(View.GONE);
                aging_layout.setVisibility(View.VISIBLE);
                dpk_layout.setVisibility(View.GONE);
                break;
            case "1":
                dfk_layout.setVisibility(View.GONE);
                aging_layout.setVisibility(View.GONE);
                dpk_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The title bar text is left blank; the order type is shown in the title TextView instead.
        titleBar.setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the details refresh after the reissue screen
        // closes. The request passes the order id with no state filter and page "1".
        getOrderList(roId, bizCode, null, "1");
    }

    @Override
    public void onClick(View view) {
        // Each branch checks connectivity first and returns with a toast, so no dialog or screen
        // opens while offline.
        switch (view.getId()) {
            case R.id.canle:  // 取消操作
                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                CanleshowDialog();
                break;
            case R.id.zf_btn:   //支付
                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The payment screen receives cardCode as "orderNo" and paymentAmount as
                // "realAmount". This screen then finishes so a stale unpaid view is not left
                // behind.
                Intent intent = new Intent(this, FirmOrderActivity.class);
                intent.putExtra("orderNo", cardCode);
                intent.putExtra("realAmount", paymentAmount);
                intent.putExtra("bizCode", bizCode);
                intent.putExtra("cardNo", bizDest);
                intent.putExtra("money", amount);
                startActivity(intent);
                finish();
                break;
            case R.id.aging_btn: // 再次充值

                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // bizCode "2" opens automatic recharge with the card number, and "3" opens NFC
                // recharge with no extras. Any other code only closes this screen.
                if ("2".equals(bizCode)) {
                    Intent intentwz = new Intent(this, AutoRechargeActivity.class);
                    intentwz.putExtra("bizCode", "2");
                    intentwz.putExtra(NFCRechargeActivity.NFC_CARD_NO, bizDest);
                    startActivity(intentwz);
                } else if ("3".equals(bizCode)) {
                    startActivity(new Intent(this, NFCRechargeActivity.class));
                }
                finish();
                break;
            case R.id.tk:
                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }

                RefundshowDialog();
                break;
            case R.id.xk_btn: //补卡
                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reissue stores the step "PAY_OK", card, order number and amount on the shared
                // Application object as well as in extras. Unlike the other actions it keeps this
                // screen open, so onResume refetches the order on return.
                Intent mintent = new Intent(this, NFCRechargeActivity.class);
                Application application = Application.getInstance();
                application.setProperty(SPEC.PROP.STEP, "PAY_OK");
                mintent.putExtra("id", roId);
                mintent.putExtra("amount", amount);
                application.setProperty(SPEC.PROP.CARDID, bizDest);
                application.setProperty(SPEC.PROP.ORDERNO, cardCode);
                application.setProperty(SPEC.PROP.MONEY, amount);


                startActivity(mintent);
                break;
        }
    }

    /**
     * Posts the request as JSON. On an "ok" result it refreshes the fields and visible buttons
     * from the first order in the response; otherwise it toasts the server's error text.
     */
    private void getOrderList(String roId, String bizCode, String orderState, String pageNum) {


        OrderReq orderReq = new OrderReq();
        orderReq.setId(roId);
        orderReq.setBizCode(bizCode);
        orderReq.setOrderState(orderState);
        orderReq.setPageNum(pageNum);
        // The progress HUD is dismissed in either callback.
        kProgressHUD.show();
        String qOrdererq = JsonUtils.toJson(orderReq);

        httpUtils.postJson(URLUtils.order_order, qOrdererq, new HttpUtils.HttpCallBack() {
            @Override
            public void onstart() {
                super.onstart();
            }

            @Override
            public void onSusscess(String data) {
                Log.i("/*我的订单详情*/", data);
                kProgressHUD.dismiss();
                JsonRootBean jsonRootBean = null;
                try {
                    jsonRootBean = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                    // A response that cannot be parsed is ignored silently; the HUD was already
                    // dismissed above.
                    return;
                }
                // The response body is parsed before the result is checked so its error text is
                // available on failure.
                orderBean orderBean = JsonUtils.fromJson(jsonRootBean.getResponse(), orderBean.class);

                if ("ok".equals(jsonRootBean.getResult())) {
                    // Only the first entry is used, and an empty order list would throw
                    // IndexOutOfBoundsException here. roId and bizCode keep their intent values.
                    paymentAmount = orderBean.getOrderList().get(0).getPayAmount();
                    cardCode = orderBean.getOrderList().get(0).getOrderNo();
                    amount = orderBean.getOrderList().get(0).getRechargeAmount();
                    title.setText(orderBean.getOrderList().get(0).getBizCodeShow()); // 订单类型
                    amountText.setText("￥" + paymentAmount);  //应付金额
                    jylsh.setText(cardCode);  //交易流水号
                    czje.setText("￥" + amount);
                    jylx.setText(orderBean.getOrderList().get(0).getBizCodeShow());
                    // bizDest is updated so that recharge, reissue and payment use the server's
                    // card number.
                    bizDest = orderBean.getOrderList().get(0).getBizDest();

                    cskh.setText(orderBean.getOrderList().get(0).getBizDest());  //城市卡号
                    cjsj.setText(orderBean.getOrderList().get(0).getCreateTime()); // 创建时间
                    fksj.setText(orderBean.getOrderList().get(0).getPayTime());     // 付款时间
                    finish_time.setText(orderBean.getOrderList().get(0).getCompleteTime());  // 完成时间
                    // This uses the same operate-to-layout mapping as onCreate; a change to one
                    // switch needs the same change in the other.
                    switch (orderBean.getOrderList().get(0).getOperate()) {
                        /**
                         * 0：支付，1：退款，2：再次充值，10：无操作
                         * */
                        case "0":
                            dfk_layout.setVisibility(View.VISIBLE);
                            aging_layout.setVisibility(View.GONE);
                            dpk_layout.setVisibility(View.GONE);
                            break;
                        case "10":
                            dfk_layout.setVisibility(View.GONE);
                            aging_layout.setVisibility(View.GONE);
                            dpk_layout.setVisibility(View.GONE);
                            break;
                        case "2":
                            dfk_layout.setVisibility(View.GONE);
                            aging_layout.setVisibility(View.VISIBLE);
                            dpk_layout.setVisibility(View.GONE);
                            break;
                        case "1":
                            dfk_layout.setVisibility(View.GONE);
                            aging_layout.setVisibility(View.GONE);
                            dpk_layout.setVisibility(View.VISIBLE);
                            break;
                    }


                } else {
                    Toast.makeText(OrderDetailActivity.this, orderBean.getErrorText(), Toast.LENGTH_SHORT).show();
                    return;
                }

            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                ToastUtil.show(ex);
                kProgressHUD.dismiss();
            }
        });
    }

    /***
     * 订单取消
     */
    private void quitHint(String orderNo) {
        // Posts only the order number. On "ok" the screen closes; otherwise the server's error
        // text is shown.
        Log.i("nfc", orderNo);
        QrderCancelReq qrderCancelReq = new QrderCancelReq();
        qrderCancelReq.setOrderNo(orderNo);
        String qrderCancel = JsonUtils.toJson(qrderCancelReq);
        kProgressHUD.show();
        httpUtils.postJson(URLUtils.order_cancel, qrderCancel, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("canle", data);
                JsonRootBean jsonRootBean = null;
                try {
                    jsonRootBean = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                    // The HUD must be dismissed here because on this path it has not yet been
                    // dismissed.
                    kProgressHUD.dismiss();
                    return;
                }
                BaseResObject baseResObject = JsonUtils.fromJson(jsonRootBean.getResponse(), BaseResObject.class);
                kProgressHUD.dismiss();
                if ("ok".equals(jsonRootBean.getResult())) {
                    OrderDetailActivity.this.finish();
                } else {
                    ToastUtil.show(baseResObject.getErrorText());
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                kProgressHUD.dismiss();
            }
        });

    }

    /***
     * 订单退款
     */
    private void refund(String orderNo) {
        Log.i("nfc", orderNo);
        QrderCancelReq qrderCancelReq = new QrderCancelReq();
        qrderCancelReq.setOrderNo(orderNo);
        // Unlike cancel, refund also sends the logged-in user's id in the same request type.
        qrderCancelReq.setUserId(UserInfo.getUserId());
        String qrderCancel = JsonUtils.toJson(qrderCancelReq);
        kProgressHUD.show();
        httpUtils.postJson(URLUtils.order_refund, qrderCancel, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("canle", data);
                kProgressHUD.dismiss();
                JsonRootBean jsonRootBean = null;
                try {
                    jsonRootBean = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                    // The parse-failure path returns here, relying on the dismissal just above.
                    return;
                }
                BaseResObject baseResObject = JsonUtils.fromJson(jsonRootBean.getResponse(), BaseResObject.class);
                kProgressHUD.dismiss();
                if ("ok".equals(jsonRootBean.getResult())) {
                    OrderDetailActivity.this.finish();
                } else {
                    ToastUtil.show(baseResObject.getErrorText());
                }
            }

            @Override
            public void onError(String ex) {
                super.onError(ex);
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Shows a confirm dialog whose positive button refunds the order number current at the moment
     * of the click.
     */
    private void RefundshowDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this).builder();
        dialog.setTitle(getResources().getString(R.string.warn));
        dialog.setMsg("确认退款？");
        dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refund(cardCode);
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }

    /**
     * Shows a confirm dialog whose positive button cancels the order number current at the moment
     * of the click.
     */
    private void CanleshowDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this).builder();
        dialog.setTitle(getResources().getString(R.string.warn));
        dialog.setMsg("确认取消订单？");
        dialog.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitHint(cardCode);
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null)
                .show();
    }
}
