/*
 * Lets a user pick travel dates on a calendar, prices them at a per-day fare fetched from the
 * server, and pays through WeChat or Alipay. onCreate wires the views, starts the fare request and
 * registers with EventBus, and each date change reprices the selection as count times dayMoney. A
 * pay tap recomputes the total, checks the dates, fills dayTickerBean and hands the request
 * parameters to PayManager. Alipay reports back through a listener, while the WeChat result
 * arrives as a WxPayEvent in onWxResp; a success on either path ends the activity with RESULT_OK.
 * The EventBus registration in onCreate is paired with the unregistration in onDestroy.
 */
package com.TalraVik.lyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.wxapi.PayManager;
import com.github.airsaid.calendarview.widget.CalendarView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenDayTicketBack extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private CalendarView mCalendarView;
    private TextView mTxtDate;
    private TextView ticketMoney, chooseTicketNum;
    /**
     * Per-day fare; it stays 0 until getDayTicketMoney's response is parsed, so any total before
     * then is 0 and a pay tap is refused.
     */
    private double dayMoney = 0;
    //支付方式
    private RelativeLayout lay_wechat, lay_zhifubao;
    private CheckBox cb_wechat, cb_alipay;
    private ImageView now_pay;
    //微信 = 1  支付宝 = 2;
    private int PAY_TYPE = 1;
    private KProgressHUD kProgressHUD;

    /**
     * Reused across pay taps; each tap overwrites the buy time, cost and user id before the cost
     * is sent.
     */
    private DayTickerBean dayTickerBean = new DayTickerBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_dayticket);
        EventBus.getDefault().register(this);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mTxtDate = (TextView) findViewById(R.id.txt_date);
        ticketMoney = (TextView) findViewById(R.id.ticketMoney);
        chooseTicketNum = (TextView) findViewById(R.id.chooseTicketNum);

        Calendar calendar = mCalendarView.getCalendar();
        calendar.add(Calendar.MONTH, 0);
        mCalendarView.setCalendar(calendar);
        mCalendarView.setTypeface(Typeface.SERIF);
        mCalendarView.setSelectTextColor(Color.parseColor("#000000"));

        getDayTicketMoney();

        mCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, boolean isSelected, int year, int month, int dayOfMonth) {
                // Repriced from the whole selection rather than the tapped day, so deselecting
                // works the same way: 3 dates at a fare of 10.0 show 已选3张车票 and 30.0.
                int size = mCalendarView.getSelectDate().size();
                double nb_count = size;
                double sumMoney = nb_count * dayMoney;
                chooseTicketNum.setText("已选" + size + "张车票");
                ticketMoney.setText("" + sumMoney);
            }
        });

        mCalendarView.setChangeDateStatus(true);
        mCalendarView.setOnDataClickListener(new CalendarView.OnDataClickListener() {
            @Override
            public void onDataClick(CalendarView v, int year, int month, int dayOfMonth) {
            }
        });
        mCalendarView.setClickable(true);
        // Shows the month the calendar opens on in the header.
        setCurDate();

        //支付方式
        lay_wechat= (RelativeLayout) getView(R.id.lay_wechat);
        lay_zhifubao= (RelativeLayout) getView(R.id.lay_zhifubao);
        cb_wechat= (CheckBox) getView(R.id.cb_wechat);
        cb_alipay= (CheckBox) getView(R.id.cb_alipay);
        now_pay= (ImageView) findViewById(R.id.now_pay);
        // Each row and its checkbox share one case in onClick, so tapping either one selects that
        // payment method.
        now_pay.setOnClickListener(this);
        lay_wechat.setOnClickListener(this);
        lay_zhifubao.setOnClickListener(this);
        cb_wechat.setOnClickListener(this);
        cb_alipay.setOnClickListener(this);

        // Created once and handed to PayManager for both payment methods.
        kProgressHUD = KProgressHUD.create(this);

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("购买一日票");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_wechat:
            case R.id.cb_wechat:
                cb_wechat.setButtonDrawable(R.mipmap.xuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.weixuanzhong);
                PAY_TYPE = 1;
                break;
            case R.id.lay_zhifubao:
            case R.id.cb_alipay:
                cb_wechat.setButtonDrawable(R.mipmap.weixuanzhong);
                cb_alipay.setButtonDrawable(R.mipmap.xuanzhong);
                PAY_TYPE = 2;
                break;
            case R.id.now_pay:
                // The total is recomputed from the current selection and price, shown, and sent
                // to the server as the cost, so it carries the double's string form, such as "30.0".
                double sum = mCalendarView.getSelectDate().size() * dayMoney;
                String total = "" + sum;
                ticketMoney.setText(total);
                // sum is 0 when nothing is selected or the fare has not loaded yet, so the
                // purchase stops here with a prompt.
                if (ticketMoney == null || sum <= 0){
                    ToastUtil.show("请选择要购买的日期");
                    break;
                }

                List<String> listSelectDate = mCalendarView.getSelectDate();
                // Returns without paying if the list is empty or holds a day before today.
                if (!checkChooseDate(listSelectDate)) {
                    return;
                }

                //已选择的日期
                String selectDateStr = "";
                // Each date gets a trailing comma, so two dates give "first,second," with the last
                // comma kept.
                for (String date : listSelectDate) {
                    selectDateStr += date + ",";
                }

                dayTickerBean.setBuyTime(selectDateStr);
                dayTickerBean.setCost(total);
                dayTickerBean.setUserId(UserInfo.getUserId());

                if (PAY_TYPE == 1) {
                    //微信支付
                    PayManager payManager = new PayManager(this, kProgressHUD, null);
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", UserInfo.getUserId());
                    // The WeChat endpoint takes the amount as talfee and the Alipay one as
                    // totalAmount; both get the same cost string.
                    params.put("talfee", dayTickerBean.getCost());
                    params.put("languageType", "7");
                    params.put("selectDateStr",selectDateStr);
                    params.put("type","1");
                    payManager.wechatPay(URLUtils.day_ticket_wechat_pay, params);
                } else if (PAY_TYPE == 2) {
                    //支付宝
                    PayManager payManager = new PayManager(this, kProgressHUD, new PayManager.OnPayFinishListener() {
                        @Override
                        public void onAliPayFinish() {
                            ToastUtil.show("支付成功");
                            Intent mIntent = new Intent();
                            setResult(Activity.RESULT_OK, mIntent);
                            finish();
                        }
                    });
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", UserInfo.getUserId());
                    params.put("totalAmount",dayTickerBean.getCost());
                    params.put("languageType", "7");
                    params.put("selectDateStr",selectDateStr);
                    params.put("type","1");
                    payManager.aliPay(URLUtils.day_ticket_ali_pay, params);
                }
                break;
        }
    }

    /**
     * Dates are compared as yyyyMMdd integers, so a later day is always a larger number; each
     * selected string must be all digits, or parseInt throws NumberFormatException. Today itself
     * passes, since only strictly smaller values are rejected.
     */
    private boolean checkChooseDate(List<String> listSelectDate) {
        //验证选择的车票日期是否包含小于当前的日期
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String currDate = simpleDateFormat.format(date);
        int curDateInt = Integer.parseInt(currDate);
        if(listSelectDate == null || listSelectDate.size() == 0){
            ToastUtil.show("请选择购票日期！");
            return false;
        }

        boolean flag = false ;

        // The loop stops at the first past date, because one is enough to reject the whole
        // selection.
        for(String selectDate:listSelectDate){
            int intDate = Integer.parseInt(selectDate);
            if(curDateInt>intDate){
                flag = true;
                break;
            }
        }

        if(flag){
            ToastUtil.show("已选日期不能包含以前日期！");
            return false;
        }
        return true;
    }

    private void getDayTicketMoney() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "1");
        // Reads the fare from the data field as a double; a malformed body only prints a stack
        // trace and leaves dayMoney at its earlier value, and a request error shows the server's
        // message.
        HttpUtil.getDefault().doPostAsync(URLUtils.getTicketMoney, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    double data = json.getDouble("data");
                    dayMoney = data;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int error, String errMsg) {
                ToastUtil.show(errMsg);
            }
        });
    }

    /**
     * Builds a one-item list holding today's date, formatted with the calendar view's own pattern
     * in the China locale.
     */
    private List<String> initData() {//日期的返回
        List<String> dateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat(mCalendarView.getDateFormatPattern(), Locale.CHINA);
        sdf.format(calendar.getTime());
        dateList.add(sdf.format(calendar.getTime()));
        return dateList;
    }

    /**
     * next and last take a View so they can act as click handlers; each moves the calendar one
     * month and then refreshes the header.
     */
    public void next(View v) {
        mCalendarView.nextMonth();
        setCurDate();
    }

    public void last(View v) {
        mCalendarView.lastMonth();
        setCurDate();
    }

    private void setCurDate() {
        // The month value gets one added for display, so a value of 0 shows as 1月.
        mTxtDate.setText(mCalendarView.getYear() + "年" + (mCalendarView.getMonth() + 1) + "月");
    }


    /**
     * Delivered on the main thread, so the toast and finish run on the UI thread; result codes
     * other than -4, -2 and 0 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResp(WxPayEvent baseResp) {
        switch (baseResp.getResultCode()) {
            case -4: {
                //发送失败
                ToastUtil.show(getResources().getString(R.string.pay_failed));
            }
            break;
            case -2: {
                //请求取消
                ToastUtil.show(getResources().getString(R.string.pay_cancel));
            }
            break;
            case 0: {
                //成功
                ToastUtil.show(getResources().getString(R.string.pay_success));
                Intent mIntent = new Intent();
                setResult(Activity.RESULT_OK, mIntent);
                finish();
                break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
