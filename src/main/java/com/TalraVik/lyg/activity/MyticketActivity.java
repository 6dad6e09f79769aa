/*
 * Shows the user's tickets in two tabs, each a MyTicketFragment created with index 0 or 1 and
 * titled not yet traveled or traveled history. Either list can be refreshed through the public
 * methods, through onActivityResult for request 10000 with RESULT_OK, or through a RefreshEvent
 * posted on EventBus. The activity registers with EventBus while setting up the pager and
 * unregisters in onDestroy.
 */
package com.TalraVik.lyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.FragmentTabAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.event.RefreshEvent;
import com.TalraVik.lyg.fragment.MyTicketFragment;
import com.TalraVik.lyg.view.CTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyticketActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Both are created in setupWithViewPager; every refresh path below assumes it has run.
     */
    private MyTicketFragment noOut, hisOut;
    private FragmentTabAdapter vpFragmentAdapter;
    private LinearLayout ticket_publish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myticket_list);
        mTabLayout = (TabLayout) getView(R.id.tab_layout);
        mViewPager = (ViewPager) getView(R.id.viewpager);
        ticket_publish = (LinearLayout) getView(R.id.ticket_publish);

        // A limit of 2 keeps the other page in memory, so with two tabs both fragments stay alive.
        mViewPager.setOffscreenPageLimit(2);
        setupWithViewPager();
        mViewPager.setCurrentItem(0);
    }

    private void setupWithViewPager() {
        // The arguments 0 and 1 match the RefreshEvent codes that refresh each fragment.
        noOut = MyTicketFragment.newInstance(0);
        hisOut = MyTicketFragment.newInstance(1);

        vpFragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Add order sets tab order: index 0 is noOut and index 1 is hisOut. The titles are used as
        // the tab labels.
        vpFragmentAdapter.addFragment(noOut, "未出行");
        vpFragmentAdapter.addFragment(hisOut, "历史出行");
        mViewPager.setAdapter(vpFragmentAdapter);
        //关联TabLayout
        mTabLayout.setupWithViewPager(mViewPager);

        // 注册EventBus
        EventBus.getDefault().register(MyticketActivity.this);

    }

    /**
     * Public so callers outside the activity can reload the not-yet-traveled list.
     */
    public void refreshNoOut() {
        noOut.onRefresh();
    }

    /**
     * Public counterpart that reloads the history list.
     */
    public void refreshHisOut() {
        hisOut.onRefresh();
    }


    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("我的车票");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only request 10000 with RESULT_OK reloads the not-yet-traveled list; other codes and
            // results are ignored.
            case 10000:
                if (resultCode == Activity.RESULT_OK) {
                    noOut.onRefresh();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so onRefresh runs on the UI thread. A result code of 0
     * refreshes the not-yet-traveled list and 1 refreshes history; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        if (event.getResultCode() == 0) {
            noOut.onRefresh();
        } else if (event.getResultCode() == 1) {
            hisOut.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, balancing the register done during pager setup so the
        // destroyed activity stops receiving events.
        EventBus.getDefault().unregister(MyticketActivity.this);
        super.onDestroy();
    }
}
