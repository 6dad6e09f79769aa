/*
 * Shows one travel service's details. It reads an id from the launching intent, posts it to the
 * detail endpoint, parses the JSON "data" object into a TravelServiceBean, and fills the text
 * views and image banner from that bean. A location listener started in onCreate stores the device
 * coordinates in startLat and startLng as fixes arrive, and the map button later passes them with
 * the service address to a MapDialog. The call and map buttons both read travelServiceBean, which
 * stays null until a response parses fully, so neither does anything before then or after a parse
 * failure.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.BannerAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.BannerBean;
import com.TalraVik.lyg.bean.TravelServiceBean;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelServiceDetailActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout backLayout;
    private RollPagerView rollPagerView;
    /**
     * Banner items built from the parsed image URLs; the banner adapter is given this same list.
     */
    private List<BannerBean> bannerBeanList=new ArrayList<>();

    private TextView tv_travel_title;
    private TextView tv_travel_des;
    private TextView tv_travel_address;
    private TextView tv_travel_time;
    private TextView tv_travel_jiage;
    private TextView tv_travel_content;
    private ImageView iv_travel_call;
    private ImageView imgMap;

    /**
     * Service id from the intent extra "id", sent as the only request parameter; null if the
     * launching intent has no such extra.
     */
    private String id;
    private KProgressHUD kProgressHUD;
    /**
     * Coordinates of the last successful fix from the location listener; both stay 0.0 until the
     * first fix with error code 0 arrives.
     */
    private double startLat;
    private double startLng;
    /**
     * Null until a detail response parses completely, and set back to null when parsing fails; the
     * click handlers check it before use.
     */
    private TravelServiceBean travelServiceBean;
    private LinearLayout lay_contains;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_service_detail);
        // Lets the layout draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        id=getIntent().getStringExtra("id");
        Toolbar toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle("");
        backLayout=findViewById(R.id.backLayout);
        rollPagerView=findViewById(R.id.rollPagerView);
        tv_travel_title=findViewById(R.id.tv_travel_title);
        tv_travel_des=findViewById(R.id.tv_travel_des);
        tv_travel_address=findViewById(R.id.tv_travel_address);
        tv_travel_time=findViewById(R.id.tv_travel_time);
        tv_travel_jiage=findViewById(R.id.tv_travel_jiage);
        tv_travel_content=findViewById(R.id.tv_travel_content);
        imgMap=findViewById(R.id.tv_home_map);
        iv_travel_call=findViewById(R.id.iv_travel_call);
        lay_contains=findViewById(R.id.lay_contains);
        backLayout.setOnClickListener(this);
        imgMap.setOnClickListener(this);
        iv_travel_call.setOnClickListener(this);

        kProgressHUD=KProgressHUD.create(this);
        // The detail request and the location listener run independently, so the map dialog uses
        // whatever coordinates are stored when it is clicked.
        requestTravelDetail();

        LocationUtils.getInstance().init(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only fixes with error code 0 are kept; null or failed updates leave the previous
                // coordinates in place.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    startLng=aMapLocation.getLongitude();//定位success;
                    startLat=aMapLocation.getLatitude();
                }
            }
        });
    }



    private void requestTravelDetail() {
        // The HUD is dismissed in both callbacks, so it is hidden whether the request succeeds or
        // fails.
        kProgressHUD.show();
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_view, map, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                // The content container becomes visible as soon as any response arrives, even if
                // parsing then fails.
                lay_contains.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getJSONObject throws JSONException when "data" is missing or is not an
                    // object, which leads to the catch below.
                    JSONObject object=jsonObject.getJSONObject("data");
                    // The bean is assigned before its fields are read. A missing key throws
                    // JSONException, which clears the bean again and skips setTravelInfo.
                    travelServiceBean=new TravelServiceBean();
                    travelServiceBean.setTitle(object.getString("title"));
                    travelServiceBean.setSubTitle(object.getString("subTitle"));
                    travelServiceBean.setAddress(object.getString("address"));
                    travelServiceBean.setServiceType(object.getString("serviceType"));
                    travelServiceBean.setOpenTime(object.getString("openTime"));
                    travelServiceBean.setPrice(object.getString("price"));
                    travelServiceBean.setTel(object.getString("tel"));
                    travelServiceBean.setContent(object.getString("content"));
                    JSONArray array=object.getJSONArray("imgUrl");
                    ArrayList<String> strings=new ArrayList<>();
                    // Each element is turned into a string with toString, so a numeric element
                    // such as 5 is kept as "5".
                    for (int j = 0; j <array.length() ; j++) {
                        strings.add(array.get(j).toString());
                    }
                    travelServiceBean.setImgList(strings);
                    // Reached only when every key above has parsed, so the views are filled from a
                    // complete bean.
                    setTravelInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    travelServiceBean=null;
                    ToastUtil.show("数据解析失败");
                }
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Called only after a full parse, so travelServiceBean is non-null here; the phone number is
     * not shown but is read by the call button.
     */
    private void setTravelInfo(){
        addRollPageViewBanner();
        tv_travel_title.setText(travelServiceBean.getTitle());
        tv_travel_des.setText(travelServiceBean.getSubTitle());
        tv_travel_address.setText(travelServiceBean.getAddress());
        tv_travel_time.setText(travelServiceBean.getOpenTime());
        tv_travel_jiage.setText(travelServiceBean.getPrice());
        tv_travel_content.setText(travelServiceBean.getContent());

    }

    private void addRollPageViewBanner(){
        // With an empty image list the banner is left without an adapter or hint view.
        if(travelServiceBean.getImgList().size()>0){
            for (int i = 0; i <travelServiceBean.getImgList().size() ; i++) {
                // Each URL becomes one BannerBean, in the same order as the JSON array.
                bannerBeanList.add(new BannerBean(travelServiceBean.getImgList().get(i)));
            }
            TextHintView textHintView=new TextHintView(this);
            textHintView.setGravity(Gravity.RIGHT);
            rollPagerView.setHintView(textHintView);
            // Pages advance every 3000 ms, that is every 3 seconds.
            rollPagerView.setPlayDelay(3000);
            rollPagerView.setAdapter(new BannerAdapter(rollPagerView,TravelServiceDetailActivity.this,bannerBeanList));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backLayout:
                finish();
                break;
            case R.id.iv_travel_call:
                // Before the detail loads, or after a failed parse, the bean is null and the tap
                // does nothing.
                if(travelServiceBean!=null){
                    final String tel=travelServiceBean.getTel();
                    final MyAlertDialog dialog = new MyAlertDialog(this).builder();
                    dialog.setTitle(getResources().getString(R.string.warn));
                    dialog.setMsg("您确定要拨打" + tel + "吗？");
                    dialog.setPositiveButton(getResources().getString(R.string.boda), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dialing happens only from the positive button, using the same number
                            // shown in the dialog message.
                            PhoneUtils.callPhone(TravelServiceDetailActivity.this,tel);
                        }
                    });
                    dialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
                }
                break;
            case R.id.tv_home_map:
                if(travelServiceBean==null){
                    break;
                }
                MapDialog mapDialog=new MapDialog(this);
                // Coordinates are passed as strings built by concatenation, so 34.59 becomes
                // "34.59"; before any fix both are "0.0".
                mapDialog.setInfo(startLat+"",startLng+"",travelServiceBean.getAddress());
                mapDialog.show();
                break;
        }
    }
}
