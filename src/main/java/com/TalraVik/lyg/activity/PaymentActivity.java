/*
 * Parking query screen with two tabs in a ViewPager: search by licence plate and search without a
 * plate. The int extra flag, defaulting to 1, is passed to LicensePlateFragment, while the string
 * extra flags only picks the title bar text. TabLayout is bound to the pager so tabs and pages
 * stay in step. Switching to the no-plate tab hides the soft keyboard.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.FragmentTabAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.fragment.LicensePlateFragment;
import com.TalraVik.lyg.fragment.NoLicensePlateFragment;
import com.TalraVik.lyg.view.CTitleBar;

public class PaymentActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private NoLicensePlateFragment noLicensePlateFragment;
    private LicensePlateFragment licensePlateFragment;
    private FragmentTabAdapter vpFragmentAdapter;
    private int flag;
    private String flags;
    //flags 为 "1" 时标题为缴费，否则为找车
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        mTabLayout = (TabLayout) getView(R.id.tab_layout);
        mViewPager = (ViewPager) getView(R.id.viewpager);
        // A limit of 2 keeps both tab fragments alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        flag = this.getIntent().getIntExtra("flag", 1);//默认是1
        flags = this.getIntent().getStringExtra("flags");
        setupWithViewPager();
        mViewPager.setCurrentItem(0);
    }



    private void setupWithViewPager() {
        licensePlateFragment = LicensePlateFragment.newInstance(this.flag);
        noLicensePlateFragment = NoLicensePlateFragment.newInstance();
        vpFragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // The order of addFragment sets the tab order: the plate query is position 0 and the
        // no-plate query is position 1, which onTabSelected relies on.
        vpFragmentAdapter.addFragment(licensePlateFragment, getResources().getString(R.string.chepaichaxun));
        vpFragmentAdapter.addFragment(noLicensePlateFragment, getResources().getString(R.string.wuchepaichaxun));
        mViewPager.setAdapter(vpFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    // Position 1 is the no-plate tab; moving to it hides any keyboard still open.
                    hideIputKeyboard();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar)
    {
        // Only the exact string "1" gives the payment title; any other value, such as "0", shows
        // the find-car title.
        if(flags.equals("1")){
            titleBar.setTitle("缴费");
        }
        else{
            titleBar.setTitle("找车");
        }
    }
    public void hideIputKeyboard() {
        // Posted to the UI thread so it can be called from any thread; with no focused view
        // nothing is hidden and the soft input mode is left as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });
    }


}
