/*
 * Runs an NFC transit-card recharge screen as a small state machine, keyed by a step string kept
 * in the shared Application property store. When the step is the query step, a tapped card is read
 * through NfcManager with an NfcPage, and setCard routes the result. When the step is STEP_PAY_OK,
 * onNewIntent opens the tag over IsoDep with NFCUtils and starts a chain of JSON POSTs: optional
 * order and card validation, recharge apply, recharge write, then notify. Between stages the
 * server's comma-separated APDU list is run through nfcUtils.stringTo and sent to the next stage.
 * Failures close the NFC link and dismiss the progress HUD; a successful notify opens
 * RechargeSuccessActivity.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.HttpUtils;
import com.TalraVik.lyg.nfc.Application;
import com.TalraVik.lyg.nfc.Card;
import com.TalraVik.lyg.nfc.NFCUtils;
import com.TalraVik.lyg.nfc.NfcManager;
import com.TalraVik.lyg.nfc.NfcPage;
import com.TalraVik.lyg.nfc.SPEC;
import com.TalraVik.lyg.nfc.bean.BaseResObject;
import com.TalraVik.lyg.nfc.bean.JsonRootBean;
import com.TalraVik.lyg.nfc.bean.NFCWirteReq;
import com.TalraVik.lyg.nfc.bean.RechangeVCReq;
import com.TalraVik.lyg.nfc.bean.RechangeVOReq;
import com.TalraVik.lyg.nfc.bean.RechargeApplyObject;
import com.TalraVik.lyg.nfc.bean.RechargeApplyReq;
import com.TalraVik.lyg.utils.JsonUtils;
import com.TalraVik.lyg.utils.NetWorkUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;

public class NFCRechargeActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    /**
     * Step values are always compared with compareToIgnoreCase. STEP_PAY_OK's value is "PAY_OK",
     * not its constant name, so a stored step must hold that exact text to start the write path.
     */
    public static final String STEP_QUERY = "STEP_QUERY";
    public static final String STEP_PAY_OK = "PAY_OK";
    public static final String STEP_RECHARGE_OK = "STEP_RECHARGE_OK";
    public static final String STEP_ERROR = "STEP_ERROR";

    /**
     * Holds the most recently created instance; onCreate assigns it.
     */
    public static NFCRechargeActivity instance = null;

    /**
     * Extra keys used by setCard when it passes the card number and balance to
     * AutoRechargeActivity.
     */
    public static String NFC_CARD_NO = "cardNo";
    public static String NFC_BALANCE = "NFC_BALANCE";

    private NfcManager nfc;

    private KProgressHUD kProgressHUD;
    private NFCUtils nfcUtils;
    private String orderNO;
    private String cardNo;

    /**
     * Replaced by the "id" extra in onCreate. It is only forwarded to RechargeValidateCard.
     */
    private String id = " ";
    /**
     * Replaced by the "amount" extra in onCreate. In recharge, null or a single space means no
     * amount, which skips order validation.
     */
    private String amount = " ";
    /**
     * Incremented when readCard's tag reset fails, and set back to 0 by getTag after readCard
     * returns.
     */
    private int con = 0;
    /**
     * Counts tag attempts since the last onStop. getTag uses it to stay silent on the first
     * missing tag.
     */
    private int FirstTech = 0;

    private String money;
    private HttpUtils httpUtils = new HttpUtils();

    /**
     * Current stage. It is reloaded from the shared store in onCreate and onResume, and compared
     * against the persisted value in onNewIntent.
     */
    private String step = STEP_QUERY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfcrecharge);
        instance = this;
        // A missing or disabled adapter only shows a dialog; setup goes on regardless.
        NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        if (mNfcAdapter == null || !mNfcAdapter.isEnabled()) {
            NfcEnableDialog();
        }

        nfc = new NfcManager(this);

        kProgressHUD = KProgressHUD.create(this);

        // A persisted step that is null or empty falls back to STEP_QUERY.
        if (Application.getInstance().getStringProperty(SPEC.PROP.STEP) != null && !"".equalsIgnoreCase(Application.getInstance()
                .getStringProperty(SPEC.PROP.STEP))) step = Application.getInstance().getStringProperty(SPEC.PROP.STEP);
        else step = STEP_QUERY;
        cardNo = Application.getInstance().getStringProperty(SPEC.PROP.CARDID);
        orderNO = Application.getInstance().getStringProperty(SPEC.PROP.ORDERNO);
        money = Application.getInstance().getStringProperty(SPEC.PROP.MONEY);
        // Either extra may be null when the launching intent lacks it; recharge treats a null
        // amount like the single-space default.
        id = getIntent().getStringExtra("id");
        amount = getIntent().getStringExtra("amount");
        // Handles the launching intent directly, so a tag that opened the screen is processed at
        // once. The step must already be loaded above, because onNewIntent branches on it.
        onNewIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps NfcManager resumed and paused in step with the activity.
        nfc.onResume();

        Application property = Application.getInstance();
        // Reloads step, card number, order number and money each time the screen returns, so
        // values stored while it was hidden take effect. A null or empty step falls back to
        // STEP_QUERY as in onCreate.
        step = property.getStringProperty(SPEC.PROP.STEP);
        if (step == null || "".equals(step)) step = STEP_QUERY;
        cardNo = property.getStringProperty(SPEC.PROP.CARDID);
        orderNO = property.getStringProperty(SPEC.PROP.ORDERNO);
        money = Application.getInstance().getStringProperty(SPEC.PROP.MONEY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfc.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the remembered static tag only when the write stage was pending. The persisted
        // step is then reset to query regardless, and FirstTech is zeroed, so the next visit
        // starts fresh.
        if (step.compareToIgnoreCase(STEP_PAY_OK) == 0) NFCUtils.tg = null;
        Application.getInstance().setProperty(SPEC.PROP.STEP, STEP_QUERY);
        FirstTech = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without a network connection the intent is ignored before the card is touched.
        if (!NetWorkUtils.networksConnect(this)) {
            ToastUtil.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6\uff01");
            return;
        }

        // The write path runs only when both the in-memory step is not query and the persisted
        // step is non-empty. For example, "PAY_OK" with a stored "PAY_OK" calls getTag.
        // "STEP_ERROR" with a stored value does nothing. An empty stored step falls through to a
        // plain read.
        if (step.compareToIgnoreCase(STEP_QUERY) != 0 && Application.getInstance().getStringProperty(SPEC.PROP.STEP) != null && !"".equalsIgnoreCase(Application
                .getInstance().getStringProperty(SPEC.PROP.STEP))) {
            // After payment, write to the card using the remembered tag or the one from this intent
            if (step.compareToIgnoreCase(STEP_PAY_OK) == 0) {
                // The tag remembered in NFCUtils.tg wins over the one in this intent. Both may be
                // null, and getTag handles that.
                Tag tg = NFCUtils.tg != null ? NFCUtils.tg : (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                getTag(tg);
            }
        } else nfc.readCard(intent, new NfcPage(this));
    }

    /**
     * Acts on a card result according to the step in its first application. recharge calls it with
     * a card it builds itself when the card check fails.
     */
    public void setCard(Card card) {
        try {
            // A null card or a reading exception goes to the failure branch, which is keyed on
            // this activity's own step rather than the card's.
            boolean hasException = card == null || card.hasReadingException();
            if (!hasException) {
                // Unknown cards are ignored with no message.
                if (!card.isUnknownCard()) {
                    // When hasRechargeResult(0) is true, only a toast is shown and no step is
                    // taken from the card.
                    boolean noData = card.hasRechargeResult(0);
                    if (noData) ToastUtil.show("\u672a\u8bfb\u51fa\u5361\u5185\u4fe1\u606f");
                    else {
                        // This local shadows the field; it is the step reported by the card's
                        // first application.
                        String step = card.getApplication(0).getStringProperty(SPEC.PROP.STEP);
                        // A plain query result that arrives while the write stage is pending is
                        // dropped, so it cannot overwrite STEP_PAY_OK.
                        if (this.step.compareToIgnoreCase(STEP_PAY_OK) == 0 && step.compareToIgnoreCase(STEP_QUERY) == 0) return;
                        this.step = step;
                        // Query result: a logged-in user goes to AutoRechargeActivity with card
                        // number, balance and bizCode "3", otherwise to MainActivity. In both
                        // cases this screen finishes.
                        if (step.compareToIgnoreCase(STEP_QUERY) == 0) {
                            if (UserInfo.isLogin()) {
                                Intent intent = new Intent(this, AutoRechargeActivity.class);
                                String cardNo = card.getApplication(0).getStringProperty(SPEC.PROP.CARDID);
                                String balance = card.getApplication(0).getStringProperty(SPEC.PROP.BALANCE);
                                intent.putExtra(NFC_CARD_NO, cardNo);
                                intent.putExtra(NFC_BALANCE, balance);
                                intent.putExtra("bizCode", "3");
                                startActivity(intent);
                            } else launchActivity(MainActivity.class);
                            finish();
                        } else if (step.compareToIgnoreCase(STEP_RECHARGE_OK) == 0) {
                            // Recharge done: the HUD closes and the stored step returns to query
                            // for the next tap.
                            kProgressHUD.dismiss();
                            String cardNo = card.getApplication(0).getStringProperty(SPEC.PROP.CARDID);
                            String CurBalance = card.getApplication(0).getStringProperty(SPEC.PROP.BALANCE);
                            Application.getInstance().setProperty(SPEC.PROP.STEP, STEP_QUERY);
                        } else if (step.compareToIgnoreCase(STEP_ERROR) == 0) {
                            ToastUtil.show("\u8bf7\u5c06\u5361\u79fb\u5f00\u540e\u91cd\u65b0\u8d34\u8fd1\uff0c\u518d\u6b21\u70b9\u51fb\u786e\u8ba4\u5145\u503c");
                            kProgressHUD.dismiss();
                        } else if (step.compareToIgnoreCase("QUERY_ERROR") == 0) {
                            // The exception text is shown only for card types "M1" and "CPU"; any
                            // other type shows nothing.
                            String cardType = card.getApplication(0).getStringProperty(SPEC.PROP.CARDTYPE);
                            if (cardType.compareToIgnoreCase("M1") == 0)
                                ToastUtil.show(card.getApplication(0).getStringProperty(SPEC.PROP.EXCEPTION));
                            else if (cardType.compareToIgnoreCase("CPU") == 0)
                                ToastUtil.show(card.getApplication(0).getStringProperty(SPEC.PROP.EXCEPTION));
                        } else if (step.compareToIgnoreCase("RECHARGE_ERROR") == 0) {
                            ToastUtil.show(card.getApplication(0).getStringProperty(SPEC.PROP.EXCEPTION));
                            kProgressHUD.dismiss();
                        } else if (step.compareToIgnoreCase("CUSTOM_SERVICE") == 0) {
                            // Like the recharge-error case, but also resets the stored step to
                            // query.
                            ToastUtil.show(card.getApplication(0).getStringProperty(SPEC.PROP.EXCEPTION));
                            kProgressHUD.dismiss();
                            Application.getInstance().setProperty(SPEC.PROP.STEP, STEP_QUERY);
                        }
                    }
                }
            } else {
                // Failure routing by this.step: PAY_OK dismisses the HUD and shows a write-failure
                // toast, query shows a read-failure toast, and other steps stay silent.
                if (step.compareToIgnoreCase(STEP_PAY_OK) == 0) {
                    kProgressHUD.dismiss();
                    ToastUtil.show("\u5199\u5361\u5931\u8d25\uff0c\u8bf7\u5c06\u5361\u79fb\u5f00\u540e\u91cd\u65b0\u8d34\u8fd1\uff0c\u518d\u6b21\u70b9\u51fb\u786e\u8ba4\u5145\u503c");
                } else if (step.compareToIgnoreCase(STEP_QUERY) == 0) {
                    ToastUtil.show("\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u5c06\u5361\u79fb\u5f00\u540e\u91cd\u65b0\u8d34\u8fd1");
                }
            }
        } catch (Exception e) {
            // Any exception while routing is only logged under "setcard".
            Log.i("setcard", e.getMessage());
        }
    }

    private void getTag(Tag tg) {
        // The HUD is shown before the tag is checked, so every path below, including the async
        // server callbacks, must dismiss it.
        kProgressHUD.setLabel("\u6b63\u5728\u5199\u5361").show();
        if (tg != null) {
            // A new NFCUtils wraps the IsoDep view of the tag each time, replacing the previous
            // one that the callbacks close.
            FirstTech++;
            IsoDep tech = IsoDep.get(tg);
            nfcUtils = new NFCUtils(tech);

            readCard(orderNO);

            // readCard returns as soon as the first request is posted, so this reset happens
            // before any server reply.
            con = 0;
        } else {
            // The first missing tag is ignored silently; later ones report a read failure
            if (FirstTech != 0) {
                ToastUtil.show("\u8bfb\u5361\u5931\u8d25\uff0c\u8bf7\u5c06\u5361\u79fb\u5f00\u540e\u91cd\u65b0\u8d34\u8fd1");
                kProgressHUD.dismiss();
            } else {
                FirstTech++;
                kProgressHUD.dismiss();
            }
        }
    }

    /**
     * Connects, then resets the tag. Success continues to recharge; a false reset or an
     * IOException shows a connection toast, dismisses the HUD and closes the link.
     */
    private void readCard(String orderNo) {
        nfcUtils.connect();
        try {
            if (nfcUtils.resetTag()) recharge(orderNo);
            else {
                ++con;
                ToastUtil.show("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5c06\u57ce\u5e02\u5361\u653e\u5230NFC\u611f\u5e94\u533a");
                kProgressHUD.dismiss();
                nfcUtils.closed();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5c06\u57ce\u5e02\u5361\u653e\u5230NFC\u611f\u5e94\u533a");
            kProgressHUD.dismiss();
            nfcUtils.closed();
        }
    }

    private void recharge(String orderNo) {
        // This Card and Application are used only on the failure path, where they carry step
        // RECHARGE_ERROR and a message into setCard. The card type is always "CPU".
        Card card = new Card();
        Application app = new Application();
        app.setProperty(SPEC.PROP.CARDTYPE, "CPU");

        // checkCardInfo returns 0 when the card passes. Other codes map to messages: 398 and 399
        // share one, 400 through 403 each have their own, and any other code gets a generic one.
        int Cader = nfcUtils.checkCardInfo();
        if (Cader == 0) {
            String cardNo = nfcUtils.getCardNo();
            // A null card number ends the attempt with a connection toast before any request is
            // sent.
            if (cardNo == null) {
                ToastUtil.show("\u8fde\u63a5\u4e2d\u65ad\uff0c\u8bf7\u5c06\u57ce\u5e02\u5361\u653e\u5230NFC\u611f\u5e94\u533a");
                kProgressHUD.dismiss();
                nfcUtils.closed();
                return;
            }
            // Only null or exactly " " skips validation. For example, " " goes to RechargeApply,
            // while "" or "50" goes to RechargeValidateOrder first.
            if (!(amount == null || amount.equals(" "))) {
                RechargeValidateOrder(cardNo, orderNo, amount, id);
            } else {
                RechargeApply(cardNo, orderNo);
            }
        } else {
            app.setProperty(SPEC.PROP.STEP, "RECHARGE_ERROR");
            switch (Cader) {
                case 398:
                case 399:
                    app.setProperty(SPEC.PROP.EXCEPTION, "\u83b7\u53d6\u516c\u5171\u4fe1\u606f\u533a\u6570\u636e\u5f02\u5e38");
                    break;
                case 400:
                    app.setProperty(SPEC.PROP.EXCEPTION, "\u516c\u5171\u4fe1\u606f\u533a\u957f\u5ea6\u5f02\u5e38");
                    break;
                case 401:
                    app.setProperty(SPEC.PROP.EXCEPTION, "\u53d1\u5361\u673a\u6784\u4e0d\u5339\u914d");
                    break;
                case 402:
                    app.setProperty(SPEC.PROP.EXCEPTION, "\u5361\u7247\u5e94\u7528\u7248\u672c\u53f7-\u672a\u542f\u7528");
                    break;
                case 403:
                    app.setProperty(SPEC.PROP.EXCEPTION, "\u5361\u7247\u5e94\u7528\u7248\u672c\u53f7-\u672a\u77e5");
                    break;
                default:
                    app.setProperty(SPEC.PROP.EXCEPTION, "\u5361\u7247\u8fd4\u56de\u4fe1\u606f\u9519\u8bef");
                    break;
            }

            card.addApplication(app);
            nfcUtils.closed();
            // The link is closed before setCard sees RECHARGE_ERROR, which shows the message and
            // dismisses the HUD.
            setCard(card);
        }
    }


    /**
     * First recharge round. It posts card and order numbers, and on "ok" forwards the response's
     * APDU count and converted APDU list to RechargeNFC. Any other result shows the server's error
     * text.
     */
    public void RechargeApply(String cardNo, String orderNo) {
        Log.i("NFCApply", orderNo + "?><?" + cardNo);
        RechargeApplyReq req = new RechargeApplyReq();
        req.setCardNo(cardNo);
        req.setOrderNo(orderNo);
        String reqDate = JsonUtils.toJson(req);
        httpUtils.postJson(URLUtils.recharge_apply, reqDate, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                JsonRootBean baseResult = null;
                Log.i("NFCApply", "@@" + result);
                try {
                    baseResult = JsonUtils.stringToJsonBean(result);
                } catch (Exception e) {
                    // An unparseable response ends the chain silently; only the link and HUD are
                    // closed.
                    nfcUtils.closed();
                    kProgressHUD.dismiss();
                    return;
                }

                // The response object is parsed before the result is checked, because the error
                // branch also reads its error text.
                RechargeApplyObject obj = (RechargeApplyObject) JsonUtils.fromJson(baseResult.getResponse(), RechargeApplyObject.class);

                if ("ok".equals(baseResult.getResult())) {

                    // Each comma-separated item goes through stringTo and is rejoined with commas
                    // only between items. For example, "A,B" becomes stringTo("A") + "," +
                    // stringTo("B"). An empty list still makes one stringTo("") call, since
                    // splitting "" yields one empty element.
                    String[] ss = obj.getApduList().split(",");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < ss.length; i++) {
                        sb.append(nfcUtils.stringTo(ss[i]));
                        if (i != ss.length - 1) sb.append(",");
                    }
                    Log.i("NFCR", sb.toString());
                    RechargeNFC(obj.getApduNum(), sb.toString(), cardNo, orderNo);
                } else {
                    nfcUtils.closed();
                    ToastUtil.show(obj.getErrorText());
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                nfcUtils.closed();
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Second round. It sends the converted APDU results from RechargeApply with their count, and
     * on "ok" converts the new list the same way and passes it to RechargeNFCNotify.
     */
    private void RechargeNFC(String apduNum, String apuList, String cardNo, String OrderNo) {
        NFCWirteReq req = new NFCWirteReq();
        req.setCardNo(cardNo);
        req.setOrderNo(OrderNo);
        req.setApduNum(apduNum);
        req.setApduList(apuList);
        String reqDate = JsonUtils.toJson(req);
        httpUtils.postJson(URLUtils.recharge_recharge, reqDate, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                JsonRootBean baseResult = null;
                Log.i("NFCWrite", "@@" + result);
                try {
                    baseResult = JsonUtils.stringToJsonBean(result);
                } catch (Exception e) {
                    nfcUtils.closed();
                    kProgressHUD.dismiss();
                    return;
                }

                RechargeApplyObject obj = (RechargeApplyObject) JsonUtils.fromJson(baseResult.getResponse(), RechargeApplyObject.class);

                if ("ok".equals(baseResult.getResult())) {

                    String[] ss = obj.getApduList().split(",");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < ss.length; i++) {
                        sb.append(nfcUtils.stringTo(ss[i]));
                        if (i != ss.length - 1) sb.append(",");
                    }
                    Log.i("NFCW", sb.toString());
                    RechargeNFCNotify(obj.getApduNum(), sb.toString(), cardNo, OrderNo);
                } else {
                    nfcUtils.closed();
                    ToastUtil.show(obj.getErrorText());
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                nfcUtils.closed();
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Final round. It reports the last converted APDU results; on "ok" the recharge is treated as
     * complete.
     */
    private void RechargeNFCNotify(String apduNum, String apuList, String cardNo, String OrderNo) {
        NFCWirteReq req = new NFCWirteReq();
        req.setCardNo(cardNo);
        req.setOrderNo(OrderNo);
        req.setApduNum(apduNum);
        req.setApduList(apuList);
        String reqDate = JsonUtils.toJson(req);
        httpUtils.postJson(URLUtils.recharge_NFCNotify, reqDate, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                JsonRootBean baseResult = null;
                try {
                    baseResult = JsonUtils.stringToJsonBean(result);
                } catch (Exception e) {
                    nfcUtils.closed();
                    kProgressHUD.dismiss();
                    return;
                }

                RechargeApplyObject obj = (RechargeApplyObject) JsonUtils.fromJson(baseResult.getResponse(), RechargeApplyObject.class);

                if ("ok".equals(baseResult.getResult())) {
                    // Both the stored and the in-memory step return to query, so onStop keeps the
                    // remembered tag and the next tap does a plain read.
                    Application.getInstance().setProperty(SPEC.PROP.STEP, STEP_QUERY);
                    step = STEP_QUERY;
                    Bundle bundle = new Bundle();
                    // The success screen receives the "isNfc" flag "1", the card and order
                    // numbers, and the money value loaded from the shared store.
                    bundle.putString("isNfc", "1");
                    bundle.putString("cardNo", cardNo);
                    bundle.putString("orderNo", OrderNo);
                    bundle.putString("money", money);
                    launchActivity(RechargeSuccessActivity.class, bundle);
                    finish();
                } else {
                    ToastUtil.show(obj.getErrorText());
                    kProgressHUD.dismiss();
                }
                // The link is closed and the HUD dismissed after both the success and error
                // branches.
                nfcUtils.closed();
                kProgressHUD.dismiss();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                nfcUtils.closed();
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Optional first round, used when an amount was given. It posts card, order and amount. "ok"
     * goes straight to RechargeApply. Error code "61011" carries APDUs to run, which are converted
     * and sent to RechargeValidateCard. Any other code shows its error text. id is not sent here,
     * only passed along.
     */
    public void RechargeValidateOrder(String cardNo, String orderNo, String amount, String id) {
        RechangeVOReq req = new RechangeVOReq();
        req.setCardNo(cardNo);
        req.setOrderNo(orderNo);
        req.setAmount(amount);
        String reqDate = JsonUtils.toJson(req);
        httpUtils.postJson(URLUtils.rechargeValidateOrder, reqDate, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                JsonRootBean baseResult = null;
                try {
                    baseResult = JsonUtils.stringToJsonBean(result);
                } catch (Exception e) {

                }

                RechargeApplyObject obj = (RechargeApplyObject) JsonUtils.fromJson(baseResult.getResponse(), RechargeApplyObject.class);

                if ("ok".equals(baseResult.getResult())) {
                    RechargeApply(cardNo, orderNo);
                } else if ("61011".equals(obj.getErrorCode())) {
                    String[] ss = obj.getApduList().split(",");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < ss.length; i++) {
                        sb.append(nfcUtils.stringTo(ss[i]));
                        if (i != ss.length - 1) sb.append(",");
                    }
                    Log.i("NFCR", sb.toString());
                    RechargeValidateCard(obj.getApduNum(), sb.toString(), cardNo, orderNo, amount, id);
                } else {
                    nfcUtils.closed();
                    ToastUtil.show(obj.getErrorText());
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                nfcUtils.closed();
                kProgressHUD.dismiss();
                // Unlike the apply chain, request errors in the validation rounds also show the
                // raw error text.
                ToastUtil.show(error);
            }
        });
    }

    /**
     * Sends the converted APDU results with amount and id. "ok" continues to RechargeApply. Codes
     * "61013" and "61012" show a dialog whose button closes the screen, and any other code shows a
     * toast. This response is read as BaseResObject rather than RechargeApplyObject.
     */
    public void RechargeValidateCard(String apduNum, String apuList, String cardNo, String orderNo, String amount, String id) {
        RechangeVCReq req = new RechangeVCReq();
        req.setCardNo(cardNo);
        req.setOrderNo(orderNo);
        req.setAmount(amount);
        req.setApduNum(apduNum);
        req.setApduList(apuList);
        req.setId(id);
        String reqDate = JsonUtils.toJson(req);
        httpUtils.postJson(URLUtils.rechargeValidateCard, reqDate, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String result) {
                JsonRootBean baseResult = null;
                Log.i("nfcCard", result);
                try {
                    baseResult = JsonUtils.stringToJsonBean(result);
                } catch (Exception e) {

                }

                BaseResObject obj = (BaseResObject) JsonUtils.fromJson(baseResult.getResponse(), BaseResObject.class);

                if ("ok".equals(baseResult.getResult())) {
                    RechargeApply(cardNo, orderNo);
                } else {
                    if ("61013".equals(obj.getErrorCode())) {
                        nfcUtils.closed();
                        showDialogCard(obj.getErrorText());
                    } else if ("61012".equals(obj.getErrorCode())) {
                        nfcUtils.closed();
                        showDialogCard(obj.getErrorText());
                    } else {
                        nfcUtils.closed();
                        ToastUtil.show(obj.getErrorText());
                    }
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                nfcUtils.closed();
                kProgressHUD.dismiss();
                ToastUtil.show(error);
            }
        });
    }

    /**
     * A one-button alert; confirming finishes the activity.
     */
    private void showDialogCard(String text) {
        MyAlertDialog dialog = new MyAlertDialog(NFCRechargeActivity.this).builder();
        dialog.setTitle(text);
        dialog.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    /**
     * Shown when NFC is unavailable. Its positive button sends a logged-in user to
     * AutoRechargeActivity with bizCode "2" and then finishes; a logged-out user just finishes.
     */
    private void NfcEnableDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this).builder();
        dialog.setTitle(getResources().getString(R.string.warn));
        dialog.setMsg(getResources().getString(R.string.no_nfc));
        dialog.setPositiveButton(getResources().getString(R.string.zizhuchongchi), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bizCode", "2");
                    launchActivity(AutoRechargeActivity.class, bundle);
                } else finish();
                finish();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }


    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The title comes from a string resource.
        titleBar.setTitle(R.string.nfcchongzhi);
    }

    /**
     * Its public View-argument signature lets it serve as a click handler; it just closes the
     * screen.
     */
    public void onBack(View v) {
        this.finish();
    }
}
