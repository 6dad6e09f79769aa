/*
 * Loads one service by the id from the intent with a POST to home_view, parses it into
 * RepairedServiceBean and fills the detail views and the picture banner. A location listener
 * started in onCreate keeps the user's latest position for the map dialog, and onDestroy stops it.
 * repairedServiceBean stays null until a response with an id arrives. Both buttons check it, so
 * they act only on a loaded service. The call button asks for confirmation before it dials the
 * contact number.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.BannerAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.BannerBean;
import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MapDialog;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.TextHintView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务详情
 * Detail of one repair or housekeeping service, identified by the "id" extra (home_view): the
 * pictures as a banner, the service's text, a call button and a map button.
 */
public class HomeServiceDetailActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private RollPagerView rollPagerView;
    private LinearLayout lay_contains;
    private TextView tv_service_title;
    private TextView tv_service_type;
    private TextView tv_service_tohome;
    private TextView tv_service_area;
    private TextView tv_service_address;
    private TextView tv_service_person;
    private TextView tv_service_phone;
    private TextView tv_service_date;
    private TextView tv_service_content;
    private ImageView iv_service_call;
    private ImageView iv_service_map;

    private String id;
    private KProgressHUD kProgressHUD;
    private RepairedServiceBean repairedServiceBean;
    /**
     * Rebuilt from the service's image addresses each time the detail is shown.
     */
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    /**
     * The user's position, 0 until the first successful fix.
     */
    private double startLat;
    private double startLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_service_detail);
        // A missing extra puts null under "id" in the request map.
        id = getIntent().getStringExtra("id");
        rollPagerView = getView(R.id.rollPagerView);
        lay_contains = getView(R.id.lay_contains);
        tv_service_title = getView(R.id.tv_service_title);
        tv_service_type = getView(R.id.tv_service_type);
        tv_service_tohome = getView(R.id.tv_service_tohome);
        tv_service_area = getView(R.id.tv_service_area);
        tv_service_address = getView(R.id.tv_service_address);
        tv_service_person = getView(R.id.tv_service_person);
        tv_service_phone = getView(R.id.tv_service_phone);
        tv_service_date = getView(R.id.tv_service_date);
        tv_service_content = getView(R.id.tv_service_content);
        iv_service_call = getView(R.id.iv_service_call);
        iv_service_map = getView(R.id.iv_service_map);
        iv_service_call.setOnClickListener(this);
        iv_service_map.setOnClickListener(this);

        kProgressHUD = KProgressHUD.create(this);
        // The request and the location listener run independently; the map button uses whatever
        // position is known at the moment it is tapped.
        requestDetail();

        LocationUtils.getInstance().init(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 marks a successful fix; a failed fix leaves the last known position
                // unchanged.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    startLng = aMapLocation.getLongitude();
                    startLat = aMapLocation.getLatitude();
                }
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("服务详情");
    }

    private void requestDetail() {
        kProgressHUD.show();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.home_view, map, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                // Dismissed first on both paths, so the progress overlay never stays up.
                kProgressHUD.dismiss();
                repairedServiceBean = JsonUtil.fetchRepaired(response);
                // fetchRepaired never fails: a bean without an id means the response held no
                // service.
                if (TextUtils.isEmpty(repairedServiceBean.getId())) {
                    repairedServiceBean = null;
                    ToastUtil.show("该服务不存在");
                    return;
                }
                // The detail area is made visible only after a valid service has been parsed.
                lay_contains.setVisibility(View.VISIBLE);
                setServiceInfo();
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    private void setServiceInfo() {
        addRollPageViewBanner();
        tv_service_title.setText(repairedServiceBean.getTitle());
        tv_service_type.setText(repairedServiceBean.getSubType());
        // Only the string "1" means on-site service; any other value, null included, shows the
        // in-store label.
        tv_service_tohome.setText("1".equals(repairedServiceBean.getIsToHome()) ? "上门服务" : "到店服务");
        tv_service_area.setText(repairedServiceBean.getArea());
        tv_service_address.setText(repairedServiceBean.getAddress());
        tv_service_person.setText(repairedServiceBean.getContactPerson());
        tv_service_phone.setText(repairedServiceBean.getContactNo());
        tv_service_date.setText(repairedServiceBean.getCreateDate());
        tv_service_content.setText(repairedServiceBean.getContent());
    }

    /**
     * The banner shows the service's pictures; without pictures it is hidden.
     */
    private void addRollPageViewBanner() {
        // Cleared first, so showing the detail again does not duplicate pictures.
        bannerBeanList.clear();
        if (repairedServiceBean.getImgList() != null) {
            for (String url : repairedServiceBean.getImgList()) {
                bannerBeanList.add(new BannerBean(url));
            }
        }
        if (bannerBeanList.size() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);
            TextHintView textHintView = new TextHintView(this);
            textHintView.setGravity(Gravity.RIGHT);
            rollPagerView.setHintView(textHintView);
            // Pages change every 3000 ms, with the text hint placed on the right.
            rollPagerView.setPlayDelay(3000);
            rollPagerView.setAdapter(new BannerAdapter(rollPagerView, HomeServiceDetailActivity.this, bannerBeanList));
        } else {
            rollPagerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons do nothing before the detail has loaded.
        if (repairedServiceBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_service_call:
                // Final so the dialog's button callback dials the number read when the dialog was
                // built.
                final String tel = repairedServiceBean.getContactNo();
                final MyAlertDialog dialog = new MyAlertDialog(this).builder();
                dialog.setTitle(getResources().getString(R.string.warn));
                dialog.setMsg("您确定要拨打" + tel + "吗？");
                dialog.setPositiveButton(getResources().getString(R.string.boda), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhoneUtils.callPhone(HomeServiceDetailActivity.this, tel);
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
                break;
            case R.id.iv_service_map:
                MapDialog mapDialog = new MapDialog(this);
                // The coordinates are passed as strings by concatenation, e.g. 34.6 becomes
                // "34.6"; before any fix both are "0.0".
                mapDialog.setInfo(startLat + "", startLng + "", repairedServiceBean.getAddress());
                mapDialog.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the LocationUtils updates started in onCreate.
        LocationUtils.getInstance().stopLocation();
    }
}
