/*
 * Runs the screen that creates or edits a service listing: it gathers a shop name, a service
 * subtype, an area, an address, an on-site flag, a phone number, detail text and up to six
 * pictures, then posts them as one form. onCreate reads the type, isPublish and id extras, asks
 * the server for subtypes to fill the type picker, and either builds an empty picture grid or
 * loads the existing record first. Confirming runs validation; then uploadFiles sends the local
 * pictures and merges the returned URLs with the remote ones, and from its callback publishInfo
 * posts the form. mPicList is shared by the grid adapter, the preview screen and the uploader.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.GridViewAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.bean.ServiceTypeBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.constants.PictureSelectorConfig;
import com.TalraVik.lyg.event.ServiceRefreshEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.NetWorkUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.DistrictDialog;
import com.TalraVik.lyg.view.GridViewForScrollView;
import com.TalraVik.lyg.view.ServiceTypeSheetDialog;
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

/**
 * 发布维修服务
 */

public class PublishRepairServiceActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener, View.OnTouchListener {

    private GridViewForScrollView iv_gridView_pic;
    private EditText editDianpuName;
    private TextView tvFuwuleixing, id_editor_detail_font_count;
    /**
     * Subtype id sent as subType; it is set by the type picker or by a loaded record, and
     * checkIsEmpty refuses to submit while it is empty.
     */
    private String serviceTypeID;
    private TextView tvFuwuquyu;
    private RadioGroup rgShifoushangmen;
    private RadioButton rb_shi, rb_fou;
    private EditText editAddress, editInputPhone, editFuwuxiangqing;
    private ImageView ivQuerenfabu;
    private CheckBox cb_register;

    private TextView tv_register_protocol;//注册协议点击查看跳转

    private KProgressHUD kProgressHUD;

    /**
     * Sent as isToHome; the radio listener sets it to "1" only when the checked button reads 是,
     * and to "0" otherwise.
     */
    private String mShangMen = "1";//默认上门是
    /**
     * Entries starting with http are treated as already uploaded remote pictures, and any other
     * entry as a local file path; the grid adapter, the preview result and the upload all work on
     * this list.
     */
    private ArrayList<String> mPicList = new ArrayList();//网络+本地url

    private GridViewAdapter mGridViewAddImgAdapter;
    /**
     * Comma-joined picture URLs sent as imgUrl; uploadFiles builds it just before it calls
     * publishInfo.
     */
    private String mImgUrls = "";//网络
    /**
     * Rebuilt from mPicList on each upload in list order, so its indexes match the file0, file1
     * ... keys of the request.
     */
    private ArrayList<String> mLocalPicList = new ArrayList<>();//本地
    private double lat, lng;//经纬
    /**
     * Value of the type extra; it is sent as serviceType, used to query subtypes, and chooses
     * which refresh event follows an edit.
     */
    private String mType;
    private ServiceTypeSheetDialog actionSheetDialog;
    private List<ServiceTypeBean> serviceTypeBeanList = new ArrayList<>();
    /**
     * onCreate treats any non-zero value as edit mode, while publishInfo sends the id and shows
     * the edit toast only when it equals 1.
     */
    private int isPublish;//1 修改
    private String id;//编辑必
    /**
     * Cap on pictures; initGridView and the grid click handler apply the same limit as the literal
     * 6.
     */
    public static final int MAX_SELECT_PIC_NUM = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_repair_service);

        iv_gridView_pic = (GridViewForScrollView) findViewById(R.id.iv_gridView_pic);
        editDianpuName = (EditText) findViewById(R.id.edit_dianpu_name);
        tvFuwuleixing = (TextView) findViewById(R.id.tv_fuwuleixing);
        tvFuwuquyu = (TextView) findViewById(R.id.tv_fuwuquyu);
        rgShifoushangmen = (RadioGroup) findViewById(R.id.rg_shifoushangmen);
        rb_shi = (RadioButton) findViewById(R.id.rb_shi);
        rb_fou = (RadioButton) findViewById(R.id.rb_fou);
        editAddress = (EditText) findViewById(R.id.edit_address);
        editInputPhone = (EditText) findViewById(R.id.edit_input_phone);
        editFuwuxiangqing = (EditText) findViewById(R.id.edit_fuwuxiangqing);
        id_editor_detail_font_count = (TextView) findViewById(R.id.id_editor_detail_font_count);
        ivQuerenfabu = (ImageView) findViewById(R.id.iv_querenfabu);

        tvFuwuleixing.setOnClickListener(this);
        tvFuwuquyu.setOnClickListener(this);
        ivQuerenfabu.setOnClickListener(this);

        editFuwuxiangqing.setOnTouchListener(this);

        // Prefills the contact field with the stored phone and puts the cursor after its last
        // character.
        if (!TextUtils.isEmpty(UserInfo.getPhone())) {
            editInputPhone.setText(UserInfo.getPhone());
            editInputPhone.setSelection(UserInfo.getPhone().length());
        }

        //是否上门监听
        rgShifoushangmen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // The choice is made by the button's label, so any label other than 是 maps to "0".
                if (rb.getText().toString().equals("是")) {
                    mShangMen = "1";
                } else {
                    mShangMen = "0";
                }
            }
        });

        //服务详情监听
        editFuwuxiangqing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter only shows the length against 800, e.g. 25 characters shows 25/800;
                // it does not stop longer input.
                int number = s.length();
                id_editor_detail_font_count.setText(number + "/800");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // One HUD serves every request here; each path shows it if it is not already showing and
        // dismisses it when its request ends.
        kProgressHUD = KProgressHUD.create(this);

        cb_register = (CheckBox) findViewById(R.id.cb_register);
        tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);

        tv_register_protocol.setOnClickListener(this);

        // mType must be read before listDictData runs, because that request sends it as the type
        // parameter.
        mType = getIntent().getStringExtra("type");
        isPublish = getIntent().getIntExtra("isPublish", 0);
        id = getIntent().getStringExtra("id");
        // This request and homeView are both asynchronous, so the subtype list may arrive before
        // or after the loaded record.
        listDictData();//服务类型

        // isPublish 0 starts a new entry with an empty picture grid. Any other value loads the
        // existing record first, and the grid is built once that request answers.
        if (isPublish == 0) {
            //选择图片
            initGridView();
        } else {
            //编辑
            homeView();
        }
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The title extra is used as a prefix, e.g. a title of 维修 gives 维修发布.
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(title + "发布");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fuwuleixing://服务类型
                // The picker exists only after listDictData succeeds, so taps before that, or
                // after a failed load, do nothing.
                if (actionSheetDialog == null) {
                    return;
                }
                actionSheetDialog.show();
                // The listener is set again on every tap; a chosen item replaces the label, turns
                // it black and stores its id for publishInfo.
                actionSheetDialog.setOnItemClickListener(new ServiceTypeSheetDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(String serviceTypeName, String serviceTypeId) {
                        tvFuwuleixing.setText(serviceTypeName);
                        tvFuwuleixing.setTextColor(Color.parseColor("#000000"));
                        serviceTypeID = serviceTypeId;
                    }
                });
                break;
            case R.id.tv_fuwuquyu://服务区域
                // A fresh district dialog is built per tap; only the chosen area name is kept, as
                // the label text that checkIsEmpty and publishInfo read.
                DistrictDialog districtDialog = new DistrictDialog(this);
                districtDialog.builder();
                districtDialog.setCancelable(true);
                districtDialog.setCanceledOnTouchOutside(true);
                districtDialog.show();
                districtDialog.setCurrentItem();
                districtDialog.setOnItemClickListener(new DistrictDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(String areaName) {
                        tvFuwuquyu.setText(areaName);
                        tvFuwuquyu.setTextColor(Color.parseColor("#000000"));
                    }
                });
                break;
            case R.id.iv_querenfabu://确认发布
                // Network is checked before validation, so an offline tap shows only the network
                // message.
                if (!NetWorkUtils.networksConnect(this)) {
                    ToastUtil.show("网络不给力哦！");
                    return;
                }
                if (checkIsEmpty()) {
                    // With pictures present the upload runs first and publishInfo is called from
                    // its callback.
                    if (mPicList.size() > 0) {
                        uploadFiles();
                    } else {
                        publishInfo();
                    }
                }

                break;
            case R.id.tv_register_protocol://注册协议点击查看
                // Opens SpanTextActivity with helpFlag set to "8" to show the agreement text.
                Bundle bundle = new Bundle();
                bundle.putString("helpFlag", "8");
                launchActivity(SpanTextActivity.class, bundle);
                break;

        }

    }

    //发布
    private void publishInfo() {
        // When reached from uploadFiles the HUD is already showing, so it is not shown a second
        // time.
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> params = new HashMap<>();
        // The record id is included only when isPublish is exactly 1.
        if (isPublish == 1) {
            params.put("id", id);
        }
        params.put("userId", UserInfo.getUserId());
        params.put("isPhone", "1");
        params.put("title", editDianpuName.getText().toString());
        params.put("serviceType", mType);
        params.put("subType", serviceTypeID);
        params.put("content", editFuwuxiangqing.getText().toString());
        params.put("area", tvFuwuquyu.getText().toString());
        params.put("address", editAddress.getText().toString());
        params.put("isToHome", mShangMen);
        // Both contact fields take the same phone text.
        params.put("contactPerson", editInputPhone.getText().toString());
        params.put("contactNo", editInputPhone.getText().toString());
        params.put("lng", lng + "");
        params.put("lat", lat + "");

        // imgUrl is left out of the form entirely when no URLs were built.
        if (!TextUtils.isEmpty(mImgUrls))
            params.put("imgUrl", mImgUrls);
        HttpUtil.getDefault().doPostAsync(URLUtils.home_save,
                params,
                new CallbackOk() {
                    @Override
                    public void onResponse(String response) {
                        // Any answer that reaches onResponse counts as success: the HUD closes, a
                        // toast matching the mode appears, and the screen finishes.
                        if (kProgressHUD != null && kProgressHUD.isShowing()) {
                            kProgressHUD.dismiss();
                        }
                        if (isPublish == 1) {
                            ToastUtil.show("修改成功");
                            // After an edit, type "1" posts refresh event 1 and type "3" posts
                            // refresh event 2; other types post no event.
                            if (mType.equals("1")) {
                                EventBus.getDefault().post(new ServiceRefreshEvent(1));
                            } else if (mType.equals("3")) {
                                EventBus.getDefault().post(new ServiceRefreshEvent(2));
                            }
                        } else {
                            ToastUtil.show("发布成功");
                        }
                        finish();
                    }

                    @Override
                    public void onErrorMessage(int errorCode, String errorMessage) {
                        // On failure the screen stays open with everything entered, so the user
                        // can tap confirm again.
                        ToastUtil.show(errorMessage);
                        kProgressHUD.dismiss();
                    }
                });
    }

    //上传文件
    private void uploadFiles() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> params = new HashMap<>();
        // The upload form carries type "1" alongside the files.
        params.put("type", "1");

        Map<String, String> files = new HashMap<>();
        // Cleared first so a retry does not repeat paths from an earlier attempt.
        mLocalPicList.clear();
        for (int i = 0; i < mPicList.size(); i++) {//网络+本地
            if (!mPicList.get(i).startsWith("http")) {
                mLocalPicList.add(mPicList.get(i));
            }
        }

        // When every picture is already remote, nothing is uploaded and the remote URLs go
        // straight to publishInfo.
        if (mLocalPicList.size() == 0) {//全网络上传
            mImgUrls = appendOldUrl();
            publishInfo();
            return;
        }

        for (int j = 0; j < mLocalPicList.size(); j++) {
            // Example: mPicList holding remote A, local x and remote B gives mLocalPicList [x] and
            // files {file0: x}; if the server returns [u1], mImgUrls becomes u1,A,B.
            files.put("file" + j, mLocalPicList.get(j));
        }

        HttpUtil.getDefault().doPostAsync(URLUtils.appFileUpload, params, files,
                new CallbackOk() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must hold data.imgUrls as an array of strings; any
                            // parse failure shows the retry toast and closes the HUD.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObjectData.getJSONArray("imgUrls");
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String urlName = (String) jsonArray.get(i);
                                // Joins the new URLs with commas, adding the comma only before the
                                // second and later entries.
                                if (stringBuffer.length() > 0) stringBuffer.append(",");
                                stringBuffer.append(urlName);
                            }
                            //添加旧网络
                            String oldUrl = appendOldUrl();
                            // New URLs come first and old remote ones after, so a mixed list is
                            // reordered; the comma goes in only when both parts are non-empty,
                            // e.g. an empty result with old list A gives just A.
                            if (stringBuffer.length() > 0 && oldUrl.length() > 0) stringBuffer.append(",");
                            stringBuffer.append(oldUrl);
                            mImgUrls = stringBuffer.toString();
                            publishInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show("上传照片失败，请重试");
                            kProgressHUD.dismiss();
                        }

                    }

                    @Override
                    public void onErrorMessage(int errorCode, String errorMessage) {
                        ToastUtil.show("上传照片失败，请重试");
                        // The pictures stay in mPicList, so tapping confirm again retries the
                        // whole upload.
                        mLocalPicList.clear();
                        kProgressHUD.dismiss();
                    }
                });
    }

    //追加网络地址
    private String appendOldUrl() {
        // Returns an empty string when no entry of mPicList starts with http.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mPicList.size(); i++) {
            if (mPicList.get(i).startsWith("http")) {
                // A comma separates this entry from any remote entry already added.
                if (stringBuffer.length() > 0)
                    stringBuffer.append(",");
                stringBuffer.append(mPicList.get(i));
            }
        }
        return stringBuffer.toString();
    }

    private boolean checkIsEmpty() {

        // Checks run in a fixed order and stop at the first failure, showing that field's message;
        // true means every field and the agreement box passed.
        if (mPicList.size() == 0) {
            ToastUtil.makeCenterToast(R.string.bixushangchuantupian);
            return false;
        } else if (TextUtils.isEmpty(editDianpuName.getText().toString())) {
            ToastUtil.makeCenterToast("请输入店铺名称");
            return false;
        } else if (TextUtils.isEmpty(serviceTypeID)) {
            ToastUtil.makeCenterToast(R.string.qingxuanfuwuleixing);
            return false;
        } else if (TextUtils.isEmpty(tvFuwuquyu.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.qingxuanfuwuquyu);
            return false;
        } else if (TextUtils.isEmpty(editAddress.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.shurudizhi);
            return false;
        } else if (TextUtils.isEmpty(editInputPhone.getText().toString())) {
            ToastUtil.show(R.string.input_number);
            return false;
        } else if (TextUtils.isEmpty(editFuwuxiangqing.getText().toString())) {
            ToastUtil.show(R.string.qingshurufuwuxiangqing);
            return false;
        } else if (!cb_register.isChecked()) {
            ToastUtil.show(R.string.gouxuanmianzexieyi);
            return false;
        } else return true;
    }


    //选择图片点击事件
    private void initGridView() {
        // The adapter holds this mPicList object, so after homeView swaps in a new list this
        // method must run again to bind it.
        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
        mGridViewAddImgAdapter.setMaxNum(6);
        iv_gridView_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the last visible child opens the picker only while fewer than six
                // pictures are held; with six, or on any other cell, the tapped position is
                // previewed.
                if (position == parent.getChildCount() - 1) {//最后一个item
                    if (mPicList.size() == 6) {
                        viewPluImg(position);
                        return;
                    }
                    // Only the free slots may be picked, e.g. 2 pictures held allows up to 4 more.
                    selectPic(6 - mPicList.size());//选择图片
                } else {
                    viewPluImg(position);//查看图片
                }
            }
        });

    }

    private void viewPluImg(int position) {
        // The preview gets the full list and the tapped position under request code 10;
        // onActivityResult reads the list back when it returns result code 11.
        Intent intent = new Intent(this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        startActivityForResult(intent, 10);
    }

    /**
     * Opens multi-select limited to the given count; onActivityResult treats request code 188 as
     * the selection result.
     */
    private void selectPic(int canSelectPicMaxNum) {
        //多图片选择
        PictureSelectorConfig.initMultiConfig(this, canSelectPicMaxNum);
    }

    private void refreshAdapter(List<LocalMedia> list) {
        for (LocalMedia media : list) {
            // Only compressed items are added, by their compressed path; uncompressed selections
            // are dropped.
            if (media.isCompressed()) {//压缩
                String path = media.getCompressPath();
                mPicList.add(path);
                // A new adapter is built and set after each added path, each one bound to the same
                // mPicList.
                mGridViewAddImgAdapter = new GridViewAdapter(PublishRepairServiceActivity.this, mPicList);
                mGridViewAddImgAdapter.setMaxNum(MAX_SELECT_PIC_NUM);
                iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择照片结果回调
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(selectList);
        }
        //点击回调
        if (requestCode == 10 && resultCode == 11) {
            ArrayList<String> listYs = data.getStringArrayListExtra("img_list");
            // Contents are replaced in place rather than by assigning a new list, so the adapter's
            // reference stays valid for notifyDataSetChanged.
            mPicList.clear();
            mPicList.addAll(listYs);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared location singleton when this screen is destroyed.
        LocationUtils.getInstance().stopLocation();
    }

    //编辑初始化
    private void homeView() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> params = new HashMap();
        params.put("id", id);

        HttpUtil.getDefault().doPostAsync(URLUtils.home_view,
                params,
                new CallbackOk() {
                    @Override
                    public void onResponse(String response) {
                        kProgressHUD.dismiss();
                        // Fills each field from the parsed record; the type label turns black as
                        // if the subtype had been picked by hand.
                        RepairedServiceBean bean = JsonUtil.fetchRepaired(response);
                        editDianpuName.setText(bean.getTitle());
                        serviceTypeID = bean.getSubTypeId();
                        tvFuwuleixing.setText(bean.getSubType());
                        tvFuwuleixing.setTextColor(Color.parseColor("#000000"));
                        tvFuwuquyu.setText(bean.getArea());
                        tvFuwuquyu.setTextColor(Color.parseColor("#000000"));
                        // isToHome "0" checks rb_fou and any other value checks rb_shi; checking a
                        // button in the group fires the listener above, which sets mShangMen from
                        // that button's label.
                        if (bean.getIsToHome().equals("0")) {
                            rb_fou.setChecked(true);
                            rb_shi.setChecked(false);
                        } else {
                            rb_fou.setChecked(false);
                            rb_shi.setChecked(true);
                        }
                        editAddress.setText(bean.getAddress());
                        //图片
                        mPicList = bean.getImgList();
                        initGridView();
                        editInputPhone.setText(bean.getContactNo());
                        editFuwuxiangqing.setText(bean.getContent());
                    }

                    @Override
                    public void onErrorMessage(int errorCode, String errorMessage) {
                        kProgressHUD.dismiss();
                        ToastUtil.show(errorMessage);
                        // Even on failure the grid is built over the empty list, so pictures can
                        // still be added.
                        initGridView();
                    }
                });

    }

    //类型
    private void listDictData() {
        Map<String, String> params = new HashMap<>();
        // Sends the type read from the intent together with announce "new".
        params.put("type", mType);
        params.put("announce", "new");
        HttpUtil.getDefault().doPostAsync(URLUtils.listDictData,
                params,
                new CallbackOk() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a top-level array of objects with value and label;
                            // value becomes the id that the picker hands back.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ServiceTypeBean serviceTypeBean = new ServiceTypeBean();
                                serviceTypeBean.setId(jsonObject.getString("value"));
                                serviceTypeBean.setLabel(jsonObject.getString("label"));
                                serviceTypeBeanList.add(serviceTypeBean);
                            }
                            // The dialog is created only after every item has parsed, so a parse
                            // error leaves it null and the type tap does nothing.
                            actionSheetDialog = new ServiceTypeSheetDialog(PublishRepairServiceActivity.this);
                            actionSheetDialog.builder();
                            actionSheetDialog.setCancelable(true);
                            actionSheetDialog.setCanceledOnTouchOutside(true);
                            actionSheetDialog.setData(serviceTypeBeanList);//赋值
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorMessage(int errorCode, String errorMessage) {
                        // Also closes a HUD that homeView may have shown, since both requests
                        // share it.
                        kProgressHUD.dismiss();
                        ToastUtil.show(errorMessage);
                    }
                });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 触摸的是EditText并且当前EditText可以滚动则将事件交给EditText处理；
        // 否则将事件交由其父类处理
        if ((v.getId() == R.id.edit_fuwuxiangqing && canVerticalScroll(editFuwuxiangqing))) {
            // Stops the outer scroll container from taking the drag while the text can scroll;
            // ACTION_UP hands interception back to it.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the EditText still handle the touch itself.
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

        // Content that exactly fits cannot scroll; with scrollY 0, shorter content gives a
        // negative difference and also ends false below.
        if (scrollDifference == 0) {
            return false;
        }

        // True when the text can still scroll either way. Example: layout height 600, view height
        // 300 and paddings of 20 and 20 give extent 260 and difference 340; scrollY 0 passes 0 <
        // 339, and scrollY 339 passes scrollY > 0.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


}
