/*
 * Shows the images of one goods item: it reads the "id" extra, posts it to the details endpoint
 * and fills the list with the returned image URLs. Errors are shown as a toast.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.UnusedTaoDetailAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnusedTaoActivity1 extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private String id;
    private ListViewForScrollView lvXianzhiPic;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_unused_tao1);
        this.lvXianzhiPic = (ListViewForScrollView) findViewById(R.id.lv_xianzhi_tie);
        // Null if the extra is absent; the value is sent as it is.
        this.id = getIntent().getStringExtra("id");
        request();
    }

    @Override
    public void initializeTitleBar(CTitleBar bar) {
        bar.setTitle(R.string.xianzhitao);
    }

    private void request() {
        Map localHashMap = new HashMap();
        localHashMap.put("id", this.id);
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsDetails, localHashMap, new CallbackOk() {
            public void onResponse(String data) {
                // Only the image URLs are used from the parsed detail, and a new adapter is set on
                // each response.
                List<String> xianzhiDetailBeanList = JsonUtil.fetchUnusedTao(data).getImgUrl();
                UnusedTaoDetailAdapter adapter = new UnusedTaoDetailAdapter(UnusedTaoActivity1.this, xianzhiDetailBeanList);
                lvXianzhiPic.setAdapter(adapter);
            }

            @Override
            public void onErrorMessage(int paramInt, String paramString) {
                ToastUtil.show(paramString);
            }
        });
    }

}
