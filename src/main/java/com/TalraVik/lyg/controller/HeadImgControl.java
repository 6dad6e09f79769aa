/*
 * Lets the user pick an avatar photo from the camera or the gallery through an action sheet shown
 * when the bound view is tapped. The photo is cropped to an 800x800 square by the system crop
 * activity, the cropped file is uploaded, and the returned avatar URL is posted on EventBus as a
 * HeadImgEvent. Each step starts another activity through the host Activity, so the host must
 * forward its onActivityResult calls here to move the chain along: pick or capture, then crop,
 * then upload. tempFile holds the camera output and tempFile1 holds the crop output, and both
 * persist between these calls until onDestroy deletes them.
 */
package com.TalraVik.lyg.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.constants.Config;
import com.TalraVik.lyg.event.HeadImgEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ActionSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择照片并进行图片剪裁
 * 相机 图库选择
 */

public class HeadImgControl implements View.OnClickListener {
    /**
     * Camera output file. It is set in toCamera and read back when the REQUEST_TAKE_PHOTO result
     * arrives, so it must stay unchanged between the two calls.
     */
    private File                         tempFile;
    /**
     * Crop output file. It is created in toCrop and uploaded when the REQUEST_CLIP result arrives.
     */
    private File                         tempFile1;
    private Activity                     mParent;
    /**
     * These request codes tell the three results apart. They share the host Activity's
     * onActivityResult, so they must not collide with the host's own request codes.
     */
    private final int    REQUEST_TAKE_PHOTO   = 10001;
    private final int    REQUEST_CLIP         = 10002;
    private final int    REQUEST_GALLERY      = 10003;
    /**
     * Goes between the millisecond timestamp and the extension, giving names of the form
     * <millis>_TEMP_.jpeg.
     */
    private final String NAME_SALT            = "_TEMP_";
    private View         mBindView;

    /**
     * Setting this object as the click listener replaces any listener already on bindView.
     */
    public HeadImgControl(Activity parent, View bindView) {
        mParent = parent;
        mBindView = bindView;
        mBindView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // A new sheet is built on every click. Its two items lead to either the camera or the
        // gallery flow.
        ActionSheetDialog dialog = new ActionSheetDialog(mParent);
        dialog.builder();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem(mParent.getResources().getString(R.string.cameras), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {

                        toCamera();

                    }
                }).addSheetItem(mParent.getResources().getString(R.string.choose_from_albums),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        toGallery();

                    }
                }).show();
    }

    private void toCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size image into the file passed as EXTRA_OUTPUT, so the
        // result Intent's data is not used for this request.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getAndResetTempFile()));
        mParent.startActivityForResult(intent, REQUEST_TAKE_PHOTO);

    }

    private void toGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
        pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mParent.startActivityForResult(pickPhoto, REQUEST_GALLERY);

    }

    /**
     * Deletes the previous camera file before creating a new name, so at most one camera temp file
     * is kept per instance. The name comes from System.currentTimeMillis().
     */
    private File getAndResetTempFile() {
        makeRootDirectory(Config.TEMP_IMG_PATH);
        if (null != tempFile) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        tempFile = new File(Config.TEMP_IMG_PATH, System.currentTimeMillis() + NAME_SALT + ".jpeg");
        return tempFile;
    }

    /**
     * Same as getAndResetTempFile, but for the crop output held in tempFile1.
     */
    private File getAndResetTempFile1() {
        makeRootDirectory(Config.TEMP_IMG_PATH);
        if (null != tempFile1) {
            if (tempFile1.exists()) {
                tempFile1.delete();
            }
        }
        tempFile1 = new File(Config.TEMP_IMG_PATH, System.currentTimeMillis() + NAME_SALT + ".jpeg");
        return tempFile1;
    }

    /**
     * Creates the directory and any missing parents. A false return from mkdirs is not checked;
     * only a thrown exception is logged.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            LogUtils.e("file", "create dir fail!");
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, ends the chain here. Any temp files stay
     * on disk until the next reset or onDestroy.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Crops the file the camera just wrote, which toCamera stored in tempFile.
                toCrop(Uri.fromFile(tempFile));
                break;
            case REQUEST_GALLERY:
                // 调用图片选择图片后返回
                toCrop(data.getData());
                break;
            case REQUEST_CLIP:
                upLoad(tempFile1);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for a 1:1 crop box scaled to 800x800 pixels. The JPEG result is written to a fresh
     * tempFile1 instead of being returned in the Intent, because return-data is false.
     */
    private void toCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// 已经选择的图片Uri
        intent.putExtra("crop", "true");// 可裁剪
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 800);// 输出图片大小
        intent.putExtra("outputY", 800);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getAndResetTempFile1()));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        mParent.startActivityForResult(intent, REQUEST_CLIP );
    }

    /**
     * Sends the file as a multipart field named avatar, with no other parameters. On success the
     * JSON field avatar_url is read and posted as a HeadImgEvent. A JSON error only prints a stack
     * trace and no event is posted, and an HTTP error is only logged.
     */
    public void upLoad(File file) {
        LogUtils.d("file", file.getAbsolutePath());
        HashMap<String, String> params = new HashMap<>();
        final Map<String, String> files = new HashMap<>();
        files.put("avatar", file.getAbsolutePath());
        HttpUtil.getDefault().doPostAsync(URLUtils.getLinkPath, params, files, new CallbackOk() {
            @Override
            public void onResponse(String result) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String avatar_url = jsonObject.getString("avatar_url");
                    EventBus.getDefault().post(new HeadImgEvent(avatar_url));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorMessage(int code, String msg) {
                LogUtils.d("EditInfoActivity", "修改失败");
            }
        });

    }

    /**
     * The host should call this when it is destroyed. It deletes both temp files and unregisters
     * this object from the default EventBus.
     */
    public void onDestroy() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if (tempFile1 != null && tempFile1.exists()) {
            tempFile1.delete();
        }
        EventBus.getDefault().unregister(this);

    }

}
