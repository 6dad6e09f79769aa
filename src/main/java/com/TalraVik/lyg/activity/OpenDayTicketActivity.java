/*
 * Sells a single-day ticket: on create the screen fetches the daily price and builds a
 * bottom-sheet date-and-time picker, and the user then chooses one of three payment methods.
 * Picking a date fills the start text, an end text one day later and the amount text from
 * dayMoney. The pay button reads those texts back into dayTickerBean and builds a request map for
 * the chosen method. WeChat and Alipay requests go through PayManager, and payment results posted
 * on EventBus as WxPayEvent are handled by onWxResp while the activity is registered between
 * onCreate and onDestroy. Balance payment first asks the server whether a trade password exists,
 * then collects it in a dialog and posts it RSA-encrypted.
 */
package com.TalraVik.lyg.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.DayTickerBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.event.WxPayEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.QRRSAUtils;
import com.TalraVik.lyg.utils.RSAUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.TalraVik.lyg.view.TraderPwdDialog;
import com.TalraVik.lyg.wxapi.PayManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every tappable view, and supplies the title bar text through
 * CTitleBarContainer.
 */
public class OpenDayTicketActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,View.OnClickListener {
    private RelativeLayout lay_wechat, lay_zhifubao,lay_yue;
    /**
     * The selected method is shown by swapping each checkbox's button drawable, not by its checked
     * state, so PAY_TYPE is the only record of the choice.
     */
    private CheckBox cb_wechat, cb_alipay,cb_yue;
    private ImageView now_pay; //立即支付
    /**
     * Filled asynchronously by getDayTicketMoney and 0 until that response arrives; a date picked
     * before then writes "0.0" into the amount text, which the pay button rejects.
     */
    private double dayMoney = 0;
    private TimePickerView pvTime;
    /**
     * Defaults to balance payment, so pressing pay with no method tapped takes the trade-password
     * path.
     */
    private int PAY_TYPE = 3;   //1 微信 2支付宝 3余额支付
    /**
     * Created once per activity; buy time, cost and user id are overwritten on each pay press
     * before any request reads them.
     */
    private DayTickerBean dayTickerBean;
    private KProgressHUD kProgressHUD;
    private TextView mTxtDate,ticketMoneyDay,endTimeStr,staTimeStr,staTimeText,endTime,myticketShow,chooseTicketNum;
    /**
     * Formats both the start and end texts; the start text in this pattern is later sent unchanged
     * as selectDateStr.
     */
    SimpleDateFormat sdfchoose = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private RelativeLayout staTime;

    public OpenDayTicketActivity() {
        dayTickerBean = new DayTickerBean();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_dayticket);
        // Registration here pairs with the unregister in onDestroy; onWxResp only receives events
        // between the two.
        EventBus.getDefault().register(this);
        mTxtDate = findViewById(R.id.txt_date);
        ticketMoneyDay = findViewById(R.id.ticketMoneyDay);
        chooseTicketNum = findViewById(R.id.chooseTicketNum);
        endTimeStr = findViewById(R.id.endTimeStr);
        // The picker's select callback writes to staTimeStr and endTimeStr, which are assigned in
        // this method before the picker can be shown, so this early call is harmless.
        initTimePicker();
        // Asynchronous; the rest of onCreate does not wait for the price.
        getDayTicketMoney();
        staTimeStr= findViewById(R.id.staTimeStr);
        staTimeText= findViewById(R.id.staTimeText);
        endTime= findViewById(R.id.endTime);
        myticketShow= findViewById(R.id.myticketShow);
        myticketShow.setOnClickListener(this);
        lay_yue = findViewById(R.id.lay_yue);
        lay_yue.setVerticalGravity(Gravity.NO_GRAVITY);
        lay_yue.setOnClickListener(this);
        cb_yue = getView(R.id.cb_yue);
        cb_yue.setOnClickListener(this);
        lay_wechat = getView(R.id.lay_wechat);
        lay_zhifubao = getView(R.id.lay_zhifubao);
        cb_wechat = getView(R.id.cb_wechat);
        cb_alipay = getView(R.id.cb_alipay);
        now_pay = findViewById(R.id.now_pay);
        now_pay.setOnClickListener(this);
        lay_wechat.setOnClickListener(this);
        lay_zhifubao.setOnClickListener(this);
        cb_wechat.setOnClickListener(this);
        cb_alipay.setOnClickListener(this);
        // One HUD instance is shared by PayManager, checkTradePwdSet and orderPay, each of which
        // shows or dismisses it.
        kProgressHUD = KProgressHUD.create(this);
        staTime = getView(R.id.staTime);
        staTime.setOnClickListener(this);

    }



    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("单日票");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myticketShow:
                // 我的单日票
                if(isLogin()){
                    launchActivity(MyticketActivity.class);
                }
                break;
            case R.id.staTime:
                // 选择时间
                pvTime.show(v);
                break;
            case R.id.cb_alipay:
            case R.id.lay_zhifubao:
                //支付宝支付
                cb_wechat.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.xuanzhong);
                cb_yue.setButtonDrawable(R.mipmap.weixuanzhong);
                PAY_TYPE = 2;
                break;
            case R.id.lay_wechat:
            case R.id.cb_wechat:
                //微信支付
                cb_wechat.setButtonDrawable(R.mipmap.xuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_yue.setButtonDrawable(R.mipmap.weixuanzhong);
                PAY_TYPE = 1;
                break;
            case R.id.lay_yue:
            case R.id.cb_yue:
                //余额支付
                cb_wechat.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_yue.setButtonDrawable(R.mipmap.xuanzhong);
                PAY_TYPE = 3;
                break;
            case R.id.now_pay:
                String cost = (String) ticketMoneyDay.getText();
                // Pay is blocked while the amount text is "0" or "0.0"; once a date is picked
                // the text becomes dayMoney as a double string, e.g. 5.0 gives "5.0".
                if(ticketMoneyDay == null || "0".equals(cost) || "0.0".equals(cost)){
                    ToastUtil.show("请选择要购买的日期");
                    return;
                }
                // The start text in sdfchoose format, or whatever the layout holds if no date was
                // picked.
                String buyTime = (String) staTimeStr.getText();
                dayTickerBean.setBuyTime(buyTime);
                dayTickerBean.setCost(cost);
                dayTickerBean.setUserId(UserInfo.getUserId());
                if (PAY_TYPE == 1) {
                    //微信支付
                    PayManager payManager = new PayManager(this, kProgressHUD, null);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", UserInfo.getUserId());
                    // The WeChat request carries the amount under talfee, while the Alipay and
                    // balance requests use totalAmount.
                    params.put("talfee", dayTickerBean.getCost());
                    params.put("languageType", "7");
                    params.put("selectDateStr", buyTime);
                    params.put("type","1");
                    payManager.wechatPay(URLUtils.day_ticket_wechat_pay, params);
                } else if (PAY_TYPE == 2) {
                    //支付宝支付
                    PayManager payManager = new PayManager(this, kProgressHUD, new PayManager.OnPayFinishListener() {
                        @Override
                        public void onAliPayFinish() {
                            ToastUtil.show("支付成功");
                            Intent intent = new Intent();
                            OpenDayTicketActivity.this.setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", UserInfo.getUserId());
                    params.put("totalAmount", dayTickerBean.getCost());
                    params.put("languageType", "7");
                    params.put("selectDateStr", buyTime);
                    params.put("type","1");
                    payManager.aliPay(URLUtils.day_ticket_ali_pay, params);
                } else if (PAY_TYPE == 3) {
                    //余额支付
                    checkTradePwdSet();
                }
                break;
        }
    }

    /**
     * 登录验证
     *
     * @return
     */
    private boolean isLogin() {
        // Returns false and opens the login screen when not logged in, so callers only need to act
        // on true.
        if (UserInfo.isLogin()) {
            return true;
        } else {
            launchActivity(LoginActivity.class);
            return false;
        }
    }

    /**
     * 判断已选日期是否包含今天之前的日期
     *
     * @param choiceTime
     * @return
     */
    private boolean checkChooseDate(List<String> choiceTime) {
        boolean isChoose = false;
        Date date = new Date();
        //现在的日期
        String nowtime = new SimpleDateFormat("yyyyMMdd").format(date);
        //比较现在的日期是否大于已选的日期，大于 则提示已选日期不能包含以前日期
        int nowTime = Integer.parseInt(nowtime);
        // A null or empty list counts as no selection: it shows a prompt and returns false.
        if (choiceTime == null || choiceTime.size() == 0) {
            ToastUtil.show("请选择购票日期！");
            return false;
        } else {
            for (String time : choiceTime) {
                int choiceTimes = Integer.parseInt(time);
                // A date strictly before today rejects the whole list; today itself passes. A
                // string that is not all digits makes Integer.parseInt throw
                // NumberFormatException.
                if (nowTime > choiceTimes) {
                    isChoose = true;
                    break;
                }
            }
            if (isChoose == true) {
                ToastUtil.show("已选日期不能包含以前日期！");
                return false;
            }
        }

        return true;

    }

    /**
     * 获取单日票金额
     */

    private void getDayTicketMoney() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "1");
        HttpUtil.getDefault().doPostAsync(URLUtils.getTicketMoney, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getDouble also accepts a numeric string; a missing or non-numeric data value
                    // throws JSONException, which is caught, leaving dayMoney unchanged.
                    double jsonData = jsonObject.getDouble("data");
                    dayMoney = jsonData;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResp(WxPayEvent event) {
        int resultCode = event.getResultCode();
        // 0 returns RESULT_OK and closes, -2 and -4 show cancel and failure toasts, and -1 or any
        // other code does nothing.
        switch (resultCode) {
            case 0:
                ToastUtil.show(getResources().getString(R.string.pay_success));
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case -1:
                break;
            case -2:
                ToastUtil.show(getResources().getString(R.string.pay_cancel));
                break;
            case -4:
                ToastUtil.show(getResources().getString(R.string.pay_failed));
                break;
        }
    }

    /**
     * 格式化时间
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {
        // Same pattern as sdfchoose.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        return time;
    }

    public Date addDayOfDate(Date date, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries across month and year ends, so adding 1 to the last day of a month
        // gives the first day of the next; a negative day moves backward.
        c.add(Calendar.DATE, day);
        return c.getTime();
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        Date date = new Date();
        //设置初始时间
        final SimpleDateFormat formatt = new SimpleDateFormat("yyyyMMdd");
        String dates = formatt.format(date);
        Date d = new Date();
        Calendar calendar = Calendar.getInstance();
        try {
            // Formatting to yyyyMMdd and parsing back drops the time of day, so the picker opens
            // at today 00:00:00; if parsing failed, the calendar would keep the current time.
            calendar.setTime(formatt.parse(dates));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date dates, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                // Only the day is compared, so any time later today is accepted even if it is
                // already past.
                int dayTime = Integer.parseInt(format.format(dates));
                Date date = new Date();
                int nowTime = Integer.parseInt(format.format(date));
                if(nowTime > dayTime){
                    ToastUtil.show("不能选择今天之前的日期");
                }else {
                    staTimeStr.setText(sdfchoose.format(dates));
                    endTimeStr.setText(sdfchoose.format(addDayOfDate(dates, 1)));
                    // Concatenation gives the double's text, such as 5.0 giving "5.0"; that text
                    // becomes the cost sent in every payment request.
                    ticketMoneyDay.setText(dayMoney+"");
                }

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setDate(calendar) //设置默认时间
                .setType(new boolean[]{true, true, true, true,
                        true, true}).isDialog(true)
                .setLineSpacingMultiplier(2.0f)
                .build();
        // The dialog exists only because isDialog(true) was set; its container is stretched to
        // full width and pinned to the bottom so the picker appears as a bottom sheet.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                // Dims the screen behind the picker to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering payment events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 检查交易密码状态
     */
    private void checkTradePwdSet() {
        // Dismissed in the response handler, its catch and onErrorMessage, so each outcome hides
        // the HUD.
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.checkTradePwdSet,
                map,
                new CallbackOk() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject
                                    jsonData =
                                    jsonObject.getJSONObject("data");
                            String state = jsonData.getString("state");
                            kProgressHUD.dismiss();
                            // State "0" means no password is set and offers setup, "1" asks for
                            // the password, and any other value only dismisses the HUD.
                            if (state.equals("0")) {

                                // 引导用户设置交易密码
                                MyAlertDialog dialog = new MyAlertDialog(OpenDayTicketActivity.this).builder();
                                dialog.setTitle("您还未设置交易密码");
                                dialog.setPositiveButton("立即设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 设置交易密码
                                        launchActivity(PayPwdPhoneActivity.class);
                                        // Closing here means the user returns from password setup
                                        // to the previous screen, not this one.
                                        finish();
                                    }
                                }).setNegativeButton("取消", null).show();
                            } else if (state.equals("1")) {

                                // 显示输入密码对话框
                                TraderPwdDialog
                                        dialog =
                                        new TraderPwdDialog(OpenDayTicketActivity.this);
                                // The listener is attached after show(); OnItemClick hands the
                                // entered password to orderPay, and the forgot-password action
                                // just closes this screen.
                                dialog.builder().setCancelable(true).show();
                                dialog.setOnItemClickListener(new TraderPwdDialog.OnItemClickListener() {
                                    @Override
                                    public void OnItemClick(String pwd) {
                                        // 使用交易密码支付
                                        orderPay(pwd);
                                    }

                                    @Override
                                    public void onForgotPwd() {
                                        finish();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            kProgressHUD.dismiss();
                            ToastUtil.show("交易异常");
                        }
                    }

                    @Override
                    public void onErrorMessage(int code, String message) {
                        kProgressHUD.dismiss();
                        ToastUtil.makeCenterToast(message);
                    }
                });
    }



    /**
     * 支付
     */
    private void orderPay(String pwd) {
        // Cost comes from dayTickerBean, set in onClick before checkTradePwdSet ran; buy time is
        // read again from the start text.
        kProgressHUD.show();
        //选中的购买单据时间
        String buyTime = (String) staTimeStr.getText();
        dayTickerBean.setBuyTime(buyTime);
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("totalAmount", dayTickerBean.getCost());
        map.put("languageType", "7");
        map.put("selectDateStr", buyTime);
        map.put("type","1");
        // The password is sent only after QRRSAUtils encrypts it with RSAUtils.pubKey; the plain
        // text never goes into the map.
        map.put("tranPwd", QRRSAUtils.encryptByPublicKey(pwd, RSAUtils.pubKey));
        HttpUtil.getDefault().doPostAsync(URLUtils.orderPayDayTicket,
                map,
                new CallbackOk() {
                    @Override
                    public void onResponse(String response) {
                        kProgressHUD.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String payState = jsonObject.getString("payState");
                            String message = jsonObject.getString("message");
                            // Only payState "1" counts as success; anything else shows the server
                            // message. getString throws if either key is missing, and the catch
                            // then shows a failure message.
                            if (payState.equals("1")) {
                                ToastUtil.show("单日票购买成功");
                                launchActivity(DayTicketSuccess.class);
                            } else {
                                ToastUtil.show(message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show("交易异常");
                        }
                    }

                    @Override
                    public void onErrorMessage(int code, String message) {
                        kProgressHUD.dismiss();
                        // Server-side errors are shown as a centered toast, unlike the plain
                        // toasts used elsewhere in this screen.
                        ToastUtil.makeCenterToast(message);
                    }
                });
    }
}
