/*
 * Shows the parking map in a WebView driven by the ParkLocationBussiness singleton, with a head
 * title that follows the page title, a car summary panel and a pay button. onCreate binds the
 * panel views first. initView then hands the WebView to the singleton, starts the car search,
 * loads the map image and fills in the plate and location text. Lifecycle events and activity
 * results are forwarded to the same singleton. The summary panel slides in and out with
 * translation animations. The back arrow and the system back key both step back through the
 * WebView history before closing the screen.
 */
package com.pelnezo.park1_1;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnezo.application.Config;
import com.pelnezo.park.R;
import com.pelnezo.park1_1.bussiness.ParkLocationBussiness;
import com.pelnezo.utils.StringUtil;

public class MapParkActivity extends BaseActivity implements View.OnClickListener {
    private static final String SUB_URL_PAY = "app_pay.html";

    private WebView mWebView;
    private TextView head_title;
    private String carInfo;
    private LinearLayout park_all_title_ll;
    private ImageView park_bottom_title_rl;
    private RelativeLayout park_all_bottom_title_rl;
    private TextView payCar;
    private TextView car_numbers_tv;
    private TextView car_location_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_park);

        // getStringExtra gives null when the launcher set no "carInfo" extra, and that value
        // reaches searchCar as is.
        carInfo = getIntent().getStringExtra("carInfo");
        // initParkView has to run first, because initView and the title listener write to payCar,
        // car_numbers_tv, car_location_tv and park_all_title_ll, which would otherwise still be
        // null.
        initParkView();
        initView();

    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.wv_park_map);

        ImageView topBackBtn = (ImageView) findViewById(R.id.activity_head_back);
        head_title = (TextView) findViewById(R.id.activity_head_title);

        topBackBtn.setOnClickListener(this);

        ImageView image_imag_ll = (ImageView) findViewById(R.id.park_center_title_imag_ll);

        // The callbacks replace the head title when the map logic reports its find-car or
        // route-check state.
        ParkLocationBussiness.getIns().init(this, mWebView, image_imag_ll, new IOnLoadPage() {
            @Override
            public void onFindCarTitle() {
                head_title.setText(getResources().getString(R.string.title_find_car));
            }

            @Override
            public void onCheckRouterTitle() {
                head_title.setText("找车");
            }
        });

        // 监听网页标题的变化
        ParkLocationBussiness.getIns().setOnTitleChangedListener(new ParkLocationBussiness.OnTitleChangedListener() {
            @Override
            public void onTitleChanged(String title) {
                // A blank page sets the activity title rather than head_title, so the head keeps
                // its previous text.
                if ("about:blank".equalsIgnoreCase(title)) {
                    setTitle(R.string.park_title);
                } else {
                    head_title.setText(title);
                }
                // The top bar shows only while the title equals the find-car or finding string;
                // any other title, about:blank included, hides it.
                if (title.equals(getResources().getString(R.string.title_find_car))
                        || title.equals(getResources().getString(R.string.title_finding))) {
                    park_all_title_ll.setVisibility(View.VISIBLE);
                } else {
                    park_all_title_ll.setVisibility(View.GONE);

                }
            }
        });

        // 搜索车辆
        ParkLocationBussiness.getIns().searchCar(carInfo);

        // 展示停车场地图
        ParkLocationBussiness.getIns().displayImage(Config.getIns().getImagePath());
        // An empty plate shows the placeholder text instead.
        if (StringUtil.isStrEmpty(Config.getIns().getPlateNo())) {
            car_numbers_tv.setText(getString(R.string.car_number_is_null));
        } else {
            car_numbers_tv.setText(Config.getIns().getPlateNo());
        }
        // Plates shorter than seven characters hide the pay button, an empty one too: "ABC123" (6)
        // hides it, "ABC1234" (7) shows it.
        if (Config.getIns().getPlateNo().length() < 7) {
            payCar.setVisibility(View.GONE);
        } else {
            payCar.setVisibility(View.VISIBLE);
        }
        // Joins floor and space with a space and appends the nearby suffix; floor B1 and space 012
        // give "B1 012" followed by that string.
        String location = Config.getIns().getFloor() + " " + Config.getIns().getSpaceNo() + getResources().getString(R.string.nearby);

        car_location_tv.setText(location);
    }

    private void initParkView() {
        park_all_title_ll = (LinearLayout) findViewById(R.id.park_all_title_ll);
        park_bottom_title_rl = (ImageView) findViewById(R.id.park_bottom_title_rl);
        park_all_bottom_title_rl = (RelativeLayout) findViewById(R.id.park_all_bottom_title_rl);
        payCar = (TextView) findViewById(R.id.payCar);
        payCar.setOnClickListener(this);

        LinearLayout current_location_ll = (LinearLayout) findViewById(R.id.current_location_ll);
        current_location_ll.setOnClickListener(this);
        park_bottom_title_rl.setOnClickListener(this);
        car_numbers_tv = (TextView) findViewById(R.id.car_numbers_tv);
        car_location_tv = (TextView) findViewById(R.id.car_location_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so results from screens started by the map logic reach it.
        ParkLocationBussiness.getIns().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.park_bottom_title_rl) {
            // A visible panel is collapsed; an invisible one is expanded.
            if (park_all_bottom_title_rl.getVisibility() == View.VISIBLE) {
                treeViewAnimator(false);
            } else {
                treeViewAnimator(true);
            }
        } else if (id == R.id.payCar) {
            ParkLocationBussiness.getIns().payCar();
        } else if (id == R.id.current_location_ll) {
            // Started without a result request, so onActivityResult receives nothing back from
            // this scan.
            Intent intent = new Intent(MapParkActivity.this, ParkQrcodeScanActivity.class);
            intent.putExtra("CODE_SCAN_KEY", 1);
            startActivity(intent);
        } else if (id == R.id.activity_head_back) {
            // With history, the payment page steps back, a URL containing qrcodeSyscode closes the
            // screen, and any other page steps back; with no history the screen closes.
            // onBackPressed follows the same rules.
            if (mWebView.canGoBack()) {
                if (mWebView.getUrl().contains("app_pay.html")) {
                    mWebView.goBack();
                } else if (mWebView.getUrl().contains("qrcodeSyscode")) {
                    finish();
                } else {
                    mWebView.goBack(); // goBack()表示返回webView的上一页面
                }
            } else {
                finish();
            }
        }
    }

    /**
     * treeView动画
     *
     * @param expand
     */
    private void treeViewAnimator(boolean expand) {
        // Starting from the current translation lets a toggle continue from wherever the views
        // sit, even mid-animation.
        float fromYDelta = park_all_bottom_title_rl.getTranslationY();
        float fromYBottomDelta = park_bottom_title_rl.getTranslationY();
        if (expand) {
            // Expanding slides both views back to their laid-out position over 200 ms; the panel
            // is made visible at the start so it shows while sliding in.
            ObjectAnimator a = ObjectAnimator.ofFloat(park_all_bottom_title_rl, "translationY", fromYDelta, 0);
            a.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    park_all_bottom_title_rl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    park_all_bottom_title_rl.setVisibility(View.VISIBLE);
                    park_bottom_title_rl.setImageResource(R.drawable.arrow_downs);


                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ObjectAnimator a2 = ObjectAnimator.ofFloat(park_bottom_title_rl, "translationY", fromYBottomDelta, 0);
            a2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    park_all_bottom_title_rl.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    park_bottom_title_rl.setImageResource(R.drawable.arrow_ups);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            AnimatorSet s = new AnimatorSet();
            s.play(a).with(a2);
            s.setDuration(200); //动画持续时间（毫秒）
            s.start();
        } else {
            //从现有的位置到TreeView height位置动画
            float relativeHeight = park_all_bottom_title_rl.getHeight();
            ObjectAnimator b = ObjectAnimator.ofFloat(park_all_bottom_title_rl, "translationY", fromYDelta, -relativeHeight);
            b.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE rather than GONE keeps the panel's layout space, so the next
                    // expand slides back to the same place.
                    park_all_bottom_title_rl.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ObjectAnimator b2 = ObjectAnimator.ofFloat(park_bottom_title_rl, "translationY", fromYBottomDelta, -relativeHeight);
            b2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    park_bottom_title_rl.setImageResource(R.drawable.arrow_downs);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            AnimatorSet s2 = new AnimatorSet();
            s2.play(b).with(b2);
            s2.setDuration(200); //动画持续时间（毫秒）
            s2.start();
        }
    }


    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().contains("app_pay.html")) {
                mWebView.goBack();
            } else if (mWebView.getUrl().contains("qrcodeSyscode")) {
                finish();
            } else {
                mWebView.goBack(); // goBack()表示返回webView的上一页面
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map logic pauses and resumes with the screen, and is released in onDestroy through
        // onDestory.
        ParkLocationBussiness.getIns().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ParkLocationBussiness.getIns().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ParkLocationBussiness.getIns().onDestory();
    }


}
