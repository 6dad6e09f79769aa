/*
 * Edits an existing travel service, identified by the "id" intent extra. The form is filled from
 * the travel detail endpoint, and the user can change the fields, the date and up to six pictures.
 * Confirming checks every text field, uploads any new local pictures and then saves the whole form
 * with the same id. mPicList holds both remote URLs, which start with "http", and local compressed
 * paths. The detail response replaces it, the picture selector adds to it and the picture
 * management screen replaces its contents. Location fixes fill the address and coordinates only
 * while the address is blank, and location updates stop in onDestroy.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the confirm button and the date field, and dispatches on the
 * view id.
 */
public class UpdateTravelServiceActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {
    private EditText editJingdianmingcheng;
    private EditText editJingdiantese;
    private TextView tvFjingdiandizhi;
    private TextView editTravelDate;
    private EditText editTravelPrice;
    private EditText editTravelPhone;
    private EditText editTravelJianjie;
    private ImageView ivQuerenfabu;
    private KProgressHUD kProgressHUD;
    private GridViewAdapter mGridViewAddImgAdapter;                                            // 照片墙adapter
    private GridViewForScrollView iv_gridView_pic;
    /**
     * The grid adapter is built on this list object, so any code that assigns a new list to it
     * must also rebuild the adapter, as requestTravelDetail and refreshAdapter do.
     */
    private ArrayList<String> mPicList = new ArrayList<String>();                               //要上传的图片路径
    /**
     * Rebuilt on each upload from the entries of mPicList that do not start with "http".
     */
    private ArrayList<String> mLocalPicList = new ArrayList<String>();                          //要上传到服务器的本地图片路径
    /**
     * Comma-joined picture URLs sent as imgUrl. While it is empty, publishInfo leaves the imgUrl
     * key out of the request.
     */
    private String mImgUrls = "";
    /**
     * Sent both to load the details and with the save request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the layout named for publishing a travel service. The title bar text is set in
        // initializeTitleBar.
        setContentView(R.layout.activity_publish_travel_service);
        id = getIntent().getStringExtra("id");
        editJingdianmingcheng = findViewById(R.id.edit_jingdianmingcheng);
        editJingdiantese = findViewById(R.id.edit_jingdiantese);
        tvFjingdiandizhi = findViewById(R.id.tv_fjingdiandizhi);
        editTravelDate = findViewById(R.id.edit_travel_date);
        editTravelPrice = findViewById(R.id.edit_travel_price);
        editTravelPhone = findViewById(R.id.edit_travel_phone);
        editTravelJianjie = findViewById(R.id.edit_travel_jianjie);
        ivQuerenfabu = findViewById(R.id.iv_querenfabu);
        ivQuerenfabu.setOnClickListener(this);
        editTravelDate.setOnClickListener(this);
        iv_gridView_pic = findViewById(R.id.iv_gridView_pic);
        kProgressHUD = KProgressHUD.create(this);
        // The location fix fills the address only while it is empty, so the service's own address
        // and coordinates, once loaded, are kept.
        requestTravelDetail();
        //初始化定位
        LocationUtils.getInstance().init(this, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only error code 0 counts as a fix. Until one arrives or the details load, lat
                // and lng stay 0.0 and are sent as "0.0".
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && TextUtils.isEmpty(tvFjingdiandizhi.getText())) {
                    // Only the text view's value is sent as the address; this field just holds a
                    // copy.
                    location = aMapLocation.getProvince() + aMapLocation.getCity();
                    tvFjingdiandizhi.setText(location);
                    lat = aMapLocation.getLatitude();
                    lng = aMapLocation.getLongitude();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_querenfabu:       //确认发布
                // checkIsEmpty returns true when every field is filled, despite its name. On the
                // first blank field it has already shown that field's toast.
                if (!checkIsEmpty()) {
                    return;
                }
                // With any picture in the list, uploadFiles fills mImgUrls first and then calls
                // publishInfo, from the upload's callback when there are local pictures.
                if (mPicList.size() > 0) {
                    uploadFiles();
                } else {
                    publishInfo();
                }

                break;
            case R.id.edit_travel_date:     //选择时间
                // A new dialog is made on each tap. The chosen date is shown in a toast and copied
                // into the date field, which publishInfo sends as openTime.
                TimeViewDialog dialog = new TimeViewDialog(this);
                dialog.builder();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialog.setSelectTimeCallback(new TimeViewDialog.ISelectTimeCallback() {
                    @Override
                    public void onTimeSelectChanged(String date) {
                        ToastUtil.show(date);
                        editTravelDate.setText(date);
                    }
                });
                break;
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.fabulvyoufuwu);
    }

    private void publishInfo() {
        // When called after an upload the HUD is already up, so it is shown only if it is not
        // visible.
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> params = new HashMap<>();
        // The same id that loaded the details, taken from the launching intent.
        params.put("id", id);
        params.put("userId", UserInfo.getUserId());
        params.put("isPhone", "1");
        params.put("title", editJingdianmingcheng.getText().toString());
        params.put("subTitle", editJingdiantese.getText().toString());
        params.put("address", tvFjingdiandizhi.getText().toString());
        params.put("serviceType", "1");
        params.put("openTime", editTravelDate.getText().toString());
        params.put("price", editTravelPrice.getText().toString());
        params.put("content", editTravelJianjie.getText().toString());
        params.put("tel", editTravelPhone.getText().toString());
        // Uses the coordinates from the detail response or from a later location fix, turned into
        // Java's double text, so 120.5 becomes "120.5".
        params.put("lng", lng + "");
        params.put("lat", lat + "");
        if (!TextUtils.isEmpty(mImgUrls)) {
            params.put("imgUrl", mImgUrls);
        }

        HttpUtil.getDefault().doPostAsync(URLUtils.travel_save, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                if (kProgressHUD != null && kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
                ToastUtil.show("发布成功");
                finish();
            }

            @Override
            public void onErrorMessage(int resultCode, String errorMessage) {
                // Dismisses the HUD and keeps the form and mImgUrls as they are, so confirming
                // again retries the whole flow.
                ToastUtil.show("发布失败，稍后再试");
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Splits mPicList into local paths to upload and remote URLs to keep, builds mImgUrls from
     * both and then calls publishInfo.
     */
    private void uploadFiles() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("type", "2");
        Map<String, String> filesMap = new HashMap<>();
        // Cleared first so a retry after a failed upload does not list the same paths twice.
        mLocalPicList.clear();
        for (int i = 0; i < mPicList.size(); i++) {
            if (!mPicList.get(i).startsWith("http")) {
                mLocalPicList.add(mPicList.get(i));
            }
        }
        // With no new local picture there is nothing to upload, so the remote URLs are saved as
        // they are.
        if (mLocalPicList.size() == 0) {
            mImgUrls = TextUtils.join(",", mPicList);
            publishInfo();
            return;
        }
        for (int i = 0; i < mLocalPicList.size(); i++) {
            // Each local path goes under its own key, so two new pictures are sent as file0 and
            // file1.
            filesMap.put("file" + i, mLocalPicList.get(i));
        }
        HttpUtil.getDefault().doPostAsync(URLUtils.appFileUpload, fileParams, filesMap, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A missing "data" or "imgUrls" key makes getJSONObject or getJSONArray throw
                    // JSONException. The catch below then shows a toast and skips the save.
                    JSONArray imgUrls = data.getJSONArray("imgUrls");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < imgUrls.length(); i++) {
                        Object o = imgUrls.get(i);
                        stringBuffer.append((String) o);
                        stringBuffer.append(",");
                    }
                    for (int i = 0; i < mPicList.size(); i++) {
                        if (mPicList.get(i).startsWith("http")) {
                            stringBuffer.append(mPicList.get(i));
                            if (i != (mPicList.size() - 1)) {
                                stringBuffer.append(",");
                            }
                        }
                    }
                    mImgUrls = stringBuffer.toString();
                    publishInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("上传照片失败，请重试");
                    kProgressHUD.dismiss();
                }

            }

            @Override
            public void onErrorMessage(int resultCode, String errorMessage) {
                ToastUtil.show("上传照片失败，请重试");
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first blank one, showing its centred toast
     * and returning false. It returns true only when all seven text fields are filled. Pictures
     * are not required.
     */
    private boolean checkIsEmpty() {
        boolean isEmpty = true;
        if (TextUtils.isEmpty(editJingdianmingcheng.getText().toString())) {
            isEmpty = false;
            ToastUtil.makeCenterToast(R.string.qingshurubiaoti);
            return isEmpty;
        }
        if (TextUtils.isEmpty(editJingdiantese.getText().toString())) {
            isEmpty = false;
            ToastUtil.makeCenterToast(R.string.shrujingdiantese);
            return isEmpty;
        }
        if (TextUtils.isEmpty(tvFjingdiandizhi.getText().toString())) {
            isEmpty = false;
            ToastUtil.makeCenterToast(R.string.shurudizhi);
            return isEmpty;
        }
        if (TextUtils.isEmpty(editTravelDate.getText().toString())) {
            isEmpty = false;
            ToastUtil.makeCenterToast(R.string.xuanzekaifangshijian);
            return isEmpty;
        }
        if (TextUtils.isEmpty(editTravelPrice.getText().toString())) {
            isEmpty = false;
            ToastUtil.makeCenterToast(R.string.shurujiage);
            return isEmpty;
        }
        if (TextUtils.isEmpty(editTravelPhone.getText().toString())) {
            isEmpty = false;
            ToastUtil.makeCenterToast(R.string.qingshurulianxidianhua);
            return isEmpty;
        }

        if (TextUtils.isEmpty(editTravelJianjie.getText().toString())) {
            isEmpty = false;
            ToastUtil.makeCenterToast(R.string.shurujingdianjianjie);
            return isEmpty;
        }
        return isEmpty;
    }


    /**
     * Called only after the detail response has replaced mPicList, so the adapter wraps that list
     * and the click handler reads its current size.
     */
    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(UpdateTravelServiceActivity.this, mPicList);
        iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
        iv_gridView_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // 如果是最后一个可能是添加按钮需要额外处理
                if (position == parent.getChildCount() - 1) {
                    //最多添加6张，如果小于6张弹出添加图片窗口，等于6张弹出图片管理窗口
                    if (mPicList.size() == 6) {
                        viewPluImg(position);
                    } else {
                        // Asks the selector only for the remaining slots, so with 4 pictures it
                        // allows 6 - 4 = 2 more.
                        selectPic(6 - mPicList.size());
                    }
                } else {
                    viewPluImg(position);
                }
            }
        });
    }

    /**
     * 查看大图
     *
     * @param position
     */
    private void viewPluImg(int position) {
        // Passes the whole list and the tapped index. The reply comes back with request code 10
        // and result code 11, which onActivityResult handles.
        Intent intent = new Intent(UpdateTravelServiceActivity.this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        startActivityForResult(intent, 10);
    }

    private void selectPic(int maxCount) {
        //maxCount 最大张数
        PictureSelectorConfig.initMultiConfig(UpdateTravelServiceActivity.this, maxCount);
    }

    /**
     * Only compressed items are added, using their compressed path, and other items are dropped.
     * The adapter is recreated for each added picture over the same list.
     */
    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            //被压缩后的图片路径
            if (localMedia.isCompressed()) {
                String compressPath = localMedia.getCompressPath();
                mPicList.add(compressPath);
                //压缩后显示
                mGridViewAddImgAdapter = new GridViewAdapter(UpdateTravelServiceActivity.this, mPicList);
                iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 188: 图片选择返回
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(picList);

        }
        // 10/11: 图片管理页面返回
        if (requestCode == 10 && resultCode == 11) {
            // Replaces the list's contents in place and keeps the list object the adapter already
            // holds, so notifyDataSetChanged is enough to refresh the grid.
            ArrayList<String> picList = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(picList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }

    private String location;
    /**
     * lat and lng are set by the detail response and by any location fix that arrives while the
     * address is blank. Whichever of these runs last before saving decides what publishInfo sends.
     */
    private double lat;
    private double lng;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates so the listener no longer writes to this activity's views after it is
        // destroyed.
        LocationUtils.getInstance().stopLocation();
    }

    /**
     * Loads the record for id and fills every text field, the coordinates and the picture list.
     * The error callback does nothing, so on failure the form stays unfilled and the grid gets no
     * adapter.
     */
    private void requestTravelDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_view, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                TravelServiceBean travelServiceBean = JsonUtil.fetchTravelDetail(response);
                editJingdianmingcheng.setText(travelServiceBean.getTitle());
                editJingdiantese.setText(travelServiceBean.getSubTitle());
                tvFjingdiandizhi.setText(travelServiceBean.getAddress());
                lat = travelServiceBean.getLat();
                lng = travelServiceBean.getLng();
                editTravelDate.setText(travelServiceBean.getOpenTime());
                editTravelPrice.setText(travelServiceBean.getPrice());
                editTravelPhone.setText(travelServiceBean.getTel());
                editTravelJianjie.setText(travelServiceBean.getContent());
                // Replaces the list object rather than its contents, so the grid adapter has to be
                // created after this line, and initGridView does that next.
                mPicList = travelServiceBean.getImgList();
                initGridView();

            }

            @Override
            public void onErrorMessage(int resultCode, String errorMessage) {

            }
        });
    }
}
