/*
 * Shows a ride QR code when the balance fetched from the server is at least 10, and the account
 * panel otherwise. A passing balance check starts a Timer that posts to mHandler every 60 seconds,
 * and the handler runs geQRCodetInfo on the thread that created it. That method reuses the key,
 * qrInfo and offline count kept in PreferenceUtil while they are from today and the count is
 * positive; otherwise it fetches new ones over HTTP. generateQRCode turns them into a bitmap sized
 * to the screen's shorter side and spends one offline count. A successful recharge re-runs the
 * balance check.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.BannerBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.pay.Base64Utils;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.NetWorkUtils;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.QRCodeDecode;
import com.TalraVik.lyg.utils.QRCodeEncode;
import com.TalraVik.lyg.utils.QRRSAUtils;
import com.TalraVik.lyg.utils.SystemUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 扫码乘车主页
 * 标题栏设计不一样  不继承titleActivity
 */
public class CarCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_car_yue;
    private ImageView iv_close;
    private ImageView iv_chakanluxian;
    private ImageView iv_scan_chongzhi;
    private ImageView mQRCodeImage;
    private PopupWindow popupWindow;
    private View view;

    /**
     * Built at the end of onCreate with a square output and the iso8859-1 charset; generateQRCode
     * and DecodeTask both use it to render the code.
     */
    private QRCodeEncode mEncoder;
    private DecodeTask mDecodeTask;
    private KProgressHUD kProgressHUD;
    private RelativeLayout lay_car_code;
    private LinearLayout lay_car_account;
    /**
     * Current periodic refresh task; refreshQRInterval cancels it before scheduling a new one, so
     * a repeated balance check never leaves two refresh loops running.
     */
    private TimerTask task;
    /**
     * One Timer for the whole activity; onDestroy cancels it, which stops every task scheduled on
     * it.
     */
    private Timer timer = new Timer();
    private TextView acc_balance;
    private TextView tv_title_more;
    private ImageView iv_code_banner;
    private LinearLayout lay_chengchejilu;
    private LinearLayout lay_kaitongluxian;
    private LinearLayout lay_kaitongripiao;
    private LinearLayout lay_shiyongbangzhu;
    private LinearLayout lay_suppleMentTicket;//补票二维码

    /**
     * TimerTask.run executes on the Timer's own thread, so it only sends message 1 here; this
     * Handler is created with the activity and handles the message on that thread, where views may
     * be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                geQRCodetInfo();//生成二维码
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_code_new);

        lay_chengchejilu = getView(R.id.lay_chengchejilu);
        lay_kaitongluxian = getView(R.id.lay_kaitongluxian);
        lay_kaitongripiao = getView(R.id.lay_kaitongripiao);
        lay_shiyongbangzhu = getView(R.id.lay_shiyongbangzhu);
        lay_suppleMentTicket = getView(R.id.lay_suppleMentTicket);
        lay_chengchejilu.setOnClickListener(this);
        lay_kaitongluxian.setOnClickListener(this);
        lay_kaitongripiao.setOnClickListener(this);
        lay_shiyongbangzhu.setOnClickListener(this);
        lay_suppleMentTicket.setOnClickListener(this);

        mQRCodeImage = getView(R.id.iv_car_code);
        tv_car_yue = getView(R.id.tv_car_yue);
        lay_car_code = getView(R.id.lay_car_code);
        lay_car_account = getView(R.id.lay_car_account);
        acc_balance = getView(R.id.acc_balance);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_chakanluxian = (ImageView) findViewById(R.id.iv_chakanluxian);
        iv_scan_chongzhi = (ImageView) findViewById(R.id.iv_scan_chongzhi);
        tv_title_more = (TextView) findViewById(R.id.tv_title_more);
        iv_code_banner = (ImageView) findViewById(R.id.iv_code_banner);

        iv_close.setOnClickListener(this);
        iv_chakanluxian.setOnClickListener(this);
        iv_scan_chongzhi.setOnClickListener(this);
        tv_title_more.setOnClickListener(this);
        mQRCodeImage.setOnClickListener(this);

        kProgressHUD = KProgressHUD.create(this);
        queryMoney();

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int w = size.x;
        int h = size.y;
        // The code is square, so its side is the shorter screen dimension; for example, a 1080 x
        // 1920 display gives a 1080-pixel bitmap.
        int QR_WIDTH = w < h ? w : h;

        mEncoder = new QRCodeEncode.Builder()
                        .setCharset("iso8859-1")
                        .setBackgroundColor(0xFFFFFF)
                        .setCodeColor(0xFF000000)
                        .setOutputBitmapPadding(0)
                        .setOutputBitmapWidth(QR_WIDTH)
                        .setOutputBitmapHeight(QR_WIDTH)
                        .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Renders the code off the UI thread, then on the UI thread hides the HUD, spends one offline
     * count and shows the bitmap, the same bookkeeping that generateQRCode does inline.
     */
    private class DecodeTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... info) {
            return mEncoder.encode(info[0]);
        }

        @Override
        protected void onPostExecute(Bitmap qrCode) {
            kProgressHUD.dismiss();
            int offline_num = PreferenceUtil.getInstance().getPreferences("offline_num", 0);
            offline_num--;
            PreferenceUtil.getInstance().putPreferences("offline_num", offline_num);
            mQRCodeImage.setImageBitmap(qrCode);
            Log.i("laopai", "设置图片：" + offline_num);
        }
    }

    /**
     * Fetches a fresh key, qrInfo and offline count for this user, stores them with today's
     * timestamp so that geQRCodetInfo can reuse them, then draws the first code from them.
     */
    private void requestCodeInfo() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.getQRCodeData, requestParamsMap, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString and getInt throw if a field is missing, so an incomplete response
                    // falls into the catch block and shows the failure image instead of a code.
                    String key = jsonObject.getString("key");
                    String qrInfo = jsonObject.getString("qrInfo");
                    int offline_num = jsonObject.getInt("offlineNum");
                    PreferenceUtil.getInstance().putPreferences("offline_num", offline_num);
                    PreferenceUtil.getInstance().putPreferences("private_key", key);
                    PreferenceUtil.getInstance().putPreferences("qr_info", qrInfo);
                    // qr_date is what geQRCodetInfo later compares with today's yyyyMMdd prefix to
                    // decide whether the stored data can still be used.
                    PreferenceUtil.getInstance().putPreferences("qr_date", getCurrentDate());
                    // generateQRCode decrements the count just stored, so a server count of 3
                    // gives this code plus two cached refreshes before the count reaches 0 and a
                    // new request is made.
                    generateQRCode(key, qrInfo);
                } catch(Exception e) {
                    e.printStackTrace();
                    kProgressHUD.dismiss();
                    mQRCodeImage.setImageResource(R.mipmap.erweimashibai);
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                mQRCodeImage.setImageResource(R.mipmap.erweimashibai);
            }
        });
    }

    // 当前时间14位(yyyyMMddHHmmss) + imei(补足50位) + 两段20位空格
    private String getAppRsaInfo() {
        // 获取当前时间
        String currentDate = getCurrentDate();
        // The "&2" suffix becomes part of the padded device field.
        String imei = SystemUtil.getIMEI(this) + "&2";
        // Twenty spaces; it is appended twice, so the block ends with 40 spaces.
        String flag = String.format("%1$-20s", "");
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.format("%1$-14s", currentDate));
        // A left-justified %-50s pads a shorter value with trailing spaces up to 50 characters but
        // never truncates, so a longer value makes the block longer than 14 + 50 + 40 = 104
        // characters.
        buffer.append(String.format("%1$-50s", imei));
        buffer.append(flag);
        buffer.append(flag);
        return buffer.toString();
    }

    /**
     * Uses the device's default time zone; the first 8 characters give the yyyyMMdd day that
     * geQRCodetInfo compares.
     */
    private String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_chakanluxian:
                launchActivity(OpenRouteActivity.class);
                break;
            case R.id.iv_scan_chongzhi:
                Intent intent3 = new Intent(this, AccountRechargeActivity.class);
                // Request code 1001 is matched in onActivityResult, where a RESULT_OK return
                // re-checks the balance.
                startActivityForResult(intent3, 1001);
                break;
            case R.id.iv_car_code:
                // Tapping the code refreshes it at once, and this goes through the same cache
                // check, so each tap also spends an offline count.
                geQRCodetInfo();
                break;
            case R.id.lay_chengchejilu:
                launchActivity(CarRecordActivity.class);
                break;
            case R.id.lay_kaitongluxian:
                launchActivity(OpenRouteActivity.class);
                break;
            case R.id.lay_kaitongripiao:
                launchActivity(OpenDayTicketActivity.class);
                break;
            case R.id.lay_shiyongbangzhu:
                Bundle bundle = new Bundle();
                bundle.putString("helpFlag", "6");
                launchActivity(SpanTextActivity.class, bundle);
                break;
            case R.id.lay_suppleMentTicket:
                launchActivity(SuppleMentTicketActivity.class);
                break;
            case R.id.tv_title_more:
                showWindow(tv_title_more);
                break;
        }
    }

    /**
     * 时间14位(yyyyMMddHHmmss) + imei(补足50位) + 40位空格, 用私钥加密
     */
    public byte[] getTimeRSA(String key) {
        // Builds a block of 14 time characters, the IMEI padded to 50 characters and 40 spaces,
        // then encrypts its bytes with the given private key through QRRSAUtils.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String strTime = sdf.format(date);
        System.out.println("/*******/" + strTime);
        StringBuilder sdate = new StringBuilder();
        sdate.append(strTime);
        String imei = SystemUtil.getIMEI(this);
        // len is zero or negative when the IMEI already has 50 characters or more; no padding is
        // added then, and nothing is cut off.
        int len = 50 - imei.length();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                imei += " ";
            }
        }
        sdate.append(imei);
        for (int i = 0; i < 40; i++) {
            sdate.append(
                    " "
            );
        }
        System.out.println("/*****/" + sdate.toString() + "<<<>>>" + sdate.toString().length());
        byte[] enc = null;
        try {
            // getBytes uses the platform default charset; if encryption throws, the stack trace is
            // printed and null is returned.
            enc = QRRSAUtils.encryptByPrivateKey(sdate.toString().getBytes(), key);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return enc;
    }

    /**
     * 原文(Base64解码) + 时间签名
     */
    public String encryptByPrivateKeyYuan(String key, String plain_text) {

        // The result holds the Base64-decoded plain_text first and the encrypted time block
        // directly after it.
        byte[] timeBytes = getTimeRSA(key);
        byte[] qrByteArray = Base64Utils.decode(plain_text);
        byte[] enc = new byte[qrByteArray.length + timeBytes.length];
        System.arraycopy(qrByteArray, 0, enc, 0, qrByteArray.length);
        System.arraycopy(timeBytes, 0, enc, qrByteArray.length, timeBytes.length);
        String enc_text = null;
        try
        {
            // The combined bytes are read back as UTF-8 text to produce the returned string.
            enc_text = new String(enc, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return enc_text;
    }

    // 定时刷新界面
    private void refreshQRInterval() {
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        };
        // A first delay of 0 makes the first code appear immediately; after that, a new code is
        // generated every 60000 ms.
        timer.schedule(task, 0, 60000);//1分钟刷新生成二维码
    }

    // 两种情况刷新二维码信息
    private void geQRCodetInfo() {
        // 1、离线计数大于0
        // 2、并且私钥和二维码信息不为空
        int offlineNum = PreferenceUtil.getInstance().getPreferences("offline_num", 0);
        if (offlineNum > 0) {
            String key = PreferenceUtil.getInstance().getPreferences("private_key", "");
            String qrInfo = PreferenceUtil.getInstance().getPreferences("qr_info", "");
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(qrInfo)) {
                String qrDate = PreferenceUtil.getInstance().getPreferences("qr_date", "");
                String currentDate = getCurrentDate();
                // Only the day is compared: the stored qr_date and the current time must share
                // their first 8 characters (yyyyMMdd). Data saved on an earlier day fails this
                // check and triggers a new request, even when offline counts remain.
                if (qrDate.startsWith(currentDate.substring(0, 8))) {
                    generateQRCode(key, qrInfo);
                } else {
                    // 获取半天或当天二维码信息
                    againRequestCode();
                }
            } else {
                againRequestCode();
            }
        } else {
            // 获取半天或当天二维码信息
            againRequestCode();
        }
    }

    // 获取半天或当天二维码信息
    private void againRequestCode() {
        // Without a network, a request could not succeed, so the no-network image and a toast are
        // shown and nothing is sent.
        if (!NetWorkUtils.networksConnect(this)) {
            mQRCodeImage.setImageResource(R.mipmap.wuwangluo);
            ToastUtil.show("请检查网络");
            return;
        }
        requestCodeInfo();
    }

    // 生成二维码
    private void generateQRCode(String key, String qrInfo) {
        // Combines the time and device block with the key and qrInfo through QRRSAUtils. If that
        // yields an empty string, no bitmap is drawn and no count is spent, but the HUD is still
        // dismissed.
        String appRSA = getAppRsaInfo();
        String rsaQRInfo = QRRSAUtils.encryptByPrivateKey(appRSA, key, qrInfo);
        if (!TextUtils.isEmpty(rsaQRInfo)) {
            Bitmap bitmap = mEncoder.encode(rsaQRInfo);
            // Each code that is shown spends one offline count, which is why a count from the
            // server limits how many codes can be drawn from the cached key and qrInfo.
            int offline_num = PreferenceUtil.getInstance().getPreferences("offline_num", 0);
            offline_num--;
            PreferenceUtil.getInstance().putPreferences("offline_num", offline_num);
            mQRCodeImage.setImageBitmap(bitmap);
            Log.i("laopai", "设置图片：" + offline_num);

            // Reads the new bitmap back with the same iso8859-1 charset and logs the decoded text.
            String aaaaa = new QRCodeDecode.Builder()
                    .setCharset("iso8859-1")
                    .build()
                    .decode(bitmap);
            Log.i("laopai", "sss：" + aaaaa);
        }
        kProgressHUD.dismiss();
    }

    private void showWindow(View parent) {
        // The popup and its layout are inflated only on the first call and then reused; later
        // calls re-apply the settings below and show the same instance again.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            view = inflater.inflate(R.layout.popup_scan_car, null);
            // 创建PopupWindow对象
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

		/*默认设置获取焦点
        则popuWindow中所有View事件将由popuWindow处理*/
        popupWindow.setFocusable(true);
        //设置以外点击是否关闭POPPin ，默认false不关闭
        popupWindow.setOutsideTouchable(true);
        //关闭背景会被popuWindow遮住
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 在父控件（title）正下方显示PopupWindow
        popupWindow.showAsDropDown(parent, 0, 0);

        // 处理点击事件
        LinearLayout lay_chengchejilu = (LinearLayout) view.findViewById(R.id.lay_chengchejilu);
        // Both listeners are set again on every show; each one replaces the previous listener for
        // its view, and each dismisses the popup after launching its screen.
        LinearLayout lay_shiyongshuoming = (LinearLayout) view.findViewById(R.id.lay_shiyongshuoming);

        lay_chengchejilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(CarRecordActivity.class);
                popupWindow.dismiss();
            }
        });

        lay_shiyongshuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("helpFlag", "6");
                launchActivity(SpanTextActivity.class, bundle);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops the refresh task, so no further messages reach mHandler after
        // the activity is destroyed.
        timer.cancel();
    }

    // 查询余额 小于10元不能使用乘车码
    private void queryMoney() {
        // The HUD stays visible through the balance call; in the passing branch it is left up
        // until the first code is generated or its request fails.
        kProgressHUD.show();
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.queryMoneyByUserid, requestParamsMap, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    double usermoney = jsonObject.getDouble("usermoney");

                    // The boundary is inclusive, so a balance of exactly 10.0 shows the code panel
                    // and starts the refresh loop, while 9.99 shows the account panel with the
                    // more-menu title.
                    if (usermoney >= 10) {
                        lay_car_code.setVisibility(View.VISIBLE);
                        lay_car_account.setVisibility(View.GONE);
                        tv_title_more.setVisibility(View.GONE);

                        tv_car_yue.setText(usermoney + "");
                        acc_balance.setText("账户余额：" + usermoney + "元");
                        // A balance check repeated after a recharge reaches this line again;
                        // refreshQRInterval cancels the old task first, so only one 60-second loop
                        // keeps running.
                        refreshQRInterval();//定时刷新生成二维码
                        requestBanner();
                    } else {
                        kProgressHUD.dismiss();
                        lay_car_code.setVisibility(View.GONE);
                        lay_car_account.setVisibility(View.VISIBLE);
                        tv_title_more.setVisibility(View.VISIBLE);
                    }
                } catch(Exception e) {
                    kProgressHUD.dismiss();
                    ToastUtil.show("查询余额失败");
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.show("查询余额失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the recharge screen launched with code 1001 triggers a new
        // balance query; a cancelled recharge leaves the screen as it was.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                queryMoney();
            }
        }
    }

    // 扫码乘车界面 banner
    private void requestBanner() {
        Map<String, String> requestParamsMap = new HashMap<>();
        // photoFlag 7 selects the banners for this screen; the response is parsed by
        // JsonUtil.fetchHomeBannerList.
        requestParamsMap.put("photoFlag", "7");
        HttpUtil.getDefault().doPostAsync(URLUtils.photopage, requestParamsMap, new CallbackOk() {
            @Override
            public void onResponse(String response) throws Exception {
                List<BannerBean> bannerList = JsonUtil.fetchHomeBannerList(response);
                // Only the first banner is loaded, with a placeholder shown while Glide fetches
                // it; an empty list leaves the banner view unchanged.
                if (bannerList.size() > 0) {
                    RequestOptions options = new RequestOptions().placeholder(R.mipmap.shouyexianzhizhanwei);
                    Glide.with(CarCodeActivity.this)
                            .load(bannerList.get(0).getPhotoLink())
                            .apply(options)
                            .into(iv_code_banner);
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                LogUtils.d("EasyRecyclerView", msg);
            }
        });
    }
}
