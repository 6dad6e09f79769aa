/*
 * Publishes a second-hand goods listing from a form. Data moves in three stages: onCreate reads
 * the preselected category from the intent and starts the category fetch that builds the picker
 * dialog; the picker, price and district dialogs, the picture grid and the checkboxes write into
 * the shared fields (classId, mPrice, mOrginal_price, mLocation, mPicList, goodsOldNew); the
 * publish button checks the network and every required field. It then uploads the pictures, stores
 * the returned URLs in mImgUrls, and only then calls publishSubmit. A successful submit returns
 * RESULT_OK to the caller and finishes.
 */
package com.TalraVik.lyg.activity;

import android.app.Activity;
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
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.constants.LocationUtils;
import com.TalraVik.lyg.constants.PictureSelectorConfig;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.NetWorkUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishUnusedActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener, View.OnTouchListener {

    private GridViewForScrollView iv_gridView_pic;
    private TextView tvLocation;
    /**
     * Selected district text, set only by the district dialog; must be non-empty before
     * publishing.
     */
    private String mLocation = "";
    private CheckBox rbShifouquanxin;
    private CheckBox rbTongchengmianjiao;
    /**
     * Sent as goodsOldNew: "1" while rbShifouquanxin is checked, "0" otherwise.
     */
    private String goodsOldNew = "0";

    private RelativeLayout rlJiage;
    private ImageView ivFabu;
    private GridViewAdapter mGridViewAddImgAdapter;
    /**
     * Local paths of the chosen pictures, at most 6. The grid, the picker callbacks, the image
     * viewer result and uploadFiles all read or rewrite this list.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Comma-joined URLs returned by the upload; stays empty until uploadFiles succeeds, and
     * publishSubmit omits imgUrl while it is empty.
     */
    private String mImgUrls = "";
    private TextView tv_price;
    private TextView tv_orginal_price;
    /**
     * Both prices are filled only through the price keyboard dialog and are sent as entered.
     */
    private String mPrice = "";
    private String mOrginal_price = "";
    private RelativeLayout rlFenlei;
    /**
     * Stays null until goodsClass() gets a parseable category list, so the category row does
     * nothing before then.
     */
    private UnusedCategorySheetDialog actionSheetDialog;
    /**
     * Category id to publish, starting as the intent's goodsClass extra and replaced when the user
     * picks from the category dialog.
     */
    private String classId = "";
    private List<UnusedCategoryBean> serviceTypeBeanList = new ArrayList<>();
    private EditText edit_un_shanghumingcheng;
    private EditText edit_un_xiangxidizhi;
    private TextView tv_fenlei;
    private EditText editTitle, editMiaoshu;
    private String buyClass = "0";
    private EditText edit_un_phone;
    private String goodsClass = "";
    private KProgressHUD kProgressHUD;
    private CheckBox cb_register;
    private TextView tv_register_protocol;
    private String goodsName = "";

    /**
     * Reads the goodsClass and goodsName extras first, so a caller can open the form with a
     * category already chosen and labelled. It then wires the views and fills the phone field from
     * UserInfo with the cursor at the end. It starts the category request and leaves the second
     * checkbox disabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_unused);

        goodsClass = getIntent().getStringExtra("goodsClass");
        classId = goodsClass;
        goodsName = getIntent().getStringExtra("goodsName");

        rlFenlei = (RelativeLayout) findViewById(R.id.rl_fenlei);
        tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
        if (!TextUtils.isEmpty(goodsName)) {
            tv_fenlei.setText(goodsName);
        }
        editTitle = (EditText) findViewById(R.id.edit_title);
        editMiaoshu = (EditText) findViewById(R.id.edit_miaoshu);
        edit_un_phone = (EditText) findViewById(R.id.edit_un_phone);
        iv_gridView_pic = (GridViewForScrollView) findViewById(R.id.iv_gridView_pic);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        rbShifouquanxin = (CheckBox) findViewById(R.id.rb_shifouquanxin);
        rlJiage = (RelativeLayout) findViewById(R.id.rl_jiage);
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
        initGridView();
        edit_un_phone.setText(UserInfo.getPhone());
        edit_un_phone.setSelection(UserInfo.getPhone().length());
        // Asynchronous; the category dialog is built in its callback, not here.
        goodsClass();

        // The HUD is created after goodsClass() is called, but before its callback can dismiss it.
        kProgressHUD = KProgressHUD.create(this);
        cb_register = (CheckBox) findViewById(R.id.cb_register);
        tv_register_protocol = (TextView) findViewById(R.id.tv_register_protocol);
        tv_register_protocol.setOnClickListener(this);
        rbShifouquanxin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    goodsOldNew = "1";
                } else {
                    goodsOldNew = "0";
                }
            }
        });
        rbTongchengmianjiao.setEnabled(false);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.fabu);

    }

    /**
     * Routes every registered click: publish, category picker, price dialog, district dialog and
     * the protocol page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fabu:
                //发布
                boolean connect = NetWorkUtils.networksConnect(this);
                if (!connect) {
                    ToastUtil.show("网络不给力哦！");
                    return;
                }
                // Despite its name, checkIsEmpty returns true only when every required field is
                // filled.
                boolean isEmpty = checkIsEmpty();
                if (isEmpty) {
                    // Pictures are uploaded first because publishSubmit needs their server URLs in
                    // mImgUrls.
                    if (mPicList.size() > 0) {
                        //上传图片
                        uploadFiles();
                    } else {
                        publishSubmit();
                    }
                }
                break;
            case R.id.rl_fenlei:
                //二手分类
                if (actionSheetDialog == null) {
                    return;
                }
                actionSheetDialog.show();
                // The listener is set again on each open; a pick overrides the category passed in
                // the intent.
                actionSheetDialog.setOnItemClickListener(new UnusedCategorySheetDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(UnusedCategoryBean unusedCategoryBean) {
                        tv_fenlei.setText(unusedCategoryBean.getName());
                        classId = unusedCategoryBean.getId();
                    }
                });
                break;
            case R.id.rl_jiage:
                KeyBoardBottomDialog keyBoardBottomDialog = new KeyBoardBottomDialog(this);
                keyBoardBottomDialog.builder();
                keyBoardBottomDialog.setCancelable(true);
                keyBoardBottomDialog.setCanceledOnTouchOutside(true);
                keyBoardBottomDialog.show();
                keyBoardBottomDialog.setOnItemClickListener(new KeyBoardBottomDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(String price, String orginal_price) {
                        mPrice = price;
                        mOrginal_price = orginal_price;
                        tv_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        // Prices are shown with a yuan sign, e.g. "￥12" and "原价￥20" for price 12
                        // and original price 20.
                        tv_price.setText("￥" + mPrice);
                        tv_orginal_price.setText("原价￥" + orginal_price);
                        tv_orginal_price.setVisibility(View.VISIBLE);
                    }
                });
                // Passing the current values lets a reopened dialog show what was entered before.
                keyBoardBottomDialog.setPrice(mPrice);
                keyBoardBottomDialog.setOrginal_price(mOrginal_price);
                break;
            case R.id.tv_location:
                //选择服务地区
                DistrictDialog districtDialog = new DistrictDialog(this);
                districtDialog.builder();
                districtDialog.setCancelable(true);
                districtDialog.setCanceledOnTouchOutside(true);
                districtDialog.show();
                districtDialog.setCurrentItem();
                districtDialog.setOnItemClickListener(new DistrictDialog.OnItemClickListener() {
                    @Override
                    public void OnItemClick(String region) {
                        tvLocation.setText(region);
                        mLocation = region;
                    }
                });
                break;
            case R.id.tv_register_protocol:
                //服务协议
                Bundle bundle = new Bundle();
                // helpFlag "7" selects which text SpanTextActivity shows for the service protocol.
                bundle.putString("helpFlag", "7");
                launchActivity(SpanTextActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Uploads every picked picture in one multipart request with type "3", keyed file0, file1, …
     * in list order. On a parseable reply it joins data.imgUrls with commas, e.g.
     * ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg", and chains straight into publishSubmit with the HUD
     * still showing. A JSON error or request error dismisses the HUD and shows the retry toast.
     */
    private void uploadFiles() {
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        Map<String, String> filesMap = new HashMap<>();
        for (int i = 0; i < mPicList.size(); i++) {
            filesMap.put("file" + i, mPicList.get(i));
        }
        HttpUtil.getDefault().doPostAsync(
                URLUtils.appFileUpload,
                map,
                filesMap,
                new CallbackOk() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray imgUrls = data.getJSONArray("imgUrls");
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < imgUrls.length(); i++) {
                                String img = (String) imgUrls.get(i);
                                stringBuffer.append(img);
                                if (i != imgUrls.length() - 1) {
                                    stringBuffer.append(",");
                                }
                            }
                            mImgUrls = stringBuffer.toString();

                            publishSubmit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            kProgressHUD.dismiss();
                            ToastUtil.show("上传照片失败，请重试");
                        }
                    }

                    @Override
                    public void onErrorMessage(int errorCode, String errorMsg) {
                        kProgressHUD.dismiss();
                        ToastUtil.show("上传照片失败，请重试");
                    }
                }
        );
    }

    //点击发布按钮做提交
    private void publishSubmit() {
        // The HUD may already be up from uploadFiles, so it is shown only when hidden.
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfo.getUserId());
        map.put("goodsTitle", editTitle.getText().toString());
        map.put("goodsDetails", editMiaoshu.getText().toString());
        map.put("tel", edit_un_phone.getText().toString());
        map.put("goodsPrice", mPrice);
        map.put("goodsOldPrice", mOrginal_price);
        map.put("goodsOldNew", goodsOldNew);
        map.put("shopName", edit_un_shanghumingcheng.getText().toString());
        map.put("addressDesc", edit_un_xiangxidizhi.getText().toString());
        map.put("classId", classId);
        map.put("goodsArea", mLocation);
        if (!TextUtils.isEmpty(mImgUrls)) {
            map.put("imgUrl", mImgUrls);
        }
        HttpUtil.getDefault().doPostAsync(
                URLUtils.goodsRelease,
                map,
                new CallbackOk() {
                    @Override
                    public void onResponse(String result) {
                        // The reply body is not read; any call to onResponse counts as a
                        // successful publish.
                        if (kProgressHUD != null && kProgressHUD.isShowing()) {
                            kProgressHUD.dismiss();
                        }
                        ToastUtil.show("发布成功");
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onErrorMessage(int errorCode, String errorMsg) {
                        // On error only the HUD is dismissed; the form stays filled so the user
                        // can tap publish again.
                        kProgressHUD.dismiss();

                    }
                }
        );
    }

    /**
     * Checks the fields in a fixed order: category, title, description, phone, pictures, district,
     * shop name, price, original price, agreement box. Only the first failing check shows its
     * toast and returns false.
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
        // The agreement toast uses ToastUtil.show instead of the centered toast the other checks
        // use.
        if (!cb_register.isChecked()) {
            ToastUtil.show(R.string.gouxuanmianzexieyi);
            return false;
        }
        return true;
    }

    /**
     * Binds the grid to mPicList. A tap on the last visible cell opens the picker for the
     * remaining slots, e.g. with 2 pictures selectPic(6 - 2) allows 4 more. Once 6 pictures are
     * held, that cell opens the viewer like every other cell.
     */
    private void initGridView() {
        mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
        iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
        iv_gridView_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getChildCount counts the grid's current child views, not adapter items.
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

    /**
     * Request code 10 pairs with the resultCode 11 branch in onActivityResult, where the viewer's
     * edited list comes back.
     */
    private void viewPluImg(int position) {
        Intent intent = new Intent(this, PlusImageActivity.class);
        intent.putStringArrayListExtra("img_list", mPicList);
        intent.putExtra("position", position);
        startActivityForResult(intent, 10);
    }

    private void selectPic(int maxSelectNum) {
        PictureSelectorConfig.initMultiConfig(this, maxSelectNum);
    }

    /**
     * Appends only pictures the selector marked as compressed, using their compressed path. A
     * picture that is not compressed is skipped and never reaches mPicList. A new adapter is bound
     * after each added path.
     */
    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            //被压缩后的图片路径
            if (localMedia.isCompressed()) {
                String compressPath = localMedia.getCompressPath();
                mPicList.add(compressPath);
                mGridViewAddImgAdapter = new GridViewAdapter(this, mPicList);
                iv_gridView_pic.setAdapter(mGridViewAddImgAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //图片选择结果回调
                case 188:
                    List<LocalMedia> localList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(localList);
                    break;
            }
        }
        // Checked outside the RESULT_OK block because the viewer reports with resultCode 11.
        // mPicList is cleared and refilled in place so the existing adapter can be notified.
        if (requestCode == 10 && resultCode == 11) {
            ArrayList<String> pics = data.getStringArrayListExtra("img_list");
            mPicList.clear();
            mPicList.addAll(pics);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the goods categories with an empty type. Each item's value, label and classImg
     * become a bean's id, name and picture. The category dialog is built only after the whole list
     * parses, so a JSON error leaves actionSheetDialog null.
     */
    private void goodsClass() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "");
        HttpUtil.getDefault().doPostAsync(
                URLUtils.goodsClass,
                map,
                new CallbackOk() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                UnusedCategoryBean unusedCategoryBean = new UnusedCategoryBean();
                                unusedCategoryBean.setId(jsonObject1.getString("value"));
                                unusedCategoryBean.setName(jsonObject1.getString("label"));
                                unusedCategoryBean.setPic(jsonObject1.getString("classImg"));
                                serviceTypeBeanList.add(unusedCategoryBean);
                            }
                            actionSheetDialog = new UnusedCategorySheetDialog(PublishUnusedActivity.this);
                            actionSheetDialog.builder();
                            actionSheetDialog.setCancelable(true);
                            actionSheetDialog.setCanceledOnTouchOutside(true);
                            actionSheetDialog.setData(serviceTypeBeanList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorMessage(int errorCode, String errorMsg) {
                        kProgressHUD.dismiss();
                        ToastUtil.show(errorMsg);
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared LocationUtils instance when this screen is destroyed.
        LocationUtils.getInstance().stopLocation();
    }

    /**
     * While the description box can scroll, the parent is asked not to intercept touches so a drag
     * scrolls the text, not the page. ACTION_UP releases that request. Returning false lets the
     * EditText still handle the event itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (view.getId() == R.id.edit_miaoshu) {
            if (canVerticalScroll(editMiaoshu)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;

    }

    /**
     * Compares the text layout height with the visible height inside the compound padding. For
     * example, layout 300, view 120, padding 10 and 10 give an extent of 100 and a difference of
     * 200; scrollY 0 gives 0 < 199, so it returns true. If the text is shorter, e.g. difference
     * -50, both tests fail at scrollY 0 and it returns false.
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

        // Equal heights mean there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
