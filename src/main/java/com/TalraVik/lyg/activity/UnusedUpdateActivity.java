/*
 * Loads an existing second-hand listing by the "id" intent extra, fills the form with it, and lets
 * the user change it and send it back. At the same time it fetches the category list that backs
 * the category sheet. Publishing first validates the form. If there are pictures, uploadFiles
 * uploads the local ones and joins their returned URLs with the kept remote ones into mImgUrls,
 * then publishSubmit posts every field. mPicList is shared state: the grid adapter shows it, the
 * picker and preview screens change it through onActivityResult, and the upload and submit steps
 * read it.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.GridViewAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UnusedCategoryBean;
import com.TalraVik.lyg.bean.UnusedPublishBean;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.constants.PictureSelectorConfig;
import com.TalraVik.lyg.event.RefreshEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.NetWorkUtils;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.DistrictDialog;
import com.TalraVik.lyg.view.GridViewForScrollView;
import com.TalraVik.lyg.view.KeyBoardBottomDialog;
import com.TalraVik.lyg.view.UnusedCategorySheetDialog;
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
 * @Description: 编辑二手闲置
 */
public class UnusedUpdateActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener, View.OnTouchListener {
    private RelativeLayout rlJiage;
    private RelativeLayout rlFenlei;
    private TextView tv_fenlei;
    private ImageView ivFabu;
    private EditText editMiaoshu;
    private EditText editTitle;
    private EditText edit_un_phone;
    private GridViewForScrollView iv_gridView_pic;
    private TextView tvLocation;
    private EditText edit_un_shanghumingcheng;
    private EditText edit_un_xiangxidizhi;

    private GridViewAdapter mGridViewAddImgAdapter;
    private UnusedCategorySheetDialog actionSheetDialog;
    private KProgressHUD kProgressHUD;
    private CheckBox rbShifouquanxin;
    private CheckBox rbTongchengmianjiao;
    private CheckBox cb_register;
    private TextView tv_register_protocol;
    /**
     * Sent as is: "1" when the new-item box is checked and "0" otherwise. It is set by the box's
     * listener or by the loaded listing.
     */
    private String goodsOldNew = "0";//新旧程度
    /**
     * Holds both remote URLs, which start with "http", and local compressed file paths. That
     * prefix is the only way the upload step tells them apart. The grid adapter is built on this
     * same list object, so replacing the list needs initGridView again.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Local paths collected for one upload. It is cleared after a successful submit and on every
     * upload or submit failure.
     */
    private ArrayList<String> mLocalPicList = new ArrayList<>();
    /**
     * Final comma-separated picture URLs, set only by uploadFiles. publishSubmit leaves out imgUrl
     * while this is empty.
     */
    private String mImgUrls = "";
    /**
     * Both prices come from the loaded listing or the price dialog and are sent as strings without
     * parsing.
     */
    private String mPrice = "";
    private String mOrginal_price = "";
    /**
     * Empty until the listing loads or a category is picked; checkIsEmpty blocks submitting while
     * it is empty.
     */
    private String classId = "";
    /**
     * Filled by goodsClass; entries are appended to it and then handed to the category sheet.
     */
    private List<UnusedCategoryBean> serviceTypeBeanList = new ArrayList<>();
    /**
     * Stays "1"; goodsDetails sets it again and publishSubmit sends it.
     */
    private String buyClass = "1";
    /**
     * The area shown in tvLocation and sent as goodsArea; checkIsEmpty requires it.
     */
    private String mLocation;
    private String location;
    /**
     * Read from the intent; both the load request and the update request send it as "id".
     */
    private String goodId;
    private TextView tv_price;
    private TextView tv_orginal_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the publish layout, so every view below is looked up from it.
        setContentView(R.layout.activity_publish_unused);
        editTitle = (EditText) findViewById(R.id.edit_title);
        editMiaoshu = (EditText) findViewById(R.id.edit_miaoshu);
        edit_un_phone = (EditText) findViewById(R.id.edit_un_phone);
        iv_gridView_pic = (GridViewForScrollView) findViewById(R.id.iv_gridView_pic);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        rbShifouquanxin = (CheckBox) findViewById(R.id.rb_shifouquanxin);
        rlJiage = (RelativeLayout) findViewById(R.id.rl_jiage);
        rlFenlei = (RelativeLayout) findViewById(R.id.rl_fenlei);
        tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
        rbTongchengmianjiao = (CheckBox) findViewById(R.id.rb_tongchengmianjiao);
        ivFabu = (ImageView) findViewById(R.id.iv_fabu);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_orginal_price = (TextView) findViewById(R.id.tv_orginal_price);
        edit_un_shanghumingcheng = (EditText) findViewById(R.id.edit_un_shanghumingcheng);
        edit_un_xiangxidizhi = (EditText) findViewById(R.id.edit_un_xiangxidizhi);

        rlJiage.setOnClickListener(this);
        rlFenlei.setOnClickListener(this);
        ivFabu.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        editMiaoshu.setOnTouchListener(this);
        // Binds the still-empty picture list so the grid shows before the listing arrives;
        // goodsDetails binds it again afterwards.
        initGridView();
        // One progress HUD is shared by every request here, so it must exist before goodsDetails
        // shows it.
        kProgressHUD = KProgressHUD.create(this);
        cb_register = (CheckBox) findViewById(R.id.cb_register);
        tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);
        tv_register_protocol.setOnClickListener(this);
        goodId = getIntent().getStringExtra("id");
        //是否全新
        rbShifouquanxin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the box from code in goodsDetails also fires this listener; skipping
                // unpressed changes lets only user taps update goodsOldNew.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    goodsOldNew = "1";
                } else {
                    goodsOldNew = "0";
                }
            }
        });
        // Both requests run at once and may answer in either order. The category sheet stays null
        // until goodsClass answers, so the category row does nothing before then.
        goodsDetails();
        goodsClass();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.edit);
    }

    /**
     * Shows progress and posts the id to the goodsUpdate endpoint. Each returned value is copied
     * into its view and into the matching field, so an untouched form resubmits the same values.
     */
    private void goodsDetails() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", goodId);
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsUpdate, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                if (kProgressHUD != null && kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
                UnusedPublishBean resultBean = JsonUtil.fetchUnusedPublish(response);
                editTitle.setText(resultBean.getGoodsTitle());
                editMiaoshu.setText(resultBean.getGoodsDetails());
                edit_un_phone.setText(resultBean.getTel());
                edit_un_shanghumingcheng.setText(resultBean.getShopName());
                edit_un_xiangxidizhi.setText(resultBean.getAddressDesc());
                tv_price.setText("￥" + resultBean.getGoodsPrice());
                tv_orginal_price.setText("原价￥" + resultBean.getGoodsOldPrice());
                tv_orginal_price.setVisibility(View.VISIBLE);
                mPrice = resultBean.getGoodsPrice();
                mOrginal_price = resultBean.getGoodsOldPrice();
                //新旧程度
                String goodsOldNew = resultBean.getGoodsOldNew();
                // Only "1" and "0" are handled; any other value leaves the box and the field as
                // they were.
                if (goodsOldNew.equals("1")) {
                    rbShifouquanxin.setChecked(true);
                    UnusedUpdateActivity.this.goodsOldNew = "1";
                } else if (goodsOldNew.equals("0")) {
                    rbShifouquanxin.setChecked(false);
                    UnusedUpdateActivity.this.goodsOldNew = "0";
                }
                //分类
                classId = resultBean.getClassId();
                tv_fenlei.setText(resultBean.getClassName());
                // Same-city handover is forced on and cannot be changed here, which matches
                // buyClass being "1".
                rbTongchengmianjiao.setEnabled(false);
                rbTongchengmianjiao.setChecked(true);
                buyClass = "1";
                //图片
                mPicList = resultBean.getImgUrl();
                initGridView();
                tvLocation.setText(resultBean.getGoodsArea());
                mLocation = resultBean.getGoodsArea();
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
                // On failure the form stays as it was and the HUD is hidden.
                kProgressHUD.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fabu: //发布
                // Checked before validation so no request is started without a network.
                if (!NetWorkUtils.networksConnect(this)) {
                    ToastUtil.show("网络不给力哦！");
                    return;
                }
                if (checkIsEmpty()) {
                    // uploadFiles ends by calling publishSubmit itself, so either branch submits
                    // once.
                    if (mPicList.size() > 0) {
                        uploadFiles();
                    } else publishSubmit();
                }
                break;
            case R.id.rl_fenlei: //类型
                // The sheet is built in goodsClass; until that answers, or if its parsing failed,
                // this tap does nothing.
                if (actionSheetDialog == null) break;
                actionSheetDialog.show();
                // The listener is set again on every tap; a picked category replaces both the
                // shown name and classId.
                actionSheetDialog.setOnItemClickListener(new UnusedCategorySheetDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(UnusedCategoryBean text) {
                        tv_fenlei.setText(text.getName());
                        classId = text.getId();
                    }
                });
                break;
            case R.id.rl_jiage: //价格编辑
                // A fresh price dialog on every tap. The current prices are passed in after show,
                // so it opens with the loaded or last entered values.
                KeyBoardBottomDialog mKeyBoardBottomDialog = new KeyBoardBottomDialog(this);
                mKeyBoardBottomDialog.builder();
                mKeyBoardBottomDialog.setCancelable(true);
                mKeyBoardBottomDialog.setCanceledOnTouchOutside(true);
                mKeyBoardBottomDialog.show();
                mKeyBoardBottomDialog.setOnItemClickListener(new KeyBoardBottomDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(String price, String originalPrice) {
                        // Both prices are overwritten together, and the original-price label is
                        // made visible in case it was hidden.
                        mPrice = price;
                        mOrginal_price = originalPrice;
                        tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_price.setText("￥" + mPrice);
                        tv_orginal_price.setText("原价￥" + originalPrice);
                        tv_orginal_price.setVisibility(View.VISIBLE);
                    }
                });
                mKeyBoardBottomDialog.setPrice(mPrice);
                mKeyBoardBottomDialog.setOrginal_price(mOrginal_price);
                break;
            case R.id.tv_location: //选择区域
                // The chosen city-and-district string becomes both the shown text and mLocation,
                // which is sent as goodsArea.
                DistrictDialog mDistrictDialog = new DistrictDialog(this);
                mDistrictDialog.builder();
                mDistrictDialog.setCancelable(true);
                mDistrictDialog.setCanceledOnTouchOutside(true);
                mDistrictDialog.show();
                mDistrictDialog.setCurrentItem();
                mDistrictDialog.setOnItemClickListener(new DistrictDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(String cityAndDistrict) {
                        tvLocation.setText(cityAndDistrict);
                        mLocation = cityAndDistrict;
                    }
                });
                break;
            case R.id.tv_register_protocol:  //免责声明协议
                // Opens SpanTextActivity with helpFlag "7" to show the disclaimer agreement text.
                Bundle args62 = new Bundle();
                args62.putString("helpFlag", "7");
                launchActivity(SpanTextActivity.class, args62);
                break;
        }
    }
    
    /**
     * Joins only the remote entries of mPicList with commas, with no leading or trailing comma.
     * For example, h1, a local path and h2 give "h1,h2"; a list with no remote entries gives "".
     */
    private String appendOldUrl() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mPicList.size(); i++) {
            if (mPicList.get(i).startsWith("http")) {
                if (sb.length() > 0) sb.append(",");
                sb.append(mPicList.get(i));
            }
        }
        return sb.toString();
    }

    private void uploadFiles() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> params = new HashMap<>();
        // The upload request always sends type "3".
        params.put("type", "3");
        Map<String, String> files = new HashMap<>();
        // Entries not starting with "http" are treated as local files to upload.
        for (int i = 0; i < mPicList.size(); i++) {
            if(!mPicList.get(i).startsWith("http")) mLocalPicList.add(mPicList.get(i));
        }
        // If every picture is already remote, no upload is made; mImgUrls becomes the remote URLs
        // alone and submitting goes ahead.
        if (mLocalPicList.size() == 0) {
            mImgUrls = appendOldUrl();
            publishSubmit();
            return;
        }
        // Local paths go under keys file0, file1 and so on, in list order.
        for (int i = 0; i < mLocalPicList.size(); i++)
            files.put("file" + i, mLocalPicList.get(i));
        HttpUtil.getDefault().doPostAsync(URLUtils.appFileUpload, params, files, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object "data" holding an array "imgUrls"; if either is missing,
                    // the JSONException is handled below.
                    JSONArray jsonArray = new JSONObject(response).getJSONObject("data").getJSONArray("imgUrls");
                    StringBuffer sb = new StringBuffer();
                    // New URLs are joined by commas and the kept remote URLs come last. For
                    // example, uploaded a and b plus kept c give "a,b,c".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (sb.length() > 0) sb.append(",");
                        sb.append((String) jsonArray.get(i));
                    }
                    String oldUrl = appendOldUrl();
                    // The comma is added only when both parts are non-empty. For example, "a" plus
                    // an empty old list stays "a".
                    if (sb.length() > 0 && oldUrl.length() > 0) sb.append(",");
                    sb.append(oldUrl);
                    mImgUrls = sb.toString();
                    publishSubmit();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("上传照片失败，请重试");
                    // Clearing the local list and hiding the HUD lets the user tap publish again;
                    // mPicList is kept, so the retry rebuilds the upload list from it.
                    mLocalPicList.clear();
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMessage) {
                ToastUtil.show("上传照片失败，请重试");
                mLocalPicList.clear();
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Text fields are read from the views at call time. Prices, classId, goodsOldNew, buyClass and
     * mLocation come from the fields set by loading or by the dialogs.
     */
    private void publishSubmit() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", goodId);
        params.put("userId", UserInfo.getUserId());//用户id
        params.put("goodsTitle", editTitle.getText().toString());//标题
        params.put("goodsDetails", editMiaoshu.getText().toString());//描述
        params.put("tel", edit_un_phone.getText().toString());//联系电话
        params.put("goodsPrice", mPrice);//价格
        params.put("goodsOldPrice", mOrginal_price);//原价
        params.put("goodsOldNew", goodsOldNew);//新旧程度
        params.put("shopName", edit_un_shanghumingcheng.getText().toString());
        params.put("addressDesc", edit_un_xiangxidizhi.getText().toString());
        params.put("classId", classId);//类型id
        params.put("buyClass", buyClass);//分类：1同城免交
        params.put("goodsArea", mLocation);//所在区域
        // imgUrl is sent only when an upload step filled mImgUrls.
        if (!TextUtils.isEmpty(mImgUrls)) {
            params.put("imgUrl", mImgUrls);//图片
        }
        HttpUtil.getDefault().doPostAsync(URLUtils.updateGoods, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                if (kProgressHUD != null && kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
                // On success both picture lists are cleared, a RefreshEvent(0) is posted on the
                // default EventBus for any subscribers, and the screen closes.
                mPicList.clear();
                mLocalPicList.clear();
                ToastUtil.show("发布成功");
                EventBus.getDefault().post(new RefreshEvent(0));
                finish();
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
                // On failure the screen stays open; clearing the local list lets a retry rebuild
                // it from mPicList.
                mLocalPicList.clear();
                kProgressHUD.dismiss();
            }
        });
    }

    /**
     * Stops at the first failed check and shows one toast for it, so returns true only when all
     * pass. The order is category, title, description, phone presence, phone format via
     * PhoneUtils, at least one picture, area, shop name, price, original price, and the agreement
     * box. The detailed address is not checked.
     */
    private boolean checkIsEmpty() {
        if (TextUtils.isEmpty(classId)) {
            ToastUtil.makeCenterToast(R.string.qingxuanzefenlei);
            return false;
        }
        if (TextUtils.isEmpty(editTitle.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.qingshurubiaoti);
            return false;
        }
        if (TextUtils.isEmpty(editMiaoshu.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.qingshurumiaoshu);
            return false;
        }
        if (TextUtils.isEmpty(edit_un_phone.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.qingshurulianxidianhua);
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(edit_un_phone.getText().toString())) {
            ToastUtil.makeCenterToast("请输入正确的手机号");
            return false;
        }
        if (mPicList.size() == 0) {
            ToastUtil.makeCenterToast(R.string.bixushangchuantupian);
            return false;
        }
        if (TextUtils.isEmpty(mLocation)) {
            ToastUtil.makeCenterToast(R.string.qingxuanfuwuquyu);
            return false;
        }
        if (TextUtils.isEmpty(edit_un_shanghumingcheng.getText().toString())) {
            ToastUtil.makeCenterToast(R.string.qingshurushanghumingcheng);
            return false;
        }
        if (TextUtils.isEmpty(mPrice)) {
            ToastUtil.makeCenterToast(R.string.qingshurujiage);
            return false;
        }
        if (TextUtils.isEmpty(mOrginal_price)) {
            ToastUtil.makeCenterToast(R.string.qingshuruyuanjia);
            return false;
        }
        if (!cb_register.isChecked()) {
            ToastUtil.show(R.string.gouxuanmianzexieyi);
            return false;
        }
        return true;
    }

    private void initGridView() {
        // A new adapter is bound to the current mPicList object.
        mGridViewAddImgAdapter = new GridViewAdapter(UnusedUpdateActivity.this, mPicList);
        iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
        iv_gridView_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A tap on the last grid child opens the picker for the remaining slots, unless
                // six pictures exist, in which case it previews instead. For example, with 4
                // pictures the picker allows 2 more. Any other cell opens the preview at that
                // position.
                if (position == arg0.getChildCount() - 1) {
                    if (mPicList.size() == 6) viewPluImg(position);
                    else selectPic(6 - mPicList.size());
                } else viewPluImg(position);
            }
        });
    }

    /**
     * Passes the whole list and the tapped position with request code 10; onActivityResult accepts
     * result code 11 from this screen.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(UnusedUpdateActivity.this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        startActivityForResult(intent, 10);
    }

    private void selectPic(int maxTotal) {
        // Picked media come back through onActivityResult; maxTotal caps how many can be chosen in
        // this round.
        PictureSelectorConfig.initMultiConfig(UnusedUpdateActivity.this, maxTotal);
    }

    private void refreshAdapter(List<LocalMedia> list) {
        for (LocalMedia media : list) {
            // Only compressed media are added, by their compressed path; the others are skipped.
            // The adapter is rebuilt after each added picture.
            if (media.isCompressed()) {
                String path = media.getCompressPath();
                mPicList.add(path);
                mGridViewAddImgAdapter = new GridViewAdapter(UnusedUpdateActivity.this, mPicList);
                iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 188 are read as picker results and appended to mPicList.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(list);
        }
        // The preview result replaces the list contents in place, so the adapter already bound to
        // this object only needs a change notification.
        if (requestCode == 10 && resultCode == 11) {
            ArrayList<String> imgList = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(imgList);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts an empty type and maps each array element: value to id, label to name, classImg to
     * pic.
     */
    private void goodsClass() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "");
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsClass, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c = data.getJSONObject(i);
                        UnusedCategoryBean serviceTypeBean = new UnusedCategoryBean();
                        serviceTypeBean.setId(c.getString("value"));
                        serviceTypeBean.setName(c.getString("label") );
                        serviceTypeBean.setPic(c.getString("classImg"));
                        serviceTypeBeanList.add(serviceTypeBean);
                    }
                    // The sheet is built only after the whole array parses. Any JSONException
                    // leaves it null, so the category row stays inert.
                    actionSheetDialog = new UnusedCategorySheetDialog(UnusedUpdateActivity.this);
                    actionSheetDialog.builder();
                    actionSheetDialog.setCancelable(true);
                    actionSheetDialog.setCanceledOnTouchOutside(true);
                    actionSheetDialog.setData(serviceTypeBeanList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMessage) {
                // Hides the shared HUD, which may have been shown by goodsDetails, since this
                // request never shows it.
                kProgressHUD.dismiss();
                ToastUtil.show(errorMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates on the LocationUtils singleton when the screen is destroyed.
        LocationUtils.getInstance().stopLocation();
    }

    /**
     * 描述输入框可滚动时，禁止父布局拦截触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the description field is handled. While it can scroll, the parent is told not to
        // intercept, so a drag scrolls the text rather than the page. On ACTION_UP the parent is
        // released again.
        if (v.getId() == R.id.edit_miaoshu) {
            if (canVerticalScroll(editMiaoshu)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false lets the EditText still handle the touch itself.
        return false;
    }

    /**
     * @param editText 需要判断的 EditText
     * @return true:可以滚动   false:不可以滚动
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
        // A difference of zero means the content fills the view exactly, so there is nothing to
        // scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // True if the text is scrolled down at all or has not reached the bottom. For example,
        // content 500 and visible 300 give a difference of 200, so scrollY 0 returns true because
        // 0 < 199. Content shorter than the view gives a negative difference, and scrollY 0 then
        // returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
