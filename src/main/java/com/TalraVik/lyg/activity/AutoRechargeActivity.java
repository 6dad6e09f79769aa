/*
 * Lets the user pick a recharge product and a card number, then creates an order and hands it to
 * FirmOrderActivity. onCreate prefills the card number and balance from intent extras, loads the
 * product grid through recharge_product, and shows up to ten saved card numbers from shared
 * preferences. A tap on the submit button runs orderValidate, and when that succeeds it runs
 * SubmitOrder, which opens the confirmation screen and finishes this one. The selected product
 * (productCode, productName, money) is set both by the first loaded product and by grid taps.
 * kProgressHUD is shown at validation and dismissed at the end of every path through the two
 * requests.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.AccountMoneyAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.HttpUtils;
import com.TalraVik.lyg.nfc.CardListAdapter;
import com.TalraVik.lyg.nfc.NFCUtils;
import com.TalraVik.lyg.nfc.SharePreferencesUtils;
import com.TalraVik.lyg.nfc.bean.BaseResObject;
import com.TalraVik.lyg.nfc.bean.JsonRootBean;
import com.TalraVik.lyg.nfc.bean.ProductList;
import com.TalraVik.lyg.nfc.bean.ReproductObject;
import com.TalraVik.lyg.nfc.bean.SubmitOrderObject;
import com.TalraVik.lyg.nfc.bean.SubmitOrderReq;
import com.TalraVik.lyg.nfc.bean.VerifyCardNo;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.JsonUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AutoRechargeActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {
    private ImageView iv_submit_order;
    /**
     * Replaced in onCreate by the "bizCode" intent extra, which is null if that extra is absent.
     */
    private String bizCode = "2";//业务类型 1NFC,2自助充值
    private EditText edit_city_card;
    private TextView tv_zizhu_price;
    private TextView tv_money_be;
    private RecyclerView recyclerViewMoney;
    private String tmpCardNO;
    private String tmpBalance;
    private RelativeLayout layout;
    private ListView CardList;
    private RelativeLayout layout_list;
    /**
     * Saved card numbers, most recent first, held in the spaced form from NFCUtils.AddSpace and
     * kept to at most ten entries by addList.
     */
    private List<String> cList = new ArrayList<>();
    private List<ProductList> mProductLists = new ArrayList<>();
    private AccountMoneyAdapter accountMoneyAdapter;
    /**
     * productCode, productName and money describe the selected product. They stay null until the
     * product list loads and then follow each grid tap.
     */
    private String productCode = null;
    private String productName = null;
    private HttpUtils httpUtils = new HttpUtils();
    private KProgressHUD kProgressHUD;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help);
        // Pans the window so that the focused card number field stays visible above the soft
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        recyclerViewMoney = (RecyclerView) getView(R.id.recyclerView);
        tv_zizhu_price = (TextView) getView(R.id.tv_zizhu_price);
        iv_submit_order = (ImageView) getView(R.id.iv_submit_order);
        edit_city_card = (EditText) getView(R.id.edit_city_card);
        tv_money_be = (TextView) getView(R.id.tv_money_be);
        layout = (RelativeLayout) findViewById(R.id.layout);
        layout_list = (RelativeLayout) findViewById(R.id.layout_list);
        CardList = (ListView) findViewById(R.id.card_list);
        recyclerViewMoney = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerViewMoney.setHasFixedSize(true);
        // The products are laid out three per row.
        recyclerViewMoney.setLayoutManager(new GridLayoutManager(this, 3));
        accountMoneyAdapter = new AccountMoneyAdapter();
        recyclerViewMoney.setAdapter(accountMoneyAdapter);
        accountMoneyAdapter.setOnItemClickListener(new AccountMoneyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The showAmount string was already formatted with a trailing "元" in
                // recharge_product, so money and the price label show it as it is.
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
        // Places the cursor after a prefilled card number so the user can keep typing at its end.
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

        // The history is read under the "cardList" key, the same key addList writes to, and the
        // list is shown only when it has entries.
        cList = SharePreferencesUtils.readCardNo(AutoRechargeActivity.this, "cardList");
        if (cList.size() > 0) {
            layout_list.setVisibility(View.VISIBLE);
            CardListAdapter adapter = new CardListAdapter(cList, this);
            CardList.setAdapter(adapter);
        }

        CardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries are stored with spaces, so the spaces are stripped before the number is
                // put into the field.
                edit_city_card.setText(NFCUtils.removeAllSpace(cList.get(position)));
                layout_list.setVisibility(View.GONE);
                edit_city_card.setSelection(edit_city_card.getText().toString().length());
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The extra "2" selects the self-service title, and any other value selects the NFC title.
        if (getIntent().getStringExtra("bizCode").equals("2")) {
            titleBar.setTitle(R.string.zizhuchongchi);
        } else {
            titleBar.setTitle(R.string.nfcchongzhi);
        }
    }

    //支持充值产品查询
    private void recharge_product() {
        // The product query is posted with an empty JSON object, "{}", as its body.
        JSONObject postObj = new JSONObject();
        final String json = postObj.toString();
        httpUtils.postJson(URLUtils.recharge_product, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                try {
                    JsonRootBean jsonRootBean = JsonUtils.stringToJsonBean(result);
                    // The response body is parsed before the result is checked, so the error
                    // branch can read errorCode and errorText from the same object.
                    ReproductObject product = (ReproductObject) JsonUtils.fromJson(jsonRootBean.getResponse(), ReproductObject.class);
                    if ("ok".equals(jsonRootBean.getResult())) {
                        mProductLists = (List<ProductList>) product.getProductList();
                        for (int i = 0; i < mProductLists.size(); i++) {
                            // For example, a saleAmount of "49.5" becomes "售价49.5元". showAmount
                            // goes through JsonUtil.format and then gets a "元" suffix.
                            mProductLists.get(i).setSaleAmount("售价" + mProductLists.get(i).getSaleAmount() + "元");
                            mProductLists.get(i).setShowAmount(JsonUtil.format(mProductLists.get(i).getShowAmount()) + "元");
                        }
                        accountMoneyAdapter.replaceAll(mProductLists);
                        // The first product is preselected, so an order can be submitted without
                        // tapping the grid.
                        money = accountMoneyAdapter.getItem(0).getShowAmount();
                        productCode = accountMoneyAdapter.getItem(0).getProductCode();
                        productName = accountMoneyAdapter.getItem(0).getProductName();
                        tv_zizhu_price.setText(accountMoneyAdapter.getItem(0).getShowAmount());
                    } else {
                        // Error code "40003" opens LoginActivity with request code 1, and the
                        // error text is shown as a toast in every case.
                        if ("40003".equals(product.getErrorCode())) {
                            Intent login_intent = new Intent(AutoRechargeActivity.this, LoginActivity.class);
                            startActivityForResult(login_intent, 1);
                        }
                        ToastUtil.show(product.getErrorText());
                    }
                } catch (Exception e) {
                    // Any exception from parsing, the casts or the formatting loop ends in this
                    // single generic toast.
                    ToastUtil.show("获取充值产品失败");
                }
            }

            @Override
            public void onError(String errMsg) {
                // The parent callback receives the message with a prefix, while the toast shows
                // the raw errMsg.
                super.onError("错误" + errMsg);
                ToastUtil.show(errMsg);
            }
        });
    }

    // 订单提交前校验
    private void orderValidate(final String cardNo) {
        // On a successful validation the HUD is not dismissed here. It stays visible through
        // SubmitOrder, which dismisses it.
        kProgressHUD.show();
        VerifyCardNo verifyCardNo = new VerifyCardNo();
        verifyCardNo.setCardNo(cardNo);
        verifyCardNo.setBizCode(bizCode);
        String json = JsonUtils.toJson(verifyCardNo);
        httpUtils.postJson(URLUtils.rorder_validate, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                JsonRootBean jsonRootBean = null;
                try {
                    jsonRootBean = JsonUtils.stringToJsonBean(result);
                } catch (Exception e) {
                    ToastUtil.show("数据解析失败");
                    iv_submit_order.setEnabled(true);
                    kProgressHUD.dismiss();
                    return;
                }
                BaseResObject baseResObject = (BaseResObject) JsonUtils.fromJson(jsonRootBean.getResponse(), BaseResObject.class);
                if ("ok".equals(jsonRootBean.getResult())) {
                    // SubmitOrder only starts the asynchronous request, so addList runs right away
                    // whatever the submission result. The card is recorded in history only for
                    // bizCode "2".
                    SubmitOrder(cardNo);
                    if ("2".equals(bizCode)) {
                        addList(cardNo);
                    }
                } else {
                    // All error codes show the server's errorText. Only "40003" also opens
                    // LoginActivity.
                    if ("61009".equals(baseResObject.getErrorCode())) {
                        ToastUtil.show(baseResObject.getErrorText());
                    }
                    else if ("40003".equals(baseResObject.getErrorCode())) {
                        ToastUtil.show(baseResObject.getErrorText());
                        Intent loginIntent = new Intent(AutoRechargeActivity.this, LoginActivity.class);
                        startActivityForResult(loginIntent, 1);
                    }
                    else {
                        ToastUtil.show(baseResObject.getErrorText());
                    }
                    // Every failed validation ends here: the submit button is enabled and the HUD
                    // is closed.
                    iv_submit_order.setEnabled(true);
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                ToastUtil.show(errMsg);
                iv_submit_order.setEnabled(true);
                kProgressHUD.dismiss();
            }
        });
    }

    //提交订单
    private void SubmitOrder(final String cardNo) {
        SubmitOrderReq submitOrderReq = new SubmitOrderReq();
        submitOrderReq.setBizCode(bizCode);
        submitOrderReq.setBizDest(cardNo);
        submitOrderReq.setProductCode(productCode);
        submitOrderReq.setProductName(productName);
        // Each order is placed for a quantity of "1" of the selected product, for the current
        // UserInfo user.
        submitOrderReq.setBizNumber("1");
        submitOrderReq.setUserId(UserInfo.getUserId());
        String json = JsonUtils.toJson(submitOrderReq);
        httpUtils.postJson(URLUtils.order_submit, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                JsonRootBean jsonRootBean = null;
                try {
                    jsonRootBean = JsonUtils.stringToJsonBean(result);
                } catch (Exception e) {
                    ToastUtil.show("数据解析失败");
                    iv_submit_order.setEnabled(true);
                    kProgressHUD.dismiss();
                    return;
                }
                SubmitOrderObject submitOrderObject = (SubmitOrderObject) JsonUtils.fromJson(jsonRootBean.getResponse(), SubmitOrderObject.class);
                if ("ok".equals(jsonRootBean.getResult())) {
                    // The confirmation screen gets the order number, the formatted real amount,
                    // bizCode, the card number and the displayed money. This activity is then
                    // finished, so going back skips it.
                    Intent intent = new Intent(AutoRechargeActivity.this, FirmOrderActivity.class);
                    intent.putExtra("orderNo", submitOrderObject.getOrderNo());
                    intent.putExtra("realAmount", JsonUtil.format(submitOrderObject.getRealAmount()));
                    intent.putExtra("bizCode", bizCode);
                    intent.putExtra("cardNo", cardNo);
                    intent.putExtra("money", money);
                    startActivity(intent);
                    AutoRechargeActivity.this.finish();
                } else {
                    ToastUtil.show(submitOrderObject.getErrorText());
                }
                // Runs after both an "ok" and a non-"ok" result, so the HUD closes on every parsed
                // response.
                iv_submit_order.setEnabled(true);
                kProgressHUD.dismiss();
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                ToastUtil.show(errMsg);
                iv_submit_order.setEnabled(true);
                kProgressHUD.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_submit_order:
                // Only an empty field is rejected here, and any other text is sent on to
                // orderValidate.
                if (TextUtils.isEmpty(edit_city_card.getText().toString())) {
                    ToastUtil.show("市民卡号不能为空");
                    break;
                }
                layout_list.setVisibility(View.GONE);
                orderValidate(edit_city_card.getText().toString());
                break;
            // A tap on the surrounding layout hides the card history list.
            case R.id.layout:
                layout_list.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps the history as a most-recent-first list of unique numbers, capped at ten, and saves it
     * after every change. For example, if "1234 5678" is already at index 3, it is removed and put
     * back at index 0 with the size unchanged. If a new number arrives while there are ten
     * entries, the entry at index 9 is dropped and the new number goes to index 0.
     */
    public void addList(String cardno) {
        String newCardNo = NFCUtils.AddSpace(cardno);

        // The method returns right after moving a match, so the loop never continues over indexes
        // that the remove and insert have shifted.
        for (int i = 0; i < cList.size(); i++) {
            if (cList.get(i).equals(newCardNo)) {
                cList.remove(i);
                cList.add(0, newCardNo);
                SharePreferencesUtils.saveCardNo(AutoRechargeActivity.this, "cardList", cList);
                return;
            }
        }
        if (cList.size() >= 10) {
            cList.remove(cList.size() - 1);
            cList.add(0, newCardNo);
            SharePreferencesUtils.saveCardNo(AutoRechargeActivity.this, "cardList", cList);
        } else {
            cList.add(0, newCardNo);
            SharePreferencesUtils.saveCardNo(AutoRechargeActivity.this, "cardList", cList);
        }
    }
}
