/*
 * Screen for creating or editing a travel service listing: a form of text fields, a date picker, a
 * picture grid of up to six entries and an agreement checkbox. The intent extra isPublish picks
 * the mode: 0 starts with an empty grid, and 1 loads the entry named by the id extra, fills the
 * form and rebuilds the grid from its saved images. Confirming checks the network and every
 * required field, then uploadFiles sends only local pictures, merges the returned URLs with the
 * kept server URLs into mImgUrls and calls publishInfo, which posts the form. mPicList is shared
 * by the grid adapter, the picture selector, the full-size viewer and the upload step. A location
 * callback keeps lng and lat current, and publishInfo sends them with the form.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.GridViewAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.TravelServiceBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.constants.PictureSelectorConfig;
import com.TalraVik.lyg.date.TimeViewDialog;
import com.TalraVik.lyg.event.ServiceRefreshEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.NetWorkUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.GridViewForScrollView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishTravelServiceActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener,View.OnTouchListener {


    private EditText  editJingdianmingcheng;
    private EditText  editJingdiantese;
    private EditText tvFjingdiandizhi;
    private TextView  editTravelDate;
    private EditText  editTravelPrice;
    private EditText  editTravelPhone;
    private EditText  editTravelJianjie;
    private TextView id_editor_detail_font_count;
    /**
     * Holds server URLs and local compressed file paths side by side; the "http" prefix is the
     * only thing uploadFiles and appendOldUrl use to tell them apart.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Local paths waiting for upload, cleared and rebuilt on each uploadFiles call so retries
     * don't collect duplicates.
     */
    private ArrayList<String> mLocalPicList = new ArrayList<>();
    private ImageView ivQuerenfabu;

    private GridViewAdapter mGridViewAddImgAdapter;
    private GridViewForScrollView iv_gridView_pic;
    /**
     * Comma-joined image URLs, assigned just before publishInfo runs and sent only when non-empty.
     */
    private String mImgUrls = "";
    private KProgressHUD kProgressHUD;
    /**
     * Both coordinates stay 0.0 until a successful fix arrives, so publishInfo can send "0.0" for
     * each.
     */
    private double lng;
    private double lat;
    private String location;
    /**
     * 0 creates a new entry and 1 edits an existing one; only 1 adds the id to the request and
     * posts a refresh event on success.
     */
    private int isPublish=0;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_travel_service);
        editJingdianmingcheng = (EditText) findViewById(R.id.edit_jingdianmingcheng);
        editJingdiantese = (EditText) findViewById(R.id.edit_jingdiantese);
        tvFjingdiandizhi = (EditText) findViewById(R.id.tv_fjingdiandizhi);
        editTravelDate = (TextView)findViewById(R.id.edit_travel_date);
        editTravelPrice = (EditText)findViewById(R.id.edit_travel_price);
        editTravelPhone = (EditText) findViewById(R.id.edit_travel_phone);
        editTravelJianjie = (EditText)findViewById(R.id.edit_travel_jianjie);
        ivQuerenfabu = (ImageView) findViewById(R.id.iv_querenfabu);
        id_editor_detail_font_count = (TextView)findViewById(R.id.id_editor_detail_font_count);
        ivQuerenfabu.setOnClickListener(this);
        editTravelDate.setOnClickListener(this);
        editTravelJianjie.setOnTouchListener(this);
        iv_gridView_pic = (GridViewForScrollView) findViewById(R.id.iv_gridView_pic);
        kProgressHUD = KProgressHUD.create(this);
        editTravelPhone.setText(UserInfo.getPhone());
        // Puts the cursor after the prefilled phone number; in edit mode the saved number later
        // replaces it.
        editTravelPhone.setSelection(UserInfo.getPhone().length());
        isPublish = getIntent().getIntExtra("isPublish",0);
        id = getIntent().getStringExtra("id");
        // In edit mode the picture grid is built once the existing entry's request answers, so it
        // starts from the saved image list.
        if(isPublish==0){
            initGridView();
        }else {
            requestTravelDetail();
        }
        // Fields change only when a fix is non-null and its error code is 0, so a failed fix keeps
        // the last good values; updates are stopped in onDestroy.
        LocationUtils.getInstance().init(PublishTravelServiceActivity.this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        location = aMapLocation.getProvince()+aMapLocation.getCity();
                        lng = aMapLocation.getLongitude();
                        lat = aMapLocation.getLatitude();
                    }
                }
            }
        });
        editTravelJianjie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 800, e.g. 35 characters gives "35/800"; the
                // count is shown but not enforced here.
                int length = s.length();
                id_editor_detail_font_count.setText(length+"/800");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // These views are assigned after everything else but must exist before checkIsEmpty reads
        // cb_register on confirm.
        cb_register = (CheckBox) findViewById(R.id.cb_register);
        tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);
        tv_register_protocol.setOnClickListener(this);
    }

    /**
     * Confirm validates and submits, the date field opens a time dialog, and the protocol link
     * opens a text screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_querenfabu:
                // The network check runs first, so an offline tap shows a toast and never runs
                // validation.
                if (!NetWorkUtils.networksConnect(this)) {
                    ToastUtil.show("网络不给力哦！");
                    return;
                }
                // checkIsEmpty rejects an empty picture list, so a valid form always goes through
                // uploadFiles, which calls publishInfo itself once image URLs are known.
                if(checkIsEmpty()){
                    if (mPicList.size() > 0) {
                        uploadFiles();
                    } else {
                        publishInfo();
                    }
                }
                break;
            case R.id.edit_travel_date:
                TimeViewDialog timeViewDialog = new TimeViewDialog(PublishTravelServiceActivity.this);
                timeViewDialog.builder();
                timeViewDialog.setCanceledOnTouchOutside(true);
                timeViewDialog.show();
                // The chosen time is shown as a toast and written into the date field, which
                // checkIsEmpty requires to be non-empty.
                timeViewDialog.setSelectTimeCallback(new TimeViewDialog.ISelectTimeCallback() {
                    @Override
                    public void onTimeSelectChanged(String time) {
                        ToastUtil.show(time);
                        editTravelDate.setText(time);
                    }
                });
                break;
            case R.id.tv_register_protocol:
                //发布免责协议
                Bundle bundle = new Bundle();
                bundle.putString("helpFlag", "8");
                launchActivity(SpanTextActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.fabulvyoufuwu);
    }

    //发布
    private void publishInfo() {

        // uploadFiles may already have shown the HUD before calling here, so it is shown only when
        // hidden.
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> map = new HashMap<>();

        // Only edit mode sends the entry id; create mode sends everything else the same way.
        if(isPublish == 1){
            map.put("id",id);
        }
        map.put("userId", UserInfo.getUserId());
        map.put("isPhone","1");
        map.put("title", editJingdianmingcheng.getText().toString());
        map.put("subTitle", editJingdiantese.getText().toString());
        map.put("address",tvFjingdiandizhi.getText().toString());
        map.put("serviceType","1");
        map.put("openTime",editTravelDate.getText().toString());
        map.put("price",editTravelPrice.getText().toString());
        map.put("content",editTravelJianjie.getText().toString());
        map.put("tel",editTravelPhone.getText().toString());
        map.put("lng",lng+"");
        map.put("lat",lat+"");
        if (!TextUtils.isEmpty(mImgUrls))
            map.put("imgUrl", mImgUrls);
        // onResponse does not parse the result, so any reply that reaches it is treated as
        // success. Edit mode posts ServiceRefreshEvent(0) for subscribers, and both modes close
        // the screen.
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_save, map, new CallbackOk() {
            @Override
            public void onResponse(String result) {

                if (kProgressHUD != null && kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
                if(isPublish ==1){
                        ToastUtil.show("修改成功");
                        EventBus.getDefault().post(new ServiceRefreshEvent(0));
                }else {
                    ToastUtil.show("发布成功");
                }
                finish();
            }

            // On failure the HUD closes and the screen stays open with its input, so the user can
            // tap confirm again.
            @Override
            public void onErrorMessage(int code, String error) {
                ToastUtil.show(error);
                if (kProgressHUD != null && kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
            }
        });
    }

    //上传图片文件
    private void uploadFiles() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> textMap = new HashMap<>();
        textMap.put("type", "2");
        Map<String, String> fileMap = new HashMap<>();
        mLocalPicList.clear();
        for (int i = 0; i < mPicList.size(); i++) {
            if (!mPicList.get(i).startsWith("http")) {
                mLocalPicList.add(mPicList.get(i));
            }
        }
        // With no local paths, e.g. an edit that only kept server images, nothing is uploaded and
        // mImgUrls is just the kept URLs.
        if (mLocalPicList.size() == 0) {
            mImgUrls = appendOldUrl();
            publishInfo();
            return;
        }
        // Local files are keyed by index, so two paths become "file0" and "file1".
        for (int i = 0; i < mLocalPicList.size(); i++) {
            fileMap.put("file" + i, mLocalPicList.get(i));
        }
        HttpUtil.getDefault().doPostAsync(URLUtils.appFileUpload, textMap, fileMap, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                // Expects a body shaped like {"data":{"imgUrls":[...]}}; a missing key throws
                // JSONException, which shows a toast and hides the HUD without publishing.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray imgUrls = data.getJSONArray("imgUrls");
                    // New URLs are joined with commas, then the old URLs are appended. For
                    // example, new ["a","b"] and old "h1,h2" give "a,b,h1,h2".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < imgUrls.length(); i++) {
                        String img = (String) imgUrls.get(i);
                        stringBuffer.append(img).append(",");
                    }
                    String oldUrls = appendOldUrl();
                    // The trailing comma is removed only when no old URLs follow; otherwise it
                    // separates the two parts. For example, new ["a"] with no old URLs becomes
                    // "a," and then "a".
                    if (oldUrls.length() == 0 && stringBuffer.length() > 0) {
                        stringBuffer.setLength(stringBuffer.length() - 1);
                    }
                    stringBuffer.append(oldUrls);
                    mImgUrls = stringBuffer.toString();
                    publishInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("上传照片失败，请重试");
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onErrorMessage(int code, String error) {
                ToastUtil.show("上传照片失败，请重试");
                // The upload failed, so nothing is published; the next confirm tap rebuilds the
                // local list from mPicList.
                mLocalPicList.clear();
                kProgressHUD.dismiss();
            }
        });
    }

    //以拼接上之前的图片地址
    private String appendOldUrl() {
        // Collects server URLs in list order with commas only between them, e.g. ["h1",
        // "/sd/x.jpg", "h2"] gives "h1,h2"; with none it returns "".
        StringBuffer oldUrl = new StringBuffer();
        for (int i = 0; i < mPicList.size(); i++) {
            if (mPicList.get(i).startsWith("http")) {
                // A comma separates this entry from any old URL already added.
                if (oldUrl.length() > 0) {
                    oldUrl.append(",");
                }
                oldUrl.append(mPicList.get(i));
            }
        }
        return oldUrl.toString();
    }

    private boolean checkIsEmpty() {

      // Checks run in form order and stop at the first failure, showing one message per tap:
      // pictures, then each text field, then the agreement checkbox.
      if (mPicList.size() == 0) {
        ToastUtil.makeCenterToast(R.string.bixushangchuantupian);
        return false;
    }
        if (TextUtils.isEmpty(editJingdianmingcheng.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.shurujingdianmingcheng);
            return false;
        }
        if (TextUtils.isEmpty(editJingdiantese.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.shrujingdiantese);
            return false;
        }
        if (TextUtils.isEmpty(tvFjingdiandizhi.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.shurudizhi);
            return false;
        }
        if (TextUtils.isEmpty(editTravelDate.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.xuanzekaifangshijian);
            return false;
        }
        if (TextUtils.isEmpty(editTravelPrice.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.shurujiage);
            return false;
        }
        if (TextUtils.isEmpty(editTravelPhone.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.qingshurulianxidianhua);
            return false;
        }
        if (TextUtils.isEmpty(editTravelJianjie.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.shurujingdianjianjie);
            return false;
        }
        if (!cb_register.isChecked()) {
            ToastUtil.show(R.string.gouxuanmianzexieyi);
            return false;
        }
        return true;
    }


    private void initGridView() {
        // The adapter receives the mPicList reference, so when requestTravelDetail replaces the
        // list this method must run again to bind the new one.
        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
        iv_gridView_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last child is taken as the add slot. With six pictures it opens the viewer
                // instead; otherwise the selector allows the remaining count, e.g. four pictures
                // allow two more.
                if (position == parent.getChildCount() - 1) {
                    if (mPicList.size() == 6) {
                        viewPluImg(position);
                    } else {
                        selectPic(6 - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
    }

    //查看大图
    private void viewPluImg(int position) {
        // Request code 10 is matched in onActivityResult, where result code 11 returns the
        // viewer's edited list.
        Intent intentPlusImage = new Intent(PublishTravelServiceActivity.this, PlusImageActivity.class);
        intentPlusImage.putStringArrayListExtra("img_list", mPicList);
        intentPlusImage.putExtra("position", position);
        startActivityForResult(intentPlusImage, 10);
    }

    private void selectPic(int i) {
        // The selector's result comes back to onActivityResult under request code 188, with i as
        // the most pictures to choose.
        PictureSelectorConfig.initMultiConfig(this, i);
    }

    private void refreshAdapter(List<LocalMedia> images) {
        for (LocalMedia image : images) {
            // Only compressed images are added, by their compressed path; others are skipped. A
            // new adapter is set after each added image.
            if (image.isCompressed()) {
                String pic = image.getCompressPath();
                mPicList.add(pic);
                mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
                iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: picture selector request
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(images);
        }
        if (requestCode == 10) {
            if (resultCode == 11) {
                // The list is cleared and refilled in place rather than replaced, so the adapter
                // holding the same reference sees the change when notified.
                ArrayList<String> list = data.getStringArrayListExtra("img_list");
                mPicList.clear();
                mPicList.addAll(list);
                mGridViewAddImgAdapter.notifyDataSetChanged();
            }
        }
    }

    private CheckBox cb_register;
    private TextView tv_register_protocol;
    /**
     * Fills every form field from the saved entry, replaces mPicList with its image list and then
     * binds the grid to it. On error the grid is still built, on an empty list, so pictures can be
     * added.
     */
    private void requestTravelDetail() {
        Map<String,String> params = new HashMap<>();
        params.put("id",id);
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_view, params, new CallbackOk() {
            @Override
            public void onResponse(String result) {
                TravelServiceBean travelServiceBean= JsonUtil.fetchTravelDetail(result);
                editJingdianmingcheng.setText(travelServiceBean.getTitle());
                editJingdiantese.setText(travelServiceBean.getSubTitle());
                tvFjingdiandizhi.setText(travelServiceBean.getAddress());
                editTravelDate.setText(travelServiceBean.getOpenTime());
                editTravelPrice.setText(travelServiceBean.getPrice());
                editTravelPhone.setText(travelServiceBean.getTel());
                editTravelJianjie.setText(travelServiceBean.getContent());
                mPicList=travelServiceBean.getImgList();
                initGridView();
            }

            @Override
            public void onErrorMessage(int code, String error) {
                ToastUtil.show(error);
                initGridView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates started by the listener set up in onCreate.
        LocationUtils.getInstance().stopLocation();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.edit_travel_jianjie:
                if (canVerticalScroll(editTravelJianjie)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Difference is content height minus visible height. With a layout 600 high, a view 300
        // high and padding 20 above and below, the visible part is 260 and the difference 340. A
        // difference of exactly 0 never scrolls.
        if(scrollDifference == 0) {
            return false;
        }

        // With a difference of 340, scrollY 0 gives 0 < 339, true. With content shorter than the
        // view, e.g. a difference of -100, scrollY 0 gives neither 0 > 0 nor 0 < -101, false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
