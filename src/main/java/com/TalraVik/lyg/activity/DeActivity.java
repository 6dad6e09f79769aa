/*
 * Loads one goods item by the id passed in the launching Intent and lists its image URLs. onCreate
 * reads the id and calls request; the response is parsed by JsonUtil.fetchUnusedTao, and its URL
 * list is handed to an UnusedDea adapter on the list view, while failures only show a toast.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.UnusedDea;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeActivity extends AppCompatActivity {
    ListViewForScrollView lv;
    /**
     * Intent extra "id", null if the launching Intent did not set it; it is sent as it is.
     */
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_de);
        lv= (ListViewForScrollView) findViewById(R.id.lv_xianzhi_tie);
        id = getIntent().getStringExtra("id");
        request();
    }
    private  void request(){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsDetails, map, new CallbackOk() {
            @Override
            public void onResponse(String resultJson){
                // Each response builds a new adapter that replaces any previous one on the list.
                List<String> imgUrl = JsonUtil.fetchUnusedTao(resultJson).getImgUrl();
                UnusedDea unusedDea = new UnusedDea(DeActivity.this, imgUrl);
                lv.setAdapter(unusedDea);
            }

            @Override
            public void onErrorMessage(int code, String msg) {
              ToastUtil.show(msg);
            }
        });
    }
}
