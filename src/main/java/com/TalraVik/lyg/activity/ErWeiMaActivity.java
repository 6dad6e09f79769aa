/*
 * Shows a QR image that Glide loads from URLUtils.erweima, and the user's invite code in text_xqm.
 * If UserInfo already holds a code, it is shown and the text view is disabled; otherwise a tap
 * posts the userId to URLUtils.yqm, and the returned proCode is both displayed and saved with
 * UserInfo.setTgm, so the next opening shows it straight away.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErWeiMaActivity extends AppCompatActivity implements CTitleBar.CTitleBarContainer,View.OnClickListener{
    private ImageView imageView;
    private TextView text_xqm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_wei_ma);
        initfind();
    }
   private  void initfind(){
       imageView= (ImageView) findViewById(R.id.img_erweima);
       Glide.with(this).load(URLUtils.erweima).into(imageView);
       text_xqm= (TextView) findViewById(R.id.text_xqm);
       // A non-empty saved code disables the view, and a disabled view delivers no clicks, so
       // request runs only while no code is stored.
       if(!UserInfo.gettgm().equals("")){
           text_xqm.setText(UserInfo.gettgm().toString());
           text_xqm.setEnabled(false);
       }
       // The listener is set in both cases but fires only while the view is enabled.
       text_xqm.setOnClickListener(this);
   }
    @Override
    public void initializeTitleBar(CTitleBar bar) {
      bar.setTitle(R.string.erweima);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.text_xqm:
                request();
                break;
        }
    }
    private  void  request(){
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.yqm, map, new CallbackOk() {
            @Override
            public void onResponse(String resultJson){
                try {
                    // Reads proCode at the top level of the response; if it is missing, the
                    // JSONException is logged and neither the label nor the stored code changes.
                    JSONObject jsonObject = new JSONObject(resultJson);
                    text_xqm.setText(jsonObject.getString("proCode"));
                    UserInfo.setTgm(jsonObject.getString("proCode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Errors are ignored: no toast is shown, and the text stays tappable for another try.
            @Override
            public void onErrorMessage(int code, String msg) {

            }
        });
    }
}
