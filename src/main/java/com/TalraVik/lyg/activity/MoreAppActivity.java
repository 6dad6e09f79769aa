/*
 * Shows a grid of app modules fetched from the server and routes each tap to the matching screen,
 * dialog or web page. On creation, moreManager posts a request, parses the returned data array
 * into ModuleBean objects, and then binds the grid adapter and item listener on the UI thread. A
 * tap calls onClick, which first reports the module's sort value through upgradeInfo and then
 * switches on its numeric free code. Some codes check login first, and code 2100 fetches data
 * through getEncData before opening the next screen. One progress HUD is shared by both requests
 * that show it.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.TalraVik.lyg.IntelligentParkingActivity;
import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.HomeModuleAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.base.BaseWebViewActivity;
import com.TalraVik.lyg.bean.ModuleBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.date.WaitOpenDialog;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.GridViewForScrollView;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.ccb.companybank.CCBMainActivity;
import com.pelnezo.application.Initializer;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多应用
 */

public class MoreAppActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    /**
     * Filled only after the module list arrives; until then it has no adapter or click listener.
     */
    private GridViewForScrollView gv_home_module;

    /**
     * Filled by the moreManager response, and the adapter is built from this same list, so grid
     * positions are indexes into it.
     */
    private List<ModuleBean> moduleBeanList = new ArrayList<>();
    /**
     * Shown before the moreManager and getEncData requests and dismissed in both the success and
     * error callbacks of each.
     */
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        gv_home_module = (GridViewForScrollView) findViewById(R.id.gv_home_module);
        kProgressHUD = KProgressHUD.create(this);
        // The request starts at creation, and the grid stays empty until its response has been
        // handled.
        moreManager();
    }

    /**
     * A null module is ignored. Every other tap is reported first, whatever its code. Codes 6, 7
     * and any code not listed reach the default branch and do nothing more. For example, free "9"
     * from a logged-in but unverified user opens CertificationActivity.
     */
    public void onClick(final ModuleBean info) {

        if (info == null) {
            return;
        }

        upgradeInfo(info.getSort());

        // Integer.valueOf throws NumberFormatException when free is null or not a number, before
        // any branch runs.
        int i = Integer.valueOf(info.getFree());
        switch (i) {
            case 0:
                // Code 0 with an empty url shows the waiting dialog instead of a web page.
                if (TextUtils.isEmpty(info.getUrl())) {
                    WaitOpenDialog dialog = new WaitOpenDialog(this);
                    dialog.show();
                } else {
                    Intent intent = new Intent(this, BaseWebViewActivity.class);
                    intent.putExtra("title", info.getTitle());
                    intent.putExtra("url", info.getUrl());
                    startActivity(intent);
                }
                return;
            case 1:
                //公交乘车码
                PreferenceUtil.getInstance().putPreferences("bus_url", info.getUrl());
                launchActivity(PalmupBusActivity.class);
                return;
            case 2:
                scanCar();
                return;
            case 3:
                launchActivity(UnusedTaoActivity.class);
                return;
            case 4:
                launchActivity(FacilitateActivity.class);
                return;
            case 5:
                //交通驾培报名热线

                final String tel2 = info.getUrl();
                MyAlertDialog sureDialog2 = new MyAlertDialog(MoreAppActivity.this).builder();
                sureDialog2.setTitle("交通驾培报名热线");
                sureDialog2.setMsg(tel2);
                sureDialog2.setPositiveButton(getResources().getString(R.string.boda), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The call is placed only when the positive button is pressed.
                        PhoneUtils.callPhone(MoreAppActivity.this, tel2);
                    }
                });
                sureDialog2.setNegativeButton(getResources().getString(R.string.cancel), null).show();
                return;
            case 8:
                launchActivity(TalraVikActivity.class);

                return;
            case 9:
                //智慧停车
                if (UserInfo.isLogin()) {
                    if (!UserInfo.isRzbz()) { //未认证
                        launchActivity(CertificationActivity.class);
                    } else {
                        // The host is set on the Initializer singleton every time, just before the
                        // parking screen starts.
                        Initializer.getInstance().setHostAddress("203.0.113.10", "4431");
                        launchActivity(IntelligentParkingActivity.class);
                    }
                } else {
                    launchActivity(LoginActivity.class);
                }
                return;

            //游戏中心
            case 10:
                launchActivity(GamesActivity.class);
                return;

            // MoreWebViewActivity appends the user's encoded profile to this url, so it is opened
            // only for logged-in users.
            case 2000:
                if (UserInfo.isLogin()) {
                    Intent intent = new Intent(this, MoreWebViewActivity.class);
                    intent.putExtra("title", info.getTitle());
                    intent.putExtra("url", info.getUrl());
                    startActivity(intent);
                } else {
                    launchActivity(LoginActivity.class);
                }
                return;

            // Logged-in users first fetch encrypted data; the next screen opens only from that
            // response.
            case 2100:
                if (UserInfo.isLogin()) {
                    getEncData();
                } else {
                    launchActivity(LoginActivity.class);
                }
                return;

            default:
                break;
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("更多应用");
    }

    /**
     * Posts the user id as jsonStr. On success it starts the bank package's main activity, passing
     * datas as posturl. The error callback only hides the HUD and shows nothing to the user.
     */
    private void getEncData() {
        kProgressHUD.show();
        String userId = UserInfo.getUserId();

        Map<String, String> params = new HashMap<>();
        params.put("jsonStr", userId);
        HttpUtil.getDefault().doPostAsync(URLUtils.getEncData, params, new CallbackOk() {

            @Override
            public void onResponse(String result) {
                kProgressHUD.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // All three keys are read before returnCode is checked, so a missing key
                    // throws even on a failure reply.
                    String returnCode = object.getString("returnCode");
                    String datas = object.getString("datas");
                    String returnMessage = object.getString("returnMessage");
                    // Only "-1" counts as failure and shows the server message; any other code
                    // proceeds to launch.
                    if ("-1".equals(returnCode)) {
                        ToastUtil.show(returnMessage);
                        return;
                    }
                    Intent intent = new Intent(MoreAppActivity.this, CCBMainActivity.class);
                    intent.putExtra("posturl", datas);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed closes this activity rather than staying on
                    // the grid.
                    finish();
                }
            }

            @Override
            public void onErrorMessage(int msgCode, String errorMsg) {
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Loads the module list once per creation. Entries are appended to moduleBeanList and are
     * never cleared here.
     */
    private void moreManager() {
        kProgressHUD.show();

        Map<String, String> params = new HashMap<>();
        params.put("photoFlag", "");
        HttpUtil.getDefault().doPostAsync(URLUtils.moreManager, params, new CallbackOk() {

            @Override
            public void onResponse(String result) {
                kProgressHUD.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // A missing key in any entry throws and stops the loop, so modules added
                    // before it are kept and the rest are dropped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        ModuleBean moduleBean = new ModuleBean();
                        moduleBean.setTitle(js.getString("name"));
                        Log.e("TAG",js.getString("name"));
                        moduleBean.setImgUrl(js.getString("imgUrl"));
                        moduleBean.setUrl(js.getString("url"));
                        moduleBean.setFree(js.getString("free"));
                        moduleBean.setSort(js.getString("sort"));
                        moduleBeanList.add(moduleBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sits outside the try, so the adapter is bound even after a parse failure,
                // possibly with a partial or empty list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeModuleAdapter adapter = new HomeModuleAdapter(MoreAppActivity.this, moduleBeanList);
                        gv_home_module.setAdapter(adapter);
                        gv_home_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // position indexes moduleBeanList, the same list the adapter
                                // shows.
                                MoreAppActivity.this.onClick(moduleBeanList.get(position));
                            }
                        });
                    }
                });

            }

            @Override
            public void onErrorMessage(int msgCode, String errorMsg) {
                // On a request error the grid never receives an adapter and stays empty.
                kProgressHUD.dismiss();
            }
        });
    }

    // @desc 锚点
    private void upgradeInfo(String ancType) {
        // Sends the module's sort value as ancType without waiting for a reply; both callbacks are
        // empty, so the outcome is ignored.
        Map<String, String> params = new HashMap<>();
        params.put("ancType", ancType);
        HttpUtil.getDefault().doPostAsync(URLUtils.anchorPoint, params, new CallbackOk() {

            @Override
            public void onResponse(String result) {

            }

            @Override
            public void onErrorMessage(int msgCode, String errorMsg) {

            }
        });
    }


}
