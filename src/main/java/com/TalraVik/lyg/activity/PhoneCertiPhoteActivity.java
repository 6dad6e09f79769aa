/*
 * Second step of on-site real-name certification for getting a card by phone: the user takes a
 * photo holding the ID, uploads it, and only then may continue. The camera is opened through
 * PictureSelector with crop and compression. The result comes back in onActivityResult under
 * request code 188, and the compressed file path is kept and previewed. Upload posts that file and
 * stores the first image address returned. The title bar's next button requires a successful
 * upload and forwards the card number received from the first step, with the image address, to
 * NewOldPhoneVeriActivity.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加实名认证页（手机办卡）--- 第二层
 */

public class PhoneCertiPhoteActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private ImageView iv_cer_photo;
    private ImageView iv_paizhao;
    private String cardnumber;
    private ImageView iv_cer_upload;
    private KProgressHUD kProgressHUD;
    /**
     * Set true only after an upload returns at least one image address; a new photo resets it to
     * false, so the next step needs a fresh upload.
     */
    private boolean isUploadSuccess;
    private String compressPath;//裁剪、压缩路径
    /**
     * Address of the uploaded photo, sent to the next step as cardimg.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_certi_phote);
        kProgressHUD = KProgressHUD.create(this);
        cardnumber = this.getIntent().getStringExtra("cardnumber");
        iv_cer_photo = (ImageView) getView(R.id.iv_cer_photo);
        iv_paizhao = (ImageView) getView(R.id.iv_paizhao);
        iv_cer_upload = (ImageView) getView(R.id.iv_cer_upload);

        iv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开相机拍照，单选、裁剪并压缩
                PictureSelector.create(PhoneCertiPhoteActivity.this)
                        .openCamera(PictureMimeType.ofImage())// 单独拍照
                        .minSelectNum(0)
                        .selectionMode(1)
                        .previewImage(true)
                        .enableCrop(true)
                        .compress(true)
                        .glideOverride(160, 160)
                        .forResult(188);
            }
        });
        iv_cer_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No photo taken yet means there is nothing to upload.
                if(TextUtils.isEmpty(compressPath)){
                    ToastUtil.makeCenterToast("请点击持证拍照");
                }else{
                    uploadFiles();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 188:
                // -1 is Activity.RESULT_OK; a cancelled capture leaves the previous photo and
                // upload state unchanged.
                if(resultCode == -1){
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(localMedias);
                }
                break;
        }
    }

    private void refreshAdapter(List<LocalMedia> localMedias) {
        // Only compressed items are used; if several are returned, the last compressed one wins,
        // and a result with no compressed item changes nothing.
        for(LocalMedia media : localMedias){
            if(media.isCompressed()){
                isUploadSuccess = false;
                compressPath = media.getCompressPath();
                Glide.with(this).load(compressPath).into(iv_cer_photo);
            }
        }

    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("身份认证");
        TextView rightText = titleBar.getRightText();
        rightText.setTextColor(getResources().getColor(R.color.white));
        rightText.setText("下一步");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the next step until uploadFiles has succeeded for the current photo.
                if(!isUploadSuccess){
                    ToastUtil.makeCenterToast("请先上传持证照片");
                }else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("cardnumber", cardnumber);
                    mBundle.putString("cardimg", url);
                    launchActivity(NewOldPhoneVeriActivity.class, mBundle);
                    // Finishing here means back from the next screen skips this step.
                    finish();
                }
            }
        });
    }

    // 上传图片
    private void uploadFiles() {
        kProgressHUD.show();
        Map<String,String> headerMap = new HashMap<>();
        // headerMap carries type 4, and fileTypeParams maps the form field file to the compressed
        // path.
        headerMap.put("type","4");
        Map<String,String> fileTypeParams = new HashMap<>();
        fileTypeParams.put("file",compressPath);

        HttpUtil.getDefault().doPostAsync(URLUtils.appFileUpload, headerMap,fileTypeParams, new CallbackOk(){
            @Override
            public void onResponse(String result) {
                try{
                    kProgressHUD.dismiss();
                    // Expects data.imgUrls as an array, and only the first URL is kept. An empty
                    // array leaves isUploadSuccess false with no toast; JSON errors are printed
                    // and shown as an upload failure.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray imgUrls = data.getJSONArray("imgUrls");
                    if (imgUrls.length() > 0) {
                        isUploadSuccess = true;
                        url = (String) imgUrls.get(0);
                        ToastUtil.makeCenterToast("上传成功");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    ToastUtil.show("上传照片失败，请重试");
                }
            }

            @Override
            public void onErrorMessage(int errNo, String errMsg){
                // A failed request leaves isUploadSuccess and url as they were.
                ToastUtil.show("上传照片失败，请重试");
                kProgressHUD.dismiss();
            }
        });
    }

}
