/*
 * Hosts the bottom-tab home screen and, at start, either shows a no-network panel with a retry
 * image or, when a connection is reported, runs three startup steps: a permission request, a fetch
 * of link paths into preferences, and an app update check. The update check parses the server's
 * JSON into an UpdateAppBean and may also store a notice title and content in fields. The notice
 * is shown at once when there is no new version; otherwise the callback given to checkShow shows
 * it. The static mInstance exposes the live instance to other code, and Back must be pressed twice
 * within two seconds to finish.
 */
package com.TalraVik.lyg.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.http.OkGoUpdateHttpUtil;
import com.TalraVik.lyg.utils.NetWorkUtils;
import com.TalraVik.lyg.utils.PreferenceUtil;
import com.TalraVik.lyg.utils.SystemUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.BottomTabHost;
import com.TalraVik.lyg.view.NoticeDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity
 * Tab1-0(Default)、Tab2-1、Tab3-2
 * A BottomTabHost instance
 */

public class MainActivity extends BaseActivity {
    /**
     * Intent extra key read by getDefaultPage to pick the starting tab.
     */
    public static final String DEFAULT_PAGE = "default_page";
    /**
     * Set in onCreate to the most recently created instance, and cleared when that instance is
     * destroyed.
     */
    public static MainActivity mInstance;
    private BottomTabHost mBottomTabHost;
    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Panel made visible by connect when no connection is reported, and hidden once one is.
     */
    private RelativeLayout rl_net;
    private ImageView btn_try;
    /**
     * Notice fields written by parseJson and read later by the checkShow callback. Nothing in this
     * class sets isShow back to false, so once it is set it stays set for this instance.
     */
    private String helpTitle;
    private String helpContent;
    private boolean isShow;
    /**
     * Replaced on each gongGaoDialog call; the delayed show reads this field when it runs.
     */
    private NoticeDialog noticeDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("logout", false)) {
            mBottomTabHost.setCurrentTab(0);
        }
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_main);
        rl_net = findViewById(R.id.rl_net);
        btn_try = findViewById(R.id.iv_net);
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
        // Set before the tab host is built, so other code can reach this instance once onCreate
        // runs.
        mInstance = this;
        mBottomTabHost = new BottomTabHost(this);
        int page = getDefaultPage(getIntent());
        // Tab 0 is skipped because the tab host starts on it, so only tabs 1 and 2 need an
        // explicit switch.
        if (page != 0) {
            mBottomTabHost.setCurrentTab(page);
        }
        // Runs last, after the tab host exists, so the startup requests start from a fully built
        // screen.
        connect();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only when it still points at this instance, so destroying an
        // older instance does not wipe a newer one's reference.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Called from onCreate and from the retry image. Every call that finds a connection repeats
     * all three requests.
     */
    private void connect() {
        boolean wifi = NetWorkUtils.networksConnect(this);
        if (wifi) {
            rl_net.setVisibility(View.GONE);
            requestPermission();
            requestLinkPath();
            checkUpdateRequest();
        }else {
            rl_net.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces oldView in its parent with newView at the same child index, reusing oldView's
     * layout params so newView takes its size rules. oldView must have a ViewGroup parent, and it
     * is removed before the add so the index is free again.
     */
    protected void transView(View oldView, View newView) {
        int oldPosition = ((ViewGroup) oldView.getParent()).indexOfChild(oldView);
        ViewGroup.LayoutParams param = oldView.getLayoutParams();
        ViewGroup vp = (ViewGroup) oldView.getParent();
        vp.removeView(oldView);
        vp.addView(newView, oldPosition, param);
    }

    private int getDefaultPage(Intent intent) {
        // Any value outside 0..2 falls back to the first tab: a missing extra or 5 gives 0, while
        // 2 stays 2.
        int page = intent.getIntExtra(DEFAULT_PAGE, 0);
        if (page < 0 || page > 2) {
            page = 0;
        }
        return page;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast and stores t; a second press at t+1500 ms
            // finishes the activity, while one at t+2500 ms shows the toast again and restarts the
            // window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, R.string.exit_msg, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is consumed in both branches, so the default Back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the request parameters, signs them through HttpUtil, and hands them to
     * UpdateAppManager as a POST through OkGoUpdateHttpUtil. Downloads go under the external
     * storage root path.
     */
    public void checkUpdateRequest() {
        String url =  URLUtils.queryAppVersion2;
        String target = Environment.getExternalStorageDirectory().getAbsolutePath();
        Map<String, String> map = new HashMap<>();
        map.put("appVersion", ""+SystemUtil.getVersionCode(this));//版本号
        map.put("appType", "1");//平台类型
        map.put("sign", ""+SystemUtil.getVersionCode(this));
        // Only this signed map is sent; the unsigned map is not passed on.
        Map<String, String> params2 = HttpUtil.getDefault().signParams(map);

        final UpdateAppManager updateAppManager = new UpdateAppManager.Builder()
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() { //update dialog listeners
                    @Override
                    public void onUpdate() {
                        // Accepting the update dialog reports the client's version to the server
                        // through upgradeInfo.
                        upgradeInfo();
                    }
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                    }


                })
                //Activity
                .setActivity(this)
                //网络请求框架
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl(url)
                //POST request
                .setPost(true)
                //post param
                .setParams(params2)
                //文件存储位置,一般是sd卡根目录
                .setTargetPath(target)
                //Cancel the notification progress
                .dismissNotificationProgress()
                .build();
        // When the update manager calls this callback, the notice opens alongside the update
        // dialog, but only if parseJson has already set isShow.
        updateAppManager.checkShow(new UpdateAppManager.OnDialogShow() {
            @Override
            public void dialogShow() {
                if (isShow) {
                    gongGaoDialog(helpTitle, helpContent);
                }
            }
        });

        updateAppManager.checkNewApp(new UpdateCallback() {
            @Override
            protected UpdateAppBean parseJson(String jsonORFileUrl) {
                UpdateAppBean updateApp = new UpdateAppBean();
                try {
                    JSONObject jsonObject = new JSONObject(jsonORFileUrl);
                    int code = jsonObject.getInt("state");
                    if (code==1) {
                        JSONObject obj = jsonObject.getJSONObject("result");
                        String isNote = obj.getString("isHasNote");
                        String isNewVersion = obj.getString("isNewVersion");
                        if (isNewVersion.equals("1")) {
                            isNewVersion = "Yes";
                        }else {
                            isNewVersion = "No";
                        }
                        if (isNote.equals("1")) {
                            JSONObject objNote = obj.getJSONObject("appHelp");
                            String isShowT = objNote.getString("isShow");
                            if (isShowT.equals("1")) {
                                isShow = true;
                                helpTitle = objNote.getString("helpTitle");
                                helpContent = objNote.getString("helpContent");
                                // with a new version the notice is shown together with the update dialog
                                if (!isNewVersion.equals("Yes")) {
                                    gongGaoDialog(helpTitle, helpContent);
                                }
                            }
                        }
                        // The optString fields become empty strings when absent. isForceUpdate
                        // uses getInt, so a missing value throws only after the earlier setters in
                        // the chain have already run.
                        updateApp.setUpdate(isNewVersion)
                                .setNewVersion(obj.optString("version"))
                                .setApkFileUrl(obj.optString("downUrl"))
                                .setUpdateLog(obj.optString("remarks"))
                                .setConstraint(obj.getInt("isForceUpdate") == 1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On a JSONException the bean is returned with whatever fields were set before the
                // throw.
                return updateApp;
            }

            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                // Leaves new-version handling to the library's default behaviour.
                super.hasNewApp(updateApp, updateAppManager);
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onAfter() {
            }
        });
    }

    public void gongGaoDialog(String title, String webViewText) {
        // A new dialog is built on every call. It can be dismissed with Back but not by touching
        // outside it.
        noticeDialog = new NoticeDialog(this);
        // builder() is called before the setters, which configure the built dialog.
        noticeDialog.builder();
        noticeDialog.setCancelable(true);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setTitle(title);
        noticeDialog.setPfWebViewText(webViewText);

        // The show is posted 200 ms later on a Handler bound to the calling thread's Looper.
        // Because the runnable reads the field at that moment, it shows whichever dialog was built
        // most recently.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noticeDialog.show();
            }
        }, 200);
    }

    /**
     * Every permission that is not yet granted is collected and requested together in one call,
     * with request code 100. REQUEST_INSTALL_PACKAGES is checked only on API 26 (O) and above.
     */
    private void requestPermission() {
        /**检查是否有相应的权限,没有则汇总后一并申请*/
        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CALL_PHONE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ContextCompat.checkSelfPermission(this, Manifest.permission.REQUEST_INSTALL_PACKAGES)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        }

        // An empty list skips the call, so nothing is requested when all permissions are already
        // granted.
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    permissions.toArray(new String[0]),
                    100);
        }
    }

    /**
     * Posts an empty photoFlag and stores the linkpath of each "Result" entry under a fixed
     * preference key chosen by its linkflag, "1" to "9". Other flags are ignored, and a later
     * entry with the same flag overwrites an earlier one. A JSONException stops the loop, but
     * entries already stored stay stored, and error responses are ignored.
     */
    private void requestLinkPath() {
        Map<String, String> params0 = new HashMap<>();
        params0.put("photoFlag", "");
        HttpUtil.getDefault().doPostAsync(URLUtils.getLinkPath, params0, new CallbackOk() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("Result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String linkflag = object.getString("linkflag");
                        if (linkflag.equals("1")) {
                            PreferenceUtil.getInstance().putPreferences("huoyuanguanjia", object.getString("linkpath"));
                        }else if (linkflag.equals("2")) {
                            PreferenceUtil.getInstance().putPreferences("jiaotongjiapei", object.getString("linkpath"));
                        }else if (linkflag.equals("3")) {
                            PreferenceUtil.getInstance().putPreferences("haitongzuche", object.getString("linkpath"));
                        }else if (linkflag.equals("4")) {
                            PreferenceUtil.getInstance().putPreferences("gongjijinchaxun", object.getString("linkpath"));
                        }else if (linkflag.equals("5")) {
                            PreferenceUtil.getInstance().putPreferences("weizhangchaxun", object.getString("linkpath"));
                        }else if (linkflag.equals("6")) {
                            PreferenceUtil.getInstance().putPreferences("menpiao", object.getString("linkpath"));
                        }else if (linkflag.equals("7")) {
                            PreferenceUtil.getInstance().putPreferences("jipiao", object.getString("linkpath"));
                        }else if (linkflag.equals("8")) {
                            PreferenceUtil.getInstance().putPreferences("houchepiao", object.getString("linkpath"));
                        }else if (linkflag.equals("9")) {
                            PreferenceUtil.getInstance().putPreferences("jiudian", object.getString("linkpath"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int code, String errData) {
            }
        });
    }

    /**
     * Reports the user id (only when non-empty), the version name and the client type. Both
     * callbacks ignore the result.
     */
    private void upgradeInfo() {
        Map<String, String> params0 = new HashMap<>();
        if (!TextUtils.isEmpty(UserInfo.getUserId())) {
            params0.put("userId", UserInfo.getUserId());
        }
        params0.put("version", SystemUtil.getVersionName(MainActivity.this));
        params0.put("clientType", "Android");
        HttpUtil.getDefault().doPostAsync(URLUtils.upgradeInfo, params0, new CallbackOk() {
            @Override
            public void onResponse(String s) {
            }
            @Override
            public void onErrorMessage(int code, String errData) {
            }
        });
    }
}
