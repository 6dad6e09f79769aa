/*
 * Sets up the layout for a goods-category screen and holds a request that loads goods categories
 * from the server. goodsClass posts to URLUtils.goodsClass and turns each entry of the response's
 * "data" array into an UnusedCategoryBean added to serviceTypeBeanList.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.FragmentTabAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UnusedCategoryBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTaoActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private FragmentTabAdapter vpFragmentAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Entries are only appended; earlier results are never cleared.
     */
    private List<UnusedCategoryBean> serviceTypeBeanList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tao);

    }

    private void goodsClass() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "");
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsClass, params, new CallbackOk() {

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject result = new JSONObject(json);
                    // A missing "data" array or a missing field throws JSONException, which is
                    // caught; beans parsed before the failing entry stay in the list.
                    JSONArray array = result.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        UnusedCategoryBean typeBean = new UnusedCategoryBean();
                        // Maps the server's value/label/classImg fields onto the bean's
                        // id/name/pic.
                        typeBean.setId(object.getString("value"));
                        typeBean.setName(object.getString("label"));
                        typeBean.setPic(object.getString("classImg"));
                        serviceTypeBeanList.add(typeBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * The title bar is left as it comes.
     */
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {

    }
}
