/*
 * Shows a screen with four tappable views: one closes it, one opens OpenRouteActivity, one opens
 * AccountRechargeActivity, and the title text opens a dropdown popup that leads to
 * CarRecordActivity or InstructionsActivity. All four clicks go through the single onClick, which
 * dispatches on the view id. The popup is inflated on the first tap and reused on later taps, and
 * its two item listeners are set again each time it is shown.
 */
package com.TalraVik.lyg.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;

public class ScanAccontActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_close;
    private ImageView iv_chakanluxian;
    private ImageView iv_scan_chongzhi;
    private TextView tv_title_more;
    /**
     * Created in the same branch as view on the first showWindow call, so view is never null when
     * its items are looked up later in showWindow.
     */
    private PopupWindow popupWindow;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_accont);
        iv_close = findViewById(R.id.iv_close);
        iv_chakanluxian= findViewById(R.id.iv_chakanluxian);
        iv_scan_chongzhi= findViewById(R.id.iv_scan_chongzhi);
        tv_title_more= findViewById(R.id.tv_title_more);

        iv_close.setOnClickListener(this);
        iv_chakanluxian.setOnClickListener(this);
        iv_scan_chongzhi.setOnClickListener(this);
        tv_title_more.setOnClickListener(this);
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
            case R.id.iv_scan_chongzhi://充值 直接跳账户充值
                Bundle bundle=new Bundle();
                // AccountRechargeActivity receives the int extra "hideyue" set to 1. Finishing
                // right after the launch removes this screen from the back stack, so Back from the
                // recharge screen does not return here.
                bundle.putInt("hideyue",1);
                launchActivity(AccountRechargeActivity.class,bundle);
                finish();
                break;
            case R.id.tv_title_more:
                showWindow(tv_title_more);
                break;
            default:
                break;
        }

    }
    /**
     * The popup is sized to wrap its content and anchored directly below parent with no offset.
     * Focusable, outside-touchable and a background are set on every call, before the popup is
     * shown.
     */
    private void showWindow(View parent) {
        if (popupWindow == null) {
            // 利用layoutInflater获得View
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.popup_scan_car, null);

            popupWindow = new PopupWindow(view,  WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        // 设置允许在外点击消失
        popupWindow.setFocusable(true);
        // 点击空白区域 PopupWindow消失，这里必须先设置setFocusable(true)
        popupWindow.setOutsideTouchable(true);
        // 要为popWindow设置一个背景才有效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popupWindow.showAsDropDown(parent, 0, 0);
        // Items are looked up and their listeners replaced on every show. Setting a listener
        // replaces the previous one, so repeated opens do not stack handlers.
        LinearLayout layChengchejilu = (LinearLayout) view.findViewById(R.id.lay_chengchejilu);
        LinearLayout laySiyongshuoming = (LinearLayout) view.findViewById(R.id.lay_shiyongshuoming);

        layChengchejilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item launches its screen first and then dismisses the popup, so the popup
                // is not left open when the user comes back.
                launchActivity(CarRecordActivity.class);
                popupWindow.dismiss();
            }
        });
        laySiyongshuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(InstructionsActivity.class);
                popupWindow.dismiss();
            }
        });
    }

}
