/*
 * Lets the user pick a recharge product and a card number, validates the card and submits an order
 * before handing off to the order confirmation screen. onCreate reads the card number, balance and
 * bizCode from the intent, loads products through recharge_product and shows saved card numbers. A
 * submit click runs orderValidate; its success calls SubmitOrder, which on success opens
 * FirmOrderActivity and finishes. The fields money, productCode and productName hold the current
 * product choice, which both the product grid and the order request use. Failure paths dismiss the
 * HUD and re-enable the submit button.
 */
package com.TalraVik.lyg.zhgc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.adapter.AccountMoneyAdapter;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.bean.UserInfo;
import com.TalraVik.lyg.zhgc.nfc.CardListAdapter;
import com.TalraVik.lyg.zhgc.nfc.NFCUtils;
import com.TalraVik.lyg.zhgc.nfc.SharePreferencesUtils;
import com.TalraVik.lyg.zhgc.nfc.bean.BaseResObject;
import com.TalraVik.lyg.zhgc.nfc.bean.JsonRootBean;
import com.TalraVik.lyg.zhgc.nfc.bean.ProductList;
import com.TalraVik.lyg.zhgc.nfc.bean.ReproductObject;
import com.TalraVik.lyg.zhgc.nfc.bean.SubmitOrderObject;
import com.TalraVik.lyg.zhgc.nfc.bean.SubmitOrderReq;
import com.TalraVik.lyg.zhgc.nfc.bean.VerifyCardNo;
import com.TalraVik.lyg.zhgc.utils.HttpUtils;
import com.TalraVik.lyg.zhgc.utils.JsonUtil;
import com.TalraVik.lyg.zhgc.utils.JsonUtils;
import com.TalraVik.lyg.zhgc.utils.ToastUtil;
import com.TalraVik.lyg.zhgc.utils.URLUtils;
import com.TalraVik.lyg.zhgc.view.CTitleBar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AutoRechargeActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private RecyclerView recyclerViewMoney;
    private AccountMoneyAdapter accountMoneyAdapter;
    /**
     * Business code sent in the validate and order requests. onCreate overwrites this default with
     * the intent's "bizCode" extra, and a value of "2" also saves the card number to the recent
     * list.
     */
    private String bizCode = "2";
    private TextView tv_zizhu_price;
    private EditText edit_city_card;
    private TextView tv_money_be;
    private ImageView iv_submit_order;
    private RelativeLayout layout;
    private RelativeLayout layout_list;
    private ListView CardList;
    /**
     * Recent card numbers, newest first, stored in the spaced form from NFCUtils.AddSpace;
     * onCreate replaces this list with the saved one.
     */
    private List<String> cList = new ArrayList<>();
    /**
     * Display amount of the chosen product, forwarded to FirmOrderActivity as "money".
     */
    private String money;

    private KProgressHUD kProgressHUD;

    private List<ProductList> mProductLists = new ArrayList<>();

    /**
     * Code and name of the chosen product, set from the first loaded item or a grid tap, and sent
     * by SubmitOrder.
     */
    private String productCode = null;
    private String productName = null;

    private HttpUtils httpUtils = new HttpUtils();

    /**
     * Card number and balance passed in under NFCRechargeActivity's extra keys; either may be
     * absent.
     */
    private String tmpCardNO;
    private String tmpBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        recyclerViewMoney = getView(R.id.recyclerView);
        tv_zizhu_price = getView(R.id.tv_zizhu_price);
        iv_submit_order = getView(R.id.iv_submit_order);
        edit_city_card = getView(R.id.edit_city_card);
        tv_money_be = getView(R.id.tv_money_be);
        layout = findViewById(R.id.layout);
        layout_list = findViewById(R.id.layout_list);
        CardList =  findViewById(R.id.card_list);

        recyclerViewMoney = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerViewMoney.setHasFixedSize(true);
        // Products are laid out as a grid three tiles wide.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerViewMoney.setLayoutManager(manager);
        accountMoneyAdapter = new AccountMoneyAdapter();
        recyclerViewMoney.setAdapter(accountMoneyAdapter);
        accountMoneyAdapter.setOnItemClickListener(new AccountMoneyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap makes that item the current selection and updates the price label; the
                // grid is refreshed after the choice changes.
                money = accountMoneyAdapter.getItem(position).getShowAmount();
                productCode = accountMoneyAdapter.getItem(position).getProductCode();
                productName = accountMoneyAdapter.getItem(position).getProductName();
                accountMoneyAdapter.notifyDataSetChanged();
                tv_zizhu_price.setText(accountMoneyAdapter.getItem(position).getShowAmount());

            }
        });
        iv_submit_order.setOnClickListener(this);
        layout.setOnClickListener(this);
        tmpCardNO = getIntent().getStringExtra(NFCRechargeActivity.NFC_CARD_NO);
        tmpBalance = getIntent().getStringExtra(NFCRechargeActivity.NFC_BALANCE);
        bizCode = getIntent().getStringExtra("bizCode");
        // A passed card number prefills the input, with the cursor moved to its end; a passed
        // balance fills the balance label.
        if (!TextUtils.isEmpty(tmpCardNO)) {
            edit_city_card.setText(tmpCardNO);
            edit_city_card.setSelection(tmpCardNO.length());
        }
        if (!TextUtils.isEmpty(tmpBalance)) {
            tv_money_be.setText(tmpBalance);
        }
        tv_money_be.setVisibility(View.VISIBLE);
        kProgressHUD = KProgressHUD.create(this);
        recharge_product();


        // The saved card list is shown only when at least one number exists; picking one strips
        // its spaces before it goes into the input, and hides the list.
        cList = SharePreferencesUtils.readCardNo(this, "cardList");
        if (cList.size() > 0) {
            layout_list.setVisibility(View.VISIBLE);
            CardListAdapter adapter = new CardListAdapter(cList,this);
            CardList.setAdapter(adapter);
        }
        CardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                edit_city_card.setText(NFCUtils.removeAllSpace(cList.get(position)));
                layout_list.setVisibility(View.GONE);
                edit_city_card.setSelection(edit_city_card.getText().toString().length());
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The title depends on bizCode: "2" gives the self-service title, any other value gives
        // the NFC title.
        if (getIntent().getStringExtra("bizCode").equals("2")) {
            titleBar.setTitle(R.string.zizhuchongchi);
        } else {
            titleBar.setTitle(R.string.nfcchongzhi);
        }

    }

    private void recharge_product() {
        // Products are requested by posting an empty JSON object, "{}".
        JSONObject jsonObject = new JSONObject();
        String json = jsonObject.toString();

        httpUtils.postJson(URLUtils.recharge_product, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {

                try {
                    // The response envelope is parsed first and its response field decoded as
                    // ReproductObject; any exception here or in the loop below ends in the generic
                    // failure toast.
                    JsonRootBean jrb = JsonUtils.stringToJsonBean(data);
                    ReproductObject rpo = JsonUtils.fromJson(jrb.getResponse(), ReproductObject.class);

                    if ("ok".equals(jrb.getResult())) {
                        mProductLists = rpo.getProductList();
                        for (int i = 0; i < mProductLists.size(); i++) {
                            // Amounts are rewritten for display: a sale amount of 50 becomes
                            // "售价50元", and the show amount is passed through JsonUtil.format, then
                            // given a "元" suffix.
                            mProductLists.get(i).setSaleAmount("售价" + mProductLists.get(i).getSaleAmount() + "元");
                            mProductLists.get(i).setShowAmount(JsonUtil.format(mProductLists.get(i).getShowAmount()) + "元");
                        }
                        accountMoneyAdapter.replaceAll(mProductLists);
                        // The first product is preselected. An empty list makes getItem(0) throw
                        // inside the try, and the catch shows a failure message.
                        money = accountMoneyAdapter.getItem(0).getShowAmount();
                        productCode = accountMoneyAdapter.getItem(0).getProductCode();
                        productName = accountMoneyAdapter.getItem(0).getProductName();
                        tv_zizhu_price.setText(accountMoneyAdapter.getItem(0).getShowAmount());


                    } else {
                        // Error code 40003 also opens NFCRechargeActivity with request code 1; the
                        // error text is shown in every non-ok case.
                        if ("40003".equals(rpo.getErrorCode())) {
                            Intent intent = new Intent(AutoRechargeActivity.this, NFCRechargeActivity.class);
                            startActivityForResult(intent, 1);
                        }
                        ToastUtil.show(rpo.getErrorText());
                    }

                } catch (Exception e) {
                    ToastUtil.show("获取充值产品失败");
                }


            }

            @Override
            public void onError(String msg) {
                // The parent handler receives the message with a "错误" prefix, while the toast
                // shows the message unchanged.
                super.onError("错误" + msg);
                ToastUtil.show(msg);
            }
        });
    }

    private void orderValidate(final String cardNo) {
        // The HUD shown here stays up on success, because the chained SubmitOrder request
        // dismisses it.
        kProgressHUD.show();
        VerifyCardNo vcn = new VerifyCardNo();


        vcn.setCardNo(cardNo);
        vcn.setBizCode(bizCode);
        String json = JsonUtils.toJson(vcn);
        httpUtils.postJson(URLUtils.rorder_validate, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                JsonRootBean jrb = null;
                try {
                    jrb = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                    ToastUtil.show("数据解析失败");
                    iv_submit_order.setEnabled(true);
                    kProgressHUD.dismiss();
                    return;
                }
                // The envelope's response field is decoded as BaseResObject to read the error code
                // and text.
                BaseResObject vc = JsonUtils.fromJson(jrb.getResponse(), BaseResObject.class);

                if ("ok".equals(jrb.getResult())) {
                    SubmitOrder(cardNo);
                    // addList runs right after SubmitOrder is started, so the card is saved
                    // whether or not the order request later succeeds; only bizCode "2" saves it.
                    if ("2".equals(bizCode)) {
                       addList(cardNo);
                    }
                } else {
                    // Code 61009 and unknown codes only show the error text; 40003 also opens
                    // NFCRechargeActivity with request code 1.
                    if ("61009".equals(vc.getErrorCode())) {
                        ToastUtil.show(vc.getErrorText());
                    } else if ("40003".equals(vc.getErrorCode())) {
                        ToastUtil.show(vc.getErrorText());
                        Intent intent = new Intent(AutoRechargeActivity.this, NFCRechargeActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtil.show(vc.getErrorText());
                    }
                    iv_submit_order.setEnabled(true);
                    kProgressHUD.dismiss();

                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.show(msg);
                iv_submit_order.setEnabled(true);
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * 提交订单
     */
    private void SubmitOrder(final String cardNo) {
        // The order is built from the current product choice, with the card number as destination,
        // a fixed quantity of "1" and the user id from UserInfo.
        SubmitOrderReq order = new SubmitOrderReq();
        order.setBizCode(bizCode);
        order.setBizDest(cardNo);
        order.setProductCode(productCode);
        order.setProductName(productName);
        order.setBizNumber("1");
        order.setUserId(UserInfo.getUserId());
        String json = JsonUtils.toJson(order);
        httpUtils.postJson(URLUtils.order_submit, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                JsonRootBean jrb = null;
                try {
                    jrb = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                    ToastUtil.show("数据解析失败");
                    iv_submit_order.setEnabled(true);
                    kProgressHUD.dismiss();
                    return;
                }
                SubmitOrderObject orderObject = JsonUtils.fromJson(jrb.getResponse(), SubmitOrderObject.class);
                // On "ok", the order number, formatted real amount, bizCode, card number and
                // chosen amount go to FirmOrderActivity and this screen finishes; otherwise the
                // server's error text is shown.
                if ("ok".equals(jrb.getResult())) {

                    Intent intent = new Intent(AutoRechargeActivity.this, FirmOrderActivity.class);
                    intent.putExtra("orderNo", orderObject.getOrderNo());
                    intent.putExtra("realAmount", JsonUtil.format(orderObject.getRealAmount()));
                    intent.putExtra("bizCode", bizCode);
                    intent.putExtra("cardNo", cardNo);
                    intent.putExtra("money", money);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(orderObject.getErrorText());

                }
                // The button re-enable and HUD dismissal run on both outcomes, including after
                // finish().
                iv_submit_order.setEnabled(true);
                kProgressHUD.dismiss();

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.show(msg);
                iv_submit_order.setEnabled(true);
                kProgressHUD.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Submit needs a non-empty card number and sends the text as typed, after hiding the
        // saved-card list. Tapping the outer layout only hides that list.
        switch (v.getId()) {
            case R.id.iv_submit_order:
                if (TextUtils.isEmpty(edit_city_card.getText().toString())) {
                    ToastUtil.show("市民卡号不能为空");
                    return;
                }
                layout_list.setVisibility(View.GONE);
                orderValidate(edit_city_card.getText().toString());

                break;
            case R.id.layout:
                layout_list.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Moves a card number to the front of the recent list and saves the list, keeping at most ten
     * entries.
     */
    public void addList(String cardNo){
        // Saved entries use the spaced form, so the match below compares spaced numbers.
        String card = NFCUtils.AddSpace(cardNo);
        boolean is = true;
        for(int i=0;i<cList.size();i++){
            // An existing match is moved to the front and saved; returning here leaves the list
            // size unchanged.
            if(cList.get(i).equals(card)){
                cList.remove(i);
                cList.add(0,card);
                is = false;
                SharePreferencesUtils.saveCardNo(this, "cardList", cList);
                return;
            }
        }
        if(is){
            // A new number on a full list first drops the oldest, last entry: with 10 entries, the
            // removal leaves 9 and adding the new number at the front brings it back to 10.
            if(cList.size()>=10){
                cList.remove(cList.size()-1);
                cList.add(0,card);
                SharePreferencesUtils.saveCardNo(this, "cardList", cList);
            }else {
                cList.add(0,card);
                SharePreferencesUtils.saveCardNo(this, "cardList", cList);
            }

        }


    }
}
