/*
 * Shows one order's details and offers the actions that fit its state. onCreate fills the text
 * views and picks one of three action layouts from Intent extras. onResume then fetches the order
 * from the server by roId and bizCode, and overwrites those views, the layout choice and the
 * stored order fields from the first entry returned. The buttons lead to payment, cancellation,
 * refund, a repeat recharge or card writing. Cancel and refund first ask for confirmation, then
 * post the stored order number and close the screen when the server answers "ok".
 */
package com.TalraVik.lyg.activity;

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
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.OrderReq;
import com.TalraVik.lyg.bean.QrderCancelReq;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.bean.orderBean;
import com.TalraVik.lyg.http.HttpUtils;
import com.TalraVik.lyg.nfc.Application;
import com.TalraVik.lyg.nfc.SPEC;
import com.TalraVik.lyg.nfc.bean.BaseResObject;
import com.TalraVik.lyg.nfc.bean.JsonRootBean;
import com.TalraVik.lyg.utils.JsonUtils;
import com.TalraVik.lyg.utils.NetWorkUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

public class OrderDetailActivity extends BaseActivity implements
        CTitleBar.CTitleBarContainer, View.OnClickListener {
    private TextView cskh, czje, cjsj, fksj, jylsh, jylx, title, finish_time, type;
    private TextView amountText;
    private HttpUtils httpUtils = new HttpUtils();
    private Button cancel, zf_btn, again_btn, xk_btn, tk;
    private LinearLayout dfk_layout, dpk_layout;
    private RelativeLayout aging_layout;
    /**
     * Order values first read from the Intent and then replaced by each successful refresh; the
     * buttons and dialogs send whatever was stored last. cardCode holds the order number and
     * bizDest the value from the "cardNo" extra.
     */
    private String amount, roId, cardCode, paymentAmount, bizCode, bizDest;
    /**
     * One progress HUD shared by all three requests; each request shows it before posting and its
     * callbacks dismiss it.
     */
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        kProgressHUD = KProgressHUD.create(this);
        aging_layout = (RelativeLayout) findViewById(R.id.aging_layout);
        dfk_layout = (LinearLayout) findViewById(R.id.dfk_layout);
        dpk_layout = (LinearLayout) findViewById(R.id.dpk_layout);
        // These extras only fill the screen until the refresh started in onResume returns; the
        // server's values then take their place.
        final Intent intent = getIntent();
        roId = intent.getStringExtra("roId");
        cardCode = intent.getStringExtra("cardCode");
        amount = intent.getStringExtra("money");
        paymentAmount = intent.getStringExtra("paymentAmount");
        bizCode = intent.getStringExtra("bizCode");
        bizDest = intent.getStringExtra("cardNo");
        type = (TextView) findViewById(R.id.type);
        type.setText(intent.getStringExtra("orderStateShow"));
        title = (TextView) findViewById(R.id.title);
        jylx = (TextView) findViewById(R.id.jylx);
        title.setText(intent.getStringExtra("bizCodeShow"));
        jylx.setText(intent.getStringExtra("bizCodeShow"));
        amountText = (TextView) findViewById(R.id.amountText);
        // Amounts are shown exactly as received, with only the yuan sign added, so no number
        // parsing can fail here.
        amountText.setText("￥" + paymentAmount);
        jylsh = (TextView) findViewById(R.id.jylsh);
        jylsh.setText(cardCode);
        cskh = (TextView) findViewById(R.id.cskh);
        cskh.setText(bizDest);
        czje = (TextView) findViewById(R.id.czje);
        czje.setText("￥" + amount);
        cjsj = (TextView) findViewById(R.id.cjsj);
        fksj = (TextView) findViewById(R.id.fksj);
        finish_time = (TextView) findViewById(R.id.finish_time);
        cjsj.setText(intent.getStringExtra("crateTime"));
        fksj.setText(intent.getStringExtra("payTime"));
        finish_time.setText(intent.getStringExtra("completeTime"));
        cancel = (Button) findViewById(R.id.canle);
        cancel.setOnClickListener(this);
        zf_btn = (Button) findViewById(R.id.zf_btn);
        zf_btn.setOnClickListener(this);
        again_btn = (Button) findViewById(R.id.aging_btn);
        again_btn.setOnClickListener(this);
        tk = (Button) findViewById(R.id.tk);
        tk.setOnClickListener(this);
        xk_btn = (Button) findViewById(R.id.xk_btn);
        xk_btn.setOnClickListener(this);
        // Concatenating with an empty string turns a missing "operate" extra into the text "null"
        // for the log.
        Log.i("opNFC", intent.getStringExtra("operate") + "");
        // Show the action layout that matches the order's operate state
        switch (intent.getStringExtra("operate")) {
            // "0" shows dfk_layout, "1" shows dpk_layout and "2" shows aging_layout; "10" hides
            // all three, and any other value leaves their visibility unchanged.
            case "0":
                dfk_layout.setVisibility(View.VISIBLE);
                aging_layout.setVisibility(View.GONE);
                dpk_layout.setVisibility(View.GONE);
                break;
            case "1":
                dfk_layout.setVisibility(View.GONE);
                aging_layout.setVisibility(View.GONE);
                dpk_layout.setVisibility(View.VISIBLE);
                break;
            case "2":
                dfk_layout.setVisibility(View.GONE);
                aging_layout.setVisibility(View.VISIBLE);
                dpk_layout.setVisibility(View.GONE);
                break;
            case "10":
                dfk_layout.setVisibility(View.GONE);
                aging_layout.setVisibility(View.GONE);
                dpk_layout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The bar title is blanked because the content's own title view shows the business name.
        titleBar.setTitle("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return from a screen this one opened, so the views and
        // stored fields follow the server. Passing a null state and page "1" leaves the order id
        // and bizCode to pick out the order.
        getOrderList(roId, bizCode, null, "1");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zf_btn:
                // Every action first checks for a network connection and returns after a toast if
                // there is none, so no screen is opened and no request is sent.
                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Payment gets the stored order number as "orderNo" and the payment amount as
                // "realAmount". This screen then finishes, so pressing back from payment does not
                // come back to it.
                Intent intent = new Intent(OrderDetailActivity.this, FirmOrderActivity.class);
                intent.putExtra("orderNo", cardCode);
                intent.putExtra("realAmount", paymentAmount);
                intent.putExtra("bizCode", bizCode);
                intent.putExtra("cardNo", bizDest);
                intent.putExtra("money", amount);
                startActivity(intent);
                finish();
                break;
            case R.id.canle:
                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                CanleshowDialog();
                break;

            case R.id.tk:
                if (!NetWorkUtils.networksConnect(this)) {
                    Toast.makeText(this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                RefundshowDialog();
                break;

            case R.id.aging_btn:
                if (!NetWorkUtils.networksConnect(OrderDetailActivity.this)) {
                    Toast.makeText(OrderDetailActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // bizCode "2" opens AutoRechargeActivity with the card number, and "3" opens
                // NFCRechargeActivity with no extras. With any other code the screen only
                // finishes.
                if ("2".equals(bizCode)) {
                    Intent intent1 = new Intent(OrderDetailActivity.this, AutoRechargeActivity.class);
                    intent1.putExtra("bizCode", "2");
                    intent1.putExtra(NFCRechargeActivity.NFC_CARD_NO, bizDest);
                    startActivity(intent1);
                } else if ("3".equals(bizCode)) {
                    startActivity(new Intent(OrderDetailActivity.this, NFCRechargeActivity.class));
                }
                finish();
                break;


            case R.id.xk_btn:
                if (!NetWorkUtils.networksConnect(OrderDetailActivity.this)) {
                    Toast.makeText(OrderDetailActivity.this, "网络不给力哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Before opening the NFC screen, the step "PAY_OK", the card number, the order
                // number and the amount are stored on the Application object; roId and amount also
                // go as extras. This screen stays open, so onResume refreshes it when the user
                // returns.
                Intent intent2 = new Intent(this, NFCRechargeActivity.class);
                Application instance = Application.getInstance();
                instance.setProperty(SPEC.PROP.STEP, "PAY_OK");
                intent2.putExtra("id", roId);
                intent2.putExtra("amount", amount);
                instance.setProperty(SPEC.PROP.CARDID, bizDest);
                instance.setProperty(SPEC.PROP.ORDERNO, cardCode);
                instance.setProperty(SPEC.PROP.MONEY, amount);
                startActivity(intent2);
                break;

        }
    }

    /**
     * 获得订单列表
     */
    private void getOrderList(String id, String bizCode, String state, String page) {
        // The request is serialized to JSON and posted to URLUtils.order_order; the HUD is shown
        // before the post and dismissed in both callbacks.
        OrderReq orderReq = new OrderReq();
        orderReq.setId(id);
        orderReq.setBizCode(bizCode);
        orderReq.setOrderState(state);
        orderReq.setPageNum(page);
        kProgressHUD.show();
        String json = JsonUtils.toJson(orderReq);
        httpUtils.postJson(URLUtils.order_order, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onstart() {
                super.onstart();
            }

            @Override
            public void onSusscess(String json) {
                Log.i("/*我的订单详情*/", json);
                // The HUD is dismissed before parsing, so if parsing fails the callback just
                // returns and leaves the screen as it was.
                kProgressHUD.dismiss();
                JsonRootBean jsonRootBean = null;
                try {
                    jsonRootBean = JsonUtils.stringToJsonBean(json);
                } catch (Exception e) {
                    return;
                }
                // The response body is mapped to orderBean before the result is checked, so the
                // error branch can read its errorText.
                orderBean orderbean = (orderBean) JsonUtils.fromJson(jsonRootBean.getResponse(), orderBean.class);
                if ("ok".equals(jsonRootBean.getResult())) {
                    // Only entry 0 of orderList is read. Its pay amount, order number, recharge
                    // amount and destination replace the stored fields that the buttons later
                    // send.
                    paymentAmount = orderbean.getOrderList().get(0).getPayAmount();
                    cardCode = orderbean.getOrderList().get(0).getOrderNo();
                    amount = orderbean.getOrderList().get(0).getRechargeAmount();
                    title.setText(orderbean.getOrderList().get(0).getBizCodeShow());
                    amountText.setText("￥" + paymentAmount);
                    jylsh.setText(cardCode);
                    czje.setText("￥" + amount);
                    jylx.setText(orderbean.getOrderList().get(0).getBizCodeShow());
                    bizDest = orderbean.getOrderList().get(0).getBizDest();
                    cskh.setText(orderbean.getOrderList().get(0).getBizDest());
                    cjsj.setText(orderbean.getOrderList().get(0).getCreateTime());
                    fksj.setText(orderbean.getOrderList().get(0).getPayTime());
                    finish_time.setText(orderbean.getOrderList().get(0).getCompleteTime());

                    // This is the same mapping as in onCreate, so the state reported by the server
                    // overrides the one passed in the Intent.
                    switch (orderbean.getOrderList().get(0).getOperate()) {
                        case "0":
                            dfk_layout.setVisibility(View.VISIBLE);
                            aging_layout.setVisibility(View.GONE);
                            dpk_layout.setVisibility(View.GONE);
                            break;
                        case "1":
                            dfk_layout.setVisibility(View.GONE);
                            aging_layout.setVisibility(View.GONE);
                            dpk_layout.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            dfk_layout.setVisibility(View.GONE);
                            aging_layout.setVisibility(View.VISIBLE);
                            dpk_layout.setVisibility(View.GONE);
                            break;
                        case "10":
                            dfk_layout.setVisibility(View.GONE);
                            aging_layout.setVisibility(View.GONE);
                            dpk_layout.setVisibility(View.GONE);
                            break;
                    }

                } else {
                    Toast.makeText(OrderDetailActivity.this, orderbean.getErrorText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // Shows the error text in a toast and closes the HUD; the views keep their earlier
                // values.
                super.onError(error);
                ToastUtil.show(error);
                kProgressHUD.dismiss();
            }

        });
    }

    /**
     * 取消订单
     */

    private void quitHint(String orderNo) {
        // Cancels the order by posting only its order number to URLUtils.order_cancel. On "ok" the
        // screen finishes; otherwise the server's errorText is shown. The HUD is dismissed on the
        // parse-failure, result and error paths.
        Log.i("nfc", orderNo);
        QrderCancelReq qrderCancelReq = new QrderCancelReq();
        qrderCancelReq.setOrderNo(orderNo);
        String json = JsonUtils.toJson(qrderCancelReq);
        kProgressHUD.show();
        httpUtils.postJson(URLUtils.order_cancel, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                Log.i("canle", json);
                JsonRootBean jsonRootBean = null;
                try {
                    jsonRootBean = JsonUtils.stringToJsonBean(json);
                } catch (Exception e) {
                    kProgressHUD.dismiss();
                    return;
                }
                BaseResObject baseResObject = (BaseResObject) JsonUtils.fromJson(jsonRootBean.getResponse(), BaseResObject.class);
                kProgressHUD.dismiss();
                if ("ok".equals(jsonRootBean.getResult())) {
                    finish();
                } else {
                    ToastUtil.show(baseResObject.getErrorText());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                kProgressHUD.dismiss();
            }
        });
    }
    /**
     * 退款接口
     */

    private void refund(String orderNo) {
        // Works like quitHint, but also sends the user id from UserInfo and posts to
        // URLUtils.order_refund.
        Log.i("nfc", orderNo);
        QrderCancelReq qrderCancelReq = new QrderCancelReq();
        qrderCancelReq.setOrderNo(orderNo);
        qrderCancelReq.setUserId(UserInfo.getUserId());
        String json = JsonUtils.toJson(qrderCancelReq);
        kProgressHUD.show();
        httpUtils.postJson(URLUtils.order_refund, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String json) {
                Log.i("canle", json);
                kProgressHUD.dismiss();
                JsonRootBean jsonRootBean = null;
                try {
                    jsonRootBean = JsonUtils.stringToJsonBean(json);
                } catch (Exception e) {
                    return;
                }
                BaseResObject baseResObject = (BaseResObject) JsonUtils.fromJson(jsonRootBean.getResponse(), BaseResObject.class);
                kProgressHUD.dismiss();
                if ("ok".equals(jsonRootBean.getResult())) {
                    finish();
                } else {
                    ToastUtil.show(baseResObject.getErrorText());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * 退款弹框
     */

    private void RefundshowDialog() {
        // The confirm button reads cardCode only when it is pressed, so a refresh that finishes
        // while the dialog is open is sent with the new value. The negative button has no listener
        // of its own.
        MyAlertDialog tip = new MyAlertDialog(OrderDetailActivity.this).builder();
        tip.setTitle(getResources().getString(R.string.warn));
        tip.setMsg("确认退款？");
        tip.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refund(cardCode);
            }
        });
        tip.setNegativeButton(getResources().getString(R.string.cancel), null);
        tip.show();
    }

    /**
     * 取消订单弹框
     */

    private void CanleshowDialog() {
        // Confirm calls quitHint with cardCode as stored at the moment of the click, the same as
        // the refund dialog does.
        MyAlertDialog tip = new MyAlertDialog(OrderDetailActivity.this).builder();
        tip.setTitle(getResources().getString(R.string.warn));
        tip.setMsg("确认取消订单？");
        tip.setPositiveButton(getResources().getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitHint(cardCode);
            }
        });
        tip.setNegativeButton(getResources().getString(R.string.cancel), null);
        tip.show();
    }
}
