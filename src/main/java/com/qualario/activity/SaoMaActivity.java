/*
 * Shows a boarding QR code and renews it every minute. resume() starts a Timer whose task posts
 * message 1 to mHandler, and the handler calls getWay(). getWay() either rebuilds the code from
 * the key, info and date cached in shared preferences, or calls getQRInfo() to fetch and cache
 * fresh values. Both paths join the data in addTimeKey() and pass the string to DecodeTask.
 * DecodeTask encodes it off the UI thread, then uses up one of the stored "qrInfo" count and shows
 * the bitmap. onPause() cancels the timer, so each resume() must create a new one.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.bean.requst.ERweima;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.Base64;
import com.qualario.tools.NetWorkUtils;
import com.qualario.tools.RSAUtils;
import com.qualario.tools.ToastUtils;
import com.dortafen.code.QRCodeEncode;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;

/**
 * 二维码信息
 */
public class SaoMaActivity extends BaseActivity {
    /**
     * Built once in initView() with a square output and used by DecodeTask from its background
     * thread, so initView() must run before the first refresh.
     */
    private QRCodeEncode mEncoder;
    private ImageView mQRCodeImage;
    private DecodeTask mDecodeTask;
    private RelativeLayout cz_mm_layout;
    private Button recharge;
    private Button sysm;
    private TextView route;
    private RelativeLayout refresh_layout;
    /**
     * Tracks whether the right button last showed cz_mm_layout; each tap flips it together with
     * the panel's visibility.
     */
    private Boolean BYBUS=false;
    private Button ccjl;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private PopupWindow popupwindow;
    private RelativeLayout balance_layout;
    private TextView tishi;

    @Override
    public int bindLayout() {
        return R.layout.layout_saoma;
    }
    private HttpUtils httpUtils = new HttpUtils();
    @Override
    @SuppressLint("NewApi")
    public void initView() {
        TextView title = (TextView) findViewById(R.id.title_textview);
        title.setText("扫码乘车");
        LinearLayout back = (LinearLayout) findViewById(R.id.title_back_btn);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        TextView right_btn =(TextView) findViewById(R.id.right_btn);
        right_btn.setText("更多");
        right_btn.setOnClickListener(this);

        balance_layout=(RelativeLayout)findViewById(R.id.balance_layout);

        mQRCodeImage = (ImageView) findViewById(R.id.qrcode_image);

        // Takes the shorter screen side as the code size, so the square bitmap fits either
        // orientation; for example a 1080x1920 display gives a 1080x1080 code.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);
        int width = point.x;
        int height = point.y;
        int min = width < height ? width : height;
        mEncoder = new QRCodeEncode.Builder()
                .setBackgroundColor(0xffffff)
                .setCodeColor(Color.BLACK)
                .setOutputBitmapPadding(0)
                .setOutputBitmapWidth(min)
                .setOutputBitmapHeight(min)
                .build();


        refresh_layout=(RelativeLayout)findViewById(R.id.refresh_layout);
        refresh_layout.setOnClickListener(this);
        cz_mm_layout=(RelativeLayout)findViewById(R.id.cz_mm_layout);
        cz_mm_layout.setOnClickListener(this);

        ccjl=(Button)findViewById(R.id.ccjl);
        ccjl.setOnClickListener(this);
        sysm=(Button)findViewById(R.id.sysm);
        sysm.setOnClickListener(this);
        route=(TextView)findViewById(R.id.route);
        route.setOnClickListener(this);
        recharge=(Button)findViewById(R.id.recharge);
        recharge.setOnClickListener(this);

        tishi=(TextView)findViewById(R.id.tishi);
    }
    @Override
    public void doBusiness(Context mContext) {
        // The panel starts hidden; only the right button shows it.
        cz_mm_layout.setVisibility(View.GONE);
    }

    @Override
    public void resume() {
        // Each return to the screen hides the panel and the balance notice and shows the code area
        // again before the first refresh.
        cz_mm_layout.setVisibility(View.GONE);
        balance_layout.setVisibility(View.GONE);
        mQRCodeImage.setVisibility(View.VISIBLE);
        // A new Timer is needed because onPause() cancels the old one, and a cancelled
        // java.util.Timer throws IllegalStateException if asked to schedule again.
        timer = new Timer();
        Timer1();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops minute refreshes while the screen is not visible; resume()
        // restarts them.
        UmpHttpProgress.closeWaiteDialog(this);
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cz_mm_layout:
                cz_mm_layout.setVisibility(View.GONE);
                break;
            case R.id.recharge:
                Intent intentRC = new Intent(SaoMaActivity.this, RechangeActivity.class);
                startActivity(intentRC);
                break;
            // A manual refresh goes through the same cache-or-network choice as the timer.
            case R.id.refresh_layout:
                getWay();
                break;
            case R.id.route:
                Intent intentR = new Intent(SaoMaActivity.this, XieYActivity.class);
                intentR.putExtra("queryKey","range_of_use");
                intentR.putExtra("title","使用范围");
                startActivity(intentR);
                break;
            case R.id.ccjl:
                jump2Activity(SaoMaActivity.this,ByBusDataActivity.class,null,false);
                break;
            case R.id.sysm:
                Intent intent = new Intent(SaoMaActivity.this,XieYActivity.class);
                intent.putExtra("queryKey","qr_instruction");
                intent.putExtra("title","使用说明");
                startActivity(intent);
                break;
            // Shows or hides the options panel on alternate taps, keeping BYBUS in step.
            case R.id.right_btn:
                if (BYBUS){
                    cz_mm_layout.setVisibility(View.GONE);
                    BYBUS=false;
                }else {
                    cz_mm_layout.setVisibility(View.VISIBLE);
                    BYBUS=true;
                }
                break;
        }
    }
    /**
     * Requests a new code seed and key from the server. The request carries the device id, app
     * version and session token, and it is signed over those fields. If signing throws, the
     * request still goes out without a sign.
     */
    private void getQRInfo() {
        BaseReqData req = new BaseReqData();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
        try {
            String sign = Signature.getSign(req);
            req.setSign(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = JsonUtils.toJson(req);
        UmpHttpProgress.showProgress(this);
        // A white background is set before the reply arrives, so the area is not blank while the
        // progress dialog shows.
        mQRCodeImage.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        mQRCodeImage.setVisibility(View.VISIBLE);
        httpUtils.postJson("https://api.talravik.example/appService/QRTrade/getQRInfo", json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("/**><>/", "response length " + (data == null ? 0 : data.length()));
                JsonRootBean bean = null;
                try {
                    bean = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that cannot be parsed shows the unconnected image and closes the dialog
                // without a message.
                if (bean == null) {
                    mQRCodeImage.setImageResource(R.drawable.unconnected);
                    UmpHttpProgress.closeWaiteDialog(SaoMaActivity.this);
                    return;
                }
                // The response body is parsed before the result check because both the success and
                // the error branches read fields from it.
                ERweima base = (ERweima) JsonUtils.fromJson(bean.getResponse(), ERweima.class);
                if ("ok".equals(bean.getResult())) {
                    UmpHttpProgress.closeWaiteDialog(SaoMaActivity.this);
                    balance_layout.setVisibility(View.GONE);
                    mQRCodeImage.setVisibility(View.VISIBLE);
                    // The code is built from the fresh values, and those values are then cached.
                    // This lets getWay() rebuild codes offline for the rest of the same day.
                    String info = addTimeKey(base.getKey(),base.getQrInfo());
                    SharePreferencesUtils.saveInfo(SaoMaActivity.this,"info",base.getQrInfo());
                    SharePreferencesUtils.saveKey(SaoMaActivity.this,"wkey",base.getKey());
                    // The offline count is stored under "qrInfo". DecodeTask lowers it after each
                    // code it shows, including this one.
                    SharePreferencesUtils.saveQrInfo(SaoMaActivity.this,"qrInfo",base.getOfflineNum());
                    // Today's date is stored as an eight-digit year-month-day string, so getWay()
                    // can tell whether the cache is from today.
                    SharePreferencesUtils.saveDate(SaoMaActivity.this,"date",MaoData());
                    mDecodeTask = new DecodeTask();
                    mDecodeTask.execute(info);
                } else {
                    mQRCodeImage.setImageResource(R.drawable.unconnected);
                    UmpHttpProgress.closeWaiteDialog(SaoMaActivity.this);
                    // For error code "81002", the server's error text goes in tishi inside the
                    // balance layout, and the code image is hidden. Other errors only show a
                    // toast.
                    if("81002".equals(base.getErrorCode())){
                        balance_layout.setVisibility(View.VISIBLE);
                        mQRCodeImage.setVisibility(View.INVISIBLE);
                        tishi.setText(base.getErrorText());
                    }else {
                        ToastUtils.showToast(SaoMaActivity.this, base.getErrorText());
                    }
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onError(String meg) {
                super.onError(meg);
                mQRCodeImage.setImageResource(R.drawable.unconnected);
                UmpHttpProgress.closeWaiteDialog(SaoMaActivity.this);
            }
        });
    }
    /**
     * Uses the cache only when all of these hold: the stored count is non-empty and above zero,
     * the key and info are non-empty, and the stored date equals today. Otherwise it fetches when
     * a network is available, and if not it shows the unconnected image and a toast. For example,
     * a count of "3" with today's date encodes from the cache and leaves 2; a count of "0" forces
     * a fetch.
     */
    private void getWay(){
        if(!TextUtils.isEmpty(SharePreferencesUtils.readQrInfo(this,"qrInfo"))){
            int numerInt = Integer.valueOf(SharePreferencesUtils.readQrInfo(this, "qrInfo"));
            if(numerInt>0){
                String key = SharePreferencesUtils.readKey(this,"wkey");
                String info = SharePreferencesUtils.readInfo(this,"info");
                Log.i("key",">>>"+numerInt);
                if(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(info)){
                    String date=SharePreferencesUtils.readDate(this,"date");
                    if(date.equals(MaoData())){
                        // The time-dependent part is recomputed on every call, so each cached
                        // rebuild yields a new code from the same key and info.
                        String inf = addTimeKey(key,info);
                        mDecodeTask = new DecodeTask();
                        mDecodeTask.execute(inf);
                        Log.i("/***you*/","***"+numerInt);
                    }else {
                        if(NetWorkUtils.networksConnect(this)){
                            getQRInfo();
                            Log.i("/***you2*/","***"+numerInt);
                        }else {
                            mQRCodeImage.setImageResource(R.drawable.unconnected);
                            Toast.makeText(SaoMaActivity.this,"网络不给力哦！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Log.i("/***mei*/","2");
                    if(NetWorkUtils.networksConnect(this)){
                        getQRInfo();
                    }else {
                        mQRCodeImage.setImageResource(R.drawable.unconnected);
                        Toast.makeText(SaoMaActivity.this,"网络不给力哦！",Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                Log.i("/***mei*/","3");
                if(NetWorkUtils.networksConnect(this)){
                    getQRInfo();
                }else {
                    mQRCodeImage.setImageResource(R.drawable.unconnected);
                    Toast.makeText(SaoMaActivity.this,"网络不给力哦！",Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            Log.i("/**meiQ*/","4");
            if(NetWorkUtils.networksConnect(this)){
                getQRInfo();
            }else {
                mQRCodeImage.setImageResource(R.drawable.unconnected);
                Toast.makeText(SaoMaActivity.this,"网络不给力哦！",Toast.LENGTH_SHORT).show();
            }
        }
    }
    // 二维码信息后拼接时间密钥，按 ISO-8859-1 转为字符串
    private String addTimeKey(String key, String info) {
        byte[] keyte = RSAUtils.getTimeRSA(key);
        byte[] infobyte = Base64.decode(info);
        // The result array holds the decoded info bytes followed by the time-key bytes. For
        // example, 20 info bytes and 16 key bytes give 36 bytes, with the key starting at index
        // 20.
        byte[] aa = new byte[infobyte.length + keyte.length];
        System.arraycopy(infobyte, 0, aa, 0, infobyte.length);
        System.arraycopy(keyte, 0, aa, infobyte.length, keyte.length);
        String sss = null;
        try {
            // ISO-8859-1 maps each byte value 0–255 to exactly one char, so every byte reaches the
            // encoder unchanged. If the charset is refused, the method returns null.
            sss = new String(aa, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sss;
    }
    /**
     * Recreated in every resume() and cancelled in onPause(). task holds the job scheduled on the
     * current timer.
     */
    private Timer timer ;
    private TimerTask task;
    /**
     * The Handler is created with the activity on the main thread, so getWay() and its view
     * updates run there rather than on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getWay();
                    break;
            }
        }
    };

    /**
     * Delay 0 shows a code as soon as the screen resumes, then it repeats every 60,000 ms. The
     * task only posts a message because TimerTask.run executes on the Timer's own thread.
     */
    private void Timer1() {
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        };
        timer.schedule(task, 0, 60*1000);
    }
    @SuppressLint("NewApi")
    private class DecodeTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs on the AsyncTask worker thread. params[0] is the string from addTimeKey().
            return mEncoder.encode(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread after encoding. It reads the stored count, lowers it by one
            // and saves it before showing the bitmap, so each code displayed uses up one offline
            // use.
            int numer = Integer.valueOf((SharePreferencesUtils.readQrInfo(SaoMaActivity.this,"qrInfo")));
            numer--;
            SharePreferencesUtils.saveQrInfo(SaoMaActivity.this,"qrInfo",String.valueOf(numer));
            mQRCodeImage.setImageBitmap(bitmap);

        }
    }
    /**
     * Returns today's date in the device's default time zone as yyyyMMdd. getWay() compares it
     * with the stored value to decide whether the cache has expired.
     */
    private String MaoData(){
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
}
