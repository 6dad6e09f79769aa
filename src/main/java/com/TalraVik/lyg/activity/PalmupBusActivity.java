/*
 * Hosts BusRouteFragment, NearbySiteFragment and RoutePlaneFragment in one container and switches
 * between them with three tab layouts. Each switch runs a single transaction: it adds the chosen
 * fragment under tag f1, f2 or f3 the first time, hides every fragment that exists, and shows the
 * chosen one. It then marks the matching tab icon and sets the title. onCreate looks the fragments
 * up by tag first and requests location and phone-state permissions when fine location is not
 * granted.
 */
package com.TalraVik.lyg.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.fragment.BusRouteFragment;
import com.TalraVik.lyg.fragment.NearbySiteFragment;
import com.TalraVik.lyg.fragment.RoutePlaneFragment;
import com.TalraVik.lyg.view.CTitleBar;

public class PalmupBusActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {
    private LinearLayout layGongjiaoluxian;
    private ImageView ivGongjiaoluxian;
    private LinearLayout layFujinzhandian;
    private ImageView ivFujinzhandian;
    private LinearLayout layLuxianguihua;
    private ImageView ivLuxianguihua;
    private FrameLayout frameLayoutContains;
    /**
     * Holds only the latest transaction; each tab switch starts and commits a fresh one.
     */
    private FragmentTransaction transaction;

    /**
     * Null until the fragment is found by tag in onCreate or created on first selection.
     */
    private BusRouteFragment f1;
    private NearbySiteFragment f2;
    private RoutePlaneFragment f3;
    /**
     * Title label taken from the title bar in initializeTitleBar; setSelectIcon checks it for null
     * because it stays null until then.
     */
    private TextView title;
    //定位授权
    private static final int PRIVATE_CODE = 1315;

    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限
    /**
     * All three permissions are asked for together under BAIDU_READ_PHONE_STATE whenever fine
     * location is missing.
     */
    static final String[] LOCATIONGPS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palmup_bus);

        layGongjiaoluxian = (LinearLayout) findViewById(R.id.lay_gongjiaoluxian);
        ivGongjiaoluxian = (ImageView) findViewById(R.id.iv_gongjiaoluxian);
        layFujinzhandian = (LinearLayout) findViewById(R.id.lay_fujinzhandian);
        ivFujinzhandian = (ImageView) findViewById(R.id.iv_fujinzhandian);
        layLuxianguihua = (LinearLayout) findViewById(R.id.lay_luxianguihua);
        ivLuxianguihua = (ImageView) findViewById(R.id.iv_luxianguihua);
        frameLayoutContains = (FrameLayout) findViewById(R.id.frameLayout_contains);

        layGongjiaoluxian.setOnClickListener(this);
        layFujinzhandian.setOnClickListener(this);
        layLuxianguihua.setOnClickListener(this);
        // Only fine location is checked; if it is granted, nothing is requested, even if coarse
        // location or phone state is not.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, LOCATIONGPS, BAIDU_READ_PHONE_STATE);
        }
        // Fragments restored by the fragment manager after recreation are found here by tag, so
        // the initFragment methods reuse them instead of adding copies.
        f1 = (BusRouteFragment) getSupportFragmentManager().findFragmentByTag("f1");
        f2 = (NearbySiteFragment) getSupportFragmentManager().findFragmentByTag("f2");
        f3 = (RoutePlaneFragment) getSupportFragmentManager().findFragmentByTag("f3");
        // The first tab is always selected when the activity is created.
        initFragment1();
    }
    public void setTitle(String title){
        this.title.setText(title);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.gongjiaoluxian);
        // The label is kept so later tab switches can change the title text.
        title = titleBar.getLblTitle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lay_gongjiaoluxian:
                initFragment1();
                break;
            case R.id.lay_fujinzhandian:
                initFragment2();
                break;
            case R.id.lay_luxianguihua:
                initFragment3();
                break;
        }
    }
    /**
     * A fragment added in this transaction is then hidden by hideFragment, because its field is no
     * longer null, and shown again by the later show call. show must stay after hideFragment, or
     * the chosen fragment would end up hidden.
     */
    private void initFragment1() {
        transaction = getSupportFragmentManager().beginTransaction();
        if (f1 == null) {
            f1 = new BusRouteFragment();
            transaction.add(R.id.frameLayout_contains, f1, "f1");
        }
        hideFragment(transaction);
        transaction.show(f1);
        transaction.commit();
        setSelectIcon(1);
    }

    private void initFragment2() {
        transaction = getSupportFragmentManager().beginTransaction();
        if (f2 == null) {
            f2 = new NearbySiteFragment();
            transaction.add(R.id.frameLayout_contains, f2, "f2");
        }
        hideFragment(transaction);
        transaction.show(f2);
        transaction.commit();
        setSelectIcon(2);
    }

    private void initFragment3() {
        transaction = getSupportFragmentManager().beginTransaction();
        if (f3 == null) {
            f3 = new RoutePlaneFragment();
            transaction.add(R.id.frameLayout_contains, f3, "f3");
        }
        hideFragment(transaction);
        transaction.show(f3);
        transaction.commit();
        setSelectIcon(3);
    }

    /**
     * Hides every fragment created so far, including the one about to be shown; null fields are
     * skipped because they were never added.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if(f1 != null) {
            transaction.hide(f1);
        }
        if (f2 != null) {
            transaction.hide(f2);
        }
        if (f3 != null) {
            transaction.hide(f3);
        }
    }

    /**
     * Index 1, 2 or 3 selects one tab icon, clears the other two and sets the matching title; any
     * other value changes nothing.
     */
    private void setSelectIcon(int index){
        if(index == 1){
            if(title != null) {
                title.setText(R.string.gongjiaoluxian);
            }
            ivGongjiaoluxian.setSelected(true);
            ivFujinzhandian.setSelected(false);
            ivLuxianguihua.setSelected(false);
        } else if(index == 2){
            if(title != null) {
                title.setText(R.string.fujinzhandian);
            }
            ivGongjiaoluxian.setSelected(false);
            ivFujinzhandian.setSelected(true);
            ivLuxianguihua.setSelected(false);
        } else if(index == 3){
            if(title != null) {
                title.setText(R.string.luxianguihua);
            }
            ivGongjiaoluxian.setSelected(false);
            ivFujinzhandian.setSelected(false);
            ivLuxianguihua.setSelected(true);
        }
    }
}
