/*
 * Shows a splash advertisement for about three seconds, then opens MainActivity; tapping the
 * countdown label goes there at once. initview starts a one-second Timer whose ticks post messages
 * to the handler, which updates the "Ns跳过" label and, when the count runs out, launches
 * MainActivity and finishes. Meanwhile request fetches the ad list and loads the first entry's
 * photoLink into the image with Glide; if the fetch fails or the JSON does not match, the image
 * stays empty and the countdown carries on.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuangGaoye extends AppCompatActivity implements View.OnClickListener {

    /**
     * 跳转广告页
     */
    private ImageView im_view;
    private TextView Djs;
    private TimerTask timerTask;           // 计时器
    /**
     * With 3 the label shows 3, 2 and 1, and the switch comes on the fourth tick, about three
     * seconds after start.
     */
    public static final int COUNT_TIME = 3;
    private int count = COUNT_TIME;        // 倒数时间
    private Timer timer;                   // 计时器
    private boolean isCountTime;          // 是否处于倒数状态

    /**
     * Created on the activity's thread, so messages from the Timer thread update the label and
     * start the next screen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Djs.setText(msg.arg1 + "s跳过");
            }
            if (msg.what == 2) {
                timer.cancel();
                count = COUNT_TIME;
                isCountTime = false;
                Intent intent=new Intent(GuangGaoye.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guang_gaoye);
        initview();
        request();
    }

    private void initview(){
        im_view=(ImageView)findViewById(R.id.im_view);
        Djs=(TextView)findViewById(R.id.Djs);
        Djs.setOnClickListener(this);
        // The countdown starts before the ad request, so its timing does not depend on the
        // network.
        startCount();

    }
    @Override
    public void onClick(View v) {
        int viewId=v.getId();
        switch (viewId){
            case R.id.Djs:
                // 跳过时停止倒数，避免倒数结束后再次打开主页
                timer.cancel();
                handler.removeCallbacksAndMessages(null);
                Intent intent =new Intent(GuangGaoye.this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止倒数，避免之后再打开主页
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }
    public void startCount() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick posts the current count and then lowers it; at 0 it posts the end
                // message instead.
                if (count > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = count;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void request(){
        Map<String, String> params = new HashMap<>();
        params.put("photoFlag", "6");
        HttpUtil.getDefault().doPostAsync(URLUtils.GuangGaoYe, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    // Only the first array entry is used; an empty array throws a JSONException,
                    // which is caught below and leaves the image empty.
                    JSONObject jsonObject1=jsonArray.getJSONObject(0);
                    String url=jsonObject1.getString("photoLink");
                    Glide.with(GuangGaoye.this).load(url).into(im_view);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
            }
        });
    }

}
