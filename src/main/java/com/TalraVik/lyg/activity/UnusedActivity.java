/*
 * Hosts four UnusedFragment pages, created with indexes 0 to 3, in a ViewPager linked to a
 * TabLayout, and keeps them current by calling onRefresh on the matching pages. Refreshes come
 * from three sources: the public refresh methods, a RESULT_OK return from PublishUnusedActivity,
 * and RefreshEvent posts delivered on the main thread. The activity registers with EventBus while
 * building the pages and unregisters in onDestroy.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.FragmentTabAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.event.RefreshEvent;
import com.TalraVik.lyg.fragment.UnusedFragment;
import com.TalraVik.lyg.view.CTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnusedActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    /**
     * Fragments for indexes 0, 1, 2 and 3, in that order; they are assigned in setupWithViewPager,
     * so they are null until onCreate has run it.
     */
    private UnusedFragment yishangjia, daishenhe, weitongguo, yixiajia;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private FragmentTabAdapter vpFragmentAdapter;
    private TextView tv_publish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unused);
        mTabLayout=getView(R.id.tab_layout);
        mViewPager=getView(R.id.viewpager);
        tv_publish=getView(R.id.tv_publish);
        // With four pages and a limit of 2, the pager keeps up to two pages on each side of the
        // current one alive; while page 0 is shown, pages 0 to 2 are kept.
        mViewPager.setOffscreenPageLimit(2);
        setupWithViewPager();
        mViewPager.setCurrentItem(0);
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UnusedActivity.this,PublishUnusedActivity.class);
                // Request code 10000 is the one matched in onActivityResult.
                startActivityForResult(intent,10000);
            }
        });
    }

    private void setupWithViewPager(){
        yishangjia = UnusedFragment.newInstance(0);
        daishenhe = UnusedFragment.newInstance(1);
        weitongguo = UnusedFragment.newInstance(2);
        yixiajia = UnusedFragment.newInstance(3);
        // Tabs take their titles from the adapter in the order the fragments are added.
        vpFragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        vpFragmentAdapter.addFragment(yishangjia, getResources().getString(R.string.yishangjia));
        vpFragmentAdapter.addFragment(daishenhe, getResources().getString(R.string.daishenhe));
        vpFragmentAdapter.addFragment(weitongguo, getResources().getString(R.string.weitongguo));
        vpFragmentAdapter.addFragment(yixiajia, getResources().getString(R.string.yixiajia));
        mViewPager.setAdapter(vpFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Registering here happens once per onCreate, and onDestroy pairs it with the unregister
        // call.
        EventBus.getDefault().register(this);

    }

    /**
     * Each refresh method calls onRefresh on one fragment, so it must not run before onCreate has
     * created the fragments.
     */
    public void refreshYiShangJia() {
        yishangjia.onRefresh();
    }

    public void refreshDaiShenHe() {
        daishenhe.onRefresh();
    }

    public void refreshYiXiaJia() {
        yixiajia.onRefresh();
    }

    public void refreshWeiTongGuo() {
        weitongguo.onRefresh();
    }

    @Override
    public void initializeTitleBar(CTitleBar container) {
        container.setTitle(R.string.xianzhifabu);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==10000){
            if(resultCode==RESULT_OK){
                // A successful publish refreshes only the index-1 fragment; any other result
                // refreshes nothing.
                daishenhe.onRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event){
        if(event.getResultCode()==0){
            yishangjia.onRefresh();
            daishenhe.onRefresh();
            weitongguo.onRefresh();
        }else if(event.getResultCode()==1){
            yixiajia.onRefresh();
        }else if(event.getResultCode()==2){
            yishangjia.onRefresh();
            yixiajia.onRefresh();
        }else if(event.getResultCode()==3){
            yishangjia.onRefresh();
            daishenhe.onRefresh();
            weitongguo.onRefresh();
            yixiajia.onRefresh();
        }
    }

}
