/*
 * Shows the signed-in user's profile screen and opens the app's other screens from it. initViews
 * looks up the widgets and registers this fragment as their click listener. onClick then routes
 * each tap to an activity, gating most routes behind isLogin, isCer or the base class's checkCer.
 * On each resume the fragment posts a "MY_INFO" anchor report. If the user is logged in, it also
 * fires two async requests: one refreshes the cached UserInfo and redraws the header, and one
 * toggles the unread-message dot. Otherwise it resets every header widget to logged-out defaults.
 */
package com.TalraVik.lyg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.AccountActivity;
import com.TalraVik.lyg.activity.Bm_shitiao;
import com.TalraVik.lyg.activity.CertificationActivity;
import com.TalraVik.lyg.activity.CollectionLineActivity;
import com.TalraVik.lyg.activity.ErWeiMaActivity;
import com.TalraVik.lyg.activity.LoginActivity;
import com.TalraVik.lyg.activity.MyticketActivity;
import com.TalraVik.lyg.activity.NotificationActivity;
import com.TalraVik.lyg.activity.OrderActivity;
import com.TalraVik.lyg.activity.PublishUnusedActivity;
import com.TalraVik.lyg.activity.ServicePublishActivity;
import com.TalraVik.lyg.activity.SettingActivity;
import com.TalraVik.lyg.activity.ShopWebViewActivity;
import com.TalraVik.lyg.activity.UnusedActivity;
import com.TalraVik.lyg.activity.UserDataActivity;
import com.TalraVik.lyg.base.BaseFragment;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.CheckUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ActionSheetDialog;
import com.TalraVik.lyg.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in createSubView.
     */
    private View view;

    private TextView tv_Username, tv_yue;

    private ImageView iv_cer, iv_read_status;

    private ImageView iv_setting, iv_mine_fabu;

    private LinearLayout lay_xianzhifabu, lay_fuwufabu, lay_shoucangxianlu, lay_wodezhangdan;

    private CircleImageView iv_head_pic;

    private RelativeLayout rl_mine_zhanghuyue, rl_mine_wodedingdan,
            rl_mine_xiaoxitongzhi, rl_mine_shezhi;

    private RelativeLayout rl_mine_erweima;
    private RelativeLayout myticket;

    @Override
    protected View createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the inflated root is returned to the caller rather than
        // added to container here.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        tv_yue = getView(R.id.tv_yue);
        tv_Username = getView(R.id.tv_Username);
        iv_cer = getView(R.id.iv_cer);
        iv_cer.setOnClickListener(this);
        iv_head_pic = getView(R.id.iv_head_pic);
        iv_head_pic.setOnClickListener(this);
        iv_setting = getView(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        iv_mine_fabu = getView(R.id.iv_mine_fabu);
        iv_mine_fabu.setOnClickListener(this);
        lay_xianzhifabu = getView(R.id.lay_xianzhifabu);
        lay_xianzhifabu.setOnClickListener(this);
        lay_fuwufabu = getView(R.id.lay_fuwufabu);
        lay_fuwufabu.setOnClickListener(this);
        lay_shoucangxianlu = getView(R.id.lay_shoucangxianlu);
        lay_shoucangxianlu.setOnClickListener(this);
        lay_wodezhangdan = getView(R.id.lay_wodezhangdan);
        lay_wodezhangdan.setOnClickListener(this);
        rl_mine_zhanghuyue = getView(R.id.rl_mine_zhanghuyue);
        rl_mine_zhanghuyue.setOnClickListener(this);
        rl_mine_wodedingdan = getView(R.id.rl_mine_wodedingdan);
        rl_mine_wodedingdan.setOnClickListener(this);
        rl_mine_xiaoxitongzhi = getView(R.id.rl_mine_xiaoxitongzhi);
        // The unread dot gets no click listener. Only onResume and validatingMessage change its
        // visibility.
        iv_read_status = getView(R.id.iv_read_status);
        rl_mine_xiaoxitongzhi.setOnClickListener(this);
        rl_mine_shezhi = getView(R.id.rl_mine_shezhi);
        rl_mine_shezhi.setOnClickListener(this);
        rl_mine_erweima = getView(R.id.rl_mine_erweima);
        rl_mine_erweima.setOnClickListener(this);
        myticket = getView(R.id.myticket);
        myticket.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Gates differ per item. Personal pages need only isLogin. iv_setting, iv_mine_fabu and
        // rl_mine_zhanghuyue use checkCer. The two publish-list entries need login and
        // certification both. Both lay_wodezhangdan and rl_mine_wodedingdan open OrderActivity.
        switch (v.getId()) {
            // The QR code screen is the one route with no gate.
            case R.id.rl_mine_erweima:
                startActivity(new Intent(getActivity(), ErWeiMaActivity.class));
                break;
            case R.id.iv_head_pic://用户信息
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), UserDataActivity.class));
                }
                break;
            case R.id.iv_setting://商城
                // The shop entry is visible only when UserInfo.isRole() held at the last
                // setUserInfo. The URL is then fetched from the server before the WebView opens.
                if (checkCer()) {
                    getInterfaceManager(); //跳转到WebView
                }
                break;
            case R.id.iv_cer:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), CertificationActivity.class));//实名认证
                }
                break;
            case R.id.iv_mine_fabu:
                if (checkCer()) {
                    publish();
                }
                break;
            case R.id.lay_xianzhifabu:
                // The && short-circuits, so a logged-out user is sent only to LoginActivity and
                // never also to CertificationActivity.
                if (isLogin() && isCer()) {
                    startActivity(new Intent(getActivity(), UnusedActivity.class));//我的闲置
                }
                break;
            case R.id.lay_fuwufabu:
                if (isLogin() && isCer()) {
                    startActivity(new Intent(getActivity(), ServicePublishActivity.class));
                }
                break;
            case R.id.lay_shoucangxianlu:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), CollectionLineActivity.class));//我的线路
                }
                break;
            case R.id.lay_wodezhangdan:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), OrderActivity.class));//我的订单
                }
                break;
            case R.id.rl_mine_zhanghuyue:
                if (checkCer()) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));//账户余额
                }
                break;
            case R.id.rl_mine_wodedingdan:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), OrderActivity.class));//我的订单
                }
                break;
            case R.id.rl_mine_xiaoxitongzhi:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), NotificationActivity.class));//消息通知
                }
                break;
            case R.id.rl_mine_shezhi:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));//设置
                }
                break;
            case R.id.myticket:
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), MyticketActivity.class));//我的车票
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds an action sheet with two entries. The first re-runs checkCer before opening
     * PublishUnusedActivity. The second opens Bm_shitiao without any check.
     */
    private void publish() {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem(getResources().getString(R.string.fabuxianzhi), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (checkCer()) {
                            launchActivity(PublishUnusedActivity.class);//发布闲置
                        }
                    }
                });
        dialog.addSheetItem(getResources().getString(R.string.fbfw), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        launchActivity(Bm_shitiao.class);
                    }
                }).show();
    }

    /**
     * Posts the current user id to the user-info endpoint. A successful response is stored into
     * UserInfo and then drawn by setUserInfo. Errors are ignored, so the header keeps whatever it
     * showed before.
     */
    private void getUserInfo() {
        //转到后台服务器
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.appuserinfo, params, new CallbackOk() {
            @Override
            public void onErrorMessage(int requestId, String msg) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    // UserInfo must be updated before setUserInfo runs, because setUserInfo reads
                    // only from UserInfo.
                    UserInfo.setUserInfo(response);
                    setUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Redraws the header purely from the static UserInfo cache: shop icon, balance, avatar,
     * certification badge and name, in that order.
     */
    private void setUserInfo() {
        if (UserInfo.isRole()) {
            iv_setting.setVisibility(View.VISIBLE);
        } else {
            iv_setting.setVisibility(View.GONE);
        }
        // Double.valueOf throws on a null or non-numeric balance. CheckUtils.decimalStr then
        // formats the parsed number for display.
        String usermoney = CheckUtils.decimalStr(Double.valueOf(UserInfo.getUsermoney()));
        tv_yue.setText(usermoney);
        // An empty or null photo URL shows the bundled logo. Otherwise Glide loads the URL and
        // shows the logo while loading.
        if (TextUtils.isEmpty(UserInfo.getHeadphoto())) { //头像
            iv_head_pic.setImageResource(R.mipmap.logo);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo);
            Glide.with(getActivity()).load(UserInfo.getHeadphoto()).apply(options).into(iv_head_pic);
        }
        if (UserInfo.isRzbz()) {
            iv_cer.setVisibility(View.VISIBLE);
        } else {
            iv_cer.setVisibility(View.GONE);
        }
        tv_Username.setText(UserInfo.getUsername());
    }

    @Override
    public void onResume() {
        // The anchor report is sent on every resume, whether or not anyone is logged in.
        super.onResume();
        upgradeInfo("MY_INFO");
        if (UserInfo.isLogin()) {
            // The two requests run independently, so either the header or the unread dot may
            // update first.
            getUserInfo();
            validatingMessage();
        } else {
            // Views keep whatever a previous resume drew, so each one is explicitly reset here.
            // Without this, data from a user who has since logged out would stay on screen.
            iv_setting.setVisibility(View.GONE);
            iv_head_pic.setImageResource(R.mipmap.logo);
            tv_Username.setText("请登录");
            iv_read_status.setVisibility(View.GONE);
            tv_yue.setText("￥0.00");
            iv_cer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when logged in. Otherwise it opens LoginActivity as a side effect and returns
     * false, so callers only need to test the result.
     */
    private boolean isLogin() {
        if (UserInfo.isLogin()) {
            return true;
        }
        launchActivity(LoginActivity.class);
        return false;
    }

    /**
     * Same pattern as isLogin, using the certification flag and CertificationActivity.
     */
    private boolean isCer() {
        if (UserInfo.isRzbz()) {
            return true;
        }
        launchActivity(CertificationActivity.class);
        return false;
    }

    /**
     * 判断是否有未读消息
     */
    private void validatingMessage() {
        // Any result greater than zero shows the dot. Zero, a negative value, or a response
        // without an integer "result" hides it. Network errors leave the dot as it was.
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getUserId());
        HttpUtil.getDefault().doPostAsync(URLUtils.validatingMessage, params, new CallbackOk() {
            @Override
            public void onErrorMessage(int requestId, String msg) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if (result > 0) {
                        iv_read_status.setVisibility(View.VISIBLE);
                    } else {
                        iv_read_status.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    iv_read_status.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 定点上报接口
     */
    private void upgradeInfo(String ancType) {
        Map<String, String> params = new HashMap<>();
        params.put("ancType", ancType);
        HttpUtil.getDefault().doPostAsync(URLUtils.anchorPoint, params, new CallbackOk() {
            @Override
            public void onErrorMessage(int requestId, String msg) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    /**
     * 转到商城
     */
    private void getInterfaceManager() {
        Map<String, String> params = new HashMap<>();
        params.put("ancType", "");
        // Unlike the other requests here, this one uses GET.
        HttpUtil.getDefault().doGetAsync(URLUtils.getInterfaceManager, params, new CallbackOk() {
            @Override
            public void onErrorMessage(int requestId, String msg) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    String interfaceUrl = dataObj.getString("interfaceUrl");
                    String portNumber = dataObj.getString("portNumber");

                    //跳转到WebView
                    Intent intent = new Intent(getActivity(), ShopWebViewActivity.class);
                    intent.putExtra("title", "便民商城");

                    StringBuilder sb = new StringBuilder();
                    // For example, an interfaceUrl of A and a portNumber of 8080 give A:8080, then
                    // SHOP_URL, then /?userId= followed by the user id.
                    sb.append(interfaceUrl).append(":").append(portNumber).append(URLUtils.SHOP_URL).append("/?userId=").append(UserInfo.getUserId());
                    intent.putExtra("url", sb.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
