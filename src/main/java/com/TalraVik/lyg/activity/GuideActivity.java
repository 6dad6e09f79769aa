/*
 * Shows the introduction pages: GuideContoler gets two guide images plus a view inflated from
 * view_last_guide, and tapping that view opens MainActivity and finishes this screen.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.controller.GuideContoler;

public class GuideActivity extends BaseActivity{

    private GuideContoler guideContoler;
    private ImageView[] dotViews;
    private int[] imgIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViewPager();
    }

    private void initViewPager(){
        guideContoler = new GuideContoler(this);
        imgIds = new int[]{R.mipmap.guide1,R.mipmap.guide2};
        View view=  LayoutInflater.from(this).inflate(R.layout.view_last_guide,null);
        guideContoler.init(imgIds,view);
        // The listener goes on the same view passed to the controller, and finishing keeps back
        // navigation from returning to the guide.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(MainActivity.class);
                finish();
            }
        });


    }
}
