/*
 * Shows the signed-in user's profile from the static UserInfo store and lets the user change the
 * head photo, open nickname editing, and fetch a code for the lay_yqm row. A head photo change
 * runs as a chain. The action sheet starts the picture picker, and onActivityResult stores the
 * compressed file path in compressPath. Storage permission is then checked or requested,
 * uploadFiles posts the file and joins the returned URLs into mImgUrls, and updateUserPic sends
 * those URLs with the current nickname before showing the new photo. compressPath and mImgUrls
 * carry state between these asynchronous steps.
 */
package com.TalraVik.lyg.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.constants.PictureSelectorConfig;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ActionSheetDialog;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.CircleImageView;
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
 * 用户资料界面
 */
public class UserDataActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    //头像
    private CircleImageView iv_head;
    //头像
    private LinearLayout lay_head_img;
    //昵称编辑
    private TextView edit_nick_name;
    //昵称
    private LinearLayout lay_nick_name;
    //手机号
    private TextView tv_phone;
    //手机号
    private LinearLayout lay_phone;
    //真实姓名
    private TextView tv_real_name;
    //真实姓名
    private LinearLayout lay_real_name;
    //身份证号
    private TextView tv_identity_card;
    //身份证号
    private LinearLayout lay_identity_card;
    //邀请码
    private LinearLayout lay_yqm;

    private TextView tv_yqm;
    private KProgressHUD kProgressHUD;
    /**
     * Path of the last compressed image picked; kept so onRequestPermissionsResult can still
     * upload it after the permission dialog returns.
     */
    private String compressPath;
    /**
     * Comma-joined URLs returned by the upload, later sent as "filename" and loaded into the head
     * view.
     */
    private String mImgUrls;


    //昵称修改请求码
    public static final int UPDATE_REQUEST = 100;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, while the check before uploading looks only
     * at write access.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_user_data );
        initView();
        // The progress indicator is created once here and shown only around the file upload.
        kProgressHUD = KProgressHUD.create( this );
        // Falls back to the bundled logo when no head photo URL is stored.
        if (!TextUtils.isEmpty( UserInfo.getHeadphoto() )){
            Glide.with( this ).load( UserInfo.getHeadphoto() ).into( iv_head );
        }else {
            iv_head.setImageResource( R.mipmap.logo );
        }

        edit_nick_name.setText( UserInfo.getUsername() );
        // A phone value is masked only when it is exactly 11 characters long, keeping the first 3
        // and last 4, so "abcdefghijk" becomes "abc****hijk"; any other length leaves the view's
        // layout text in place.
        if (!TextUtils.isEmpty( UserInfo.getPhone() ) && UserInfo.getPhone().length() == 11){
            tv_phone.setText( UserInfo.getPhone().substring( 0, 3) + "****" + UserInfo.getPhone().substring( 7, 11 ) );
        }
        tv_real_name.setText( UserInfo.getName() );
        // The same masking for an 18-character ID value keeps indexes 0–3 and 14–17, so
        // "123456789012345678" becomes "1234****5678".
        if (!TextUtils.isEmpty( UserInfo.getSfid() ) && UserInfo.getSfid().length() == 18){
            tv_identity_card.setText( UserInfo.getSfid().substring( 0, 4) + "****" + UserInfo.getSfid().substring( 14, 18  ) );
        }
    }

    private void initView() {
        iv_head = findViewById( R.id.iv_head );
        lay_head_img = findViewById( R.id.lay_head_img );
        edit_nick_name = findViewById( R.id.edit_nick_name );
        lay_nick_name = findViewById( R.id.lay_nick_name );
        tv_phone = findViewById( R.id.tv_phone );
        lay_phone = findViewById( R.id.lay_phone );
        tv_real_name = findViewById( R.id.tv_real_name );
        lay_real_name = findViewById( R.id.lay_real_name );
        tv_identity_card = findViewById( R.id.tv_identity_card );
        lay_identity_card = findViewById( R.id.lay_identity_card );
        lay_yqm = findViewById( R.id.lay_yqm );
        tv_yqm = findViewById( R.id.tv_yqm );
        lay_head_img.setOnClickListener( this );
        lay_nick_name.setOnClickListener( this );
        // When a code is already stored it is shown and the row is disabled, so the disabled view
        // does not deliver clicks and request() is not repeated; the listener below still serves
        // the empty case.
        if (!UserInfo.gettgm().equals( "" ) ){
            tv_yqm.setText( UserInfo.gettgm().toString() );
            lay_yqm.setEnabled( false );
        }
        lay_yqm.setOnClickListener( this );
    }

    @Override
    public void initializeTitleBar( CTitleBar titleBar ) {
        titleBar.setTitle( R.string.user_data );
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()){
            case R.id.lay_head_img:
                // Builds a two-item action sheet offering camera capture or album pick; both
                // results come back through onActivityResult.
                final ActionSheetDialog actionSheetDialog = new ActionSheetDialog( this );
                actionSheetDialog.builder();
                actionSheetDialog.setCancelable( true );
                actionSheetDialog.setCanceledOnTouchOutside( true );
                actionSheetDialog.addSheetItem( getResources().getString( R.string.cameras ),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick( int which ) {
                                // Camera capture is compressed and returns with request code 909,
                                // which onActivityResult handles.
                                PictureSelector.create( UserDataActivity.this )
                                        .openCamera( PictureMimeType.ofImage() )
                                        .compress( true )
                                        .forResult( 909 );
                            }
                        } ).addSheetItem( getResources().getString( R.string.choose_from_albums ),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick( int which ) {
                                PictureSelectorConfig.initMultiConfig(UserDataActivity.this,   1);
                            }
                        } ).show();
                break;
            case R.id.lay_nick_name:
                // The current nickname is passed along so the edit screen can start from it; the
                // new value comes back under UPDATE_REQUEST.
                Intent intent = new Intent( this, UpdateNickNameActivity.class );
                intent.putExtra( "nickname", edit_nick_name.getText().toString() );
                startActivityForResult( intent, UPDATE_REQUEST );
                break;
            case R.id.lay_yqm:
                request();
                break;
        }
    }

    /**
     * Asks the server for a code for this userId. On success it shows "proCode" and stores it in
     * UserInfo, so the next visit to this screen finds it non-empty and disables the row. A
     * response without "proCode" is only logged.
     */
    private void request(){
        Map<String,String> map=new HashMap<>();
        map.put( "userId",UserInfo.getUserId() );
        HttpUtil.getDefault().doPostAsync( URLUtils.yqm, map, new CallbackOk() {
            @Override
            public void onResponse( String result ) {
                JSONObject  json = null;
                try {
                    json = new JSONObject(result);
                    tv_yqm.setText( json.getString( "proCode" ));
                    UserInfo.setTgm( json.getString( "proCode" ));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage( int code, String msg ) {
                ToastUtil.show(msg);
            }
        } );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // -1 is Activity.RESULT_OK; cancelled returns are ignored, which also keeps data from
        // being read when none was supplied.
        if (resultCode != -1) return;
        switch (requestCode) {
            case UPDATE_REQUEST:
                // The nickname is updated only locally here; it reaches the server with the next
                // updateUserPic call.
                String nick_name = data.getStringExtra( "nickname" );
                if (!TextUtils.isEmpty( nick_name )){
                    edit_nick_name.setText( nick_name );
                }
                break;
            // Camera results (909) and results with code 188 go through the same handling.
            case 909:
            case 188: //包括拍照和相册所有的结果
                // 选中的图片列表
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only compressed items are uploaded, since the upload sends compressPath; each
                // such item overwrites compressPath and starts its own upload.
                for (LocalMedia media : selectList) {
                    if (media.isCompressed()){
                        // 压缩后的图片路径
                        compressPath = media.getCompressPath();
                        // Without write permission the upload waits: the request dialog returns to
                        // onRequestPermissionsResult, which uploads compressPath if access was
                        // granted.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                            // 没写的权限，去申请写的权限，会弹出对话框
                            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        }else {
                            uploadFiles();
                        }
                    }

                }
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Uploads only for this activity's request code, with a picked path still stored and write
        // access now granted; a denial leaves the image un-uploaded.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && !TextUtils.isEmpty( compressPath )
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            uploadFiles();
        }
    }

    /**
     * Second step after a successful upload. It sends userid, the nickname from the text view and,
     * when non-empty, the uploaded URLs as "filename". On success the head view loads mImgUrls; on
     * failure only the server message is shown.
     */
    private void updateUserPic(){
        Map<String, String> params =new HashMap<>();
        params.put( "userid",UserInfo.getUserId() );
        if(!TextUtils.isEmpty(mImgUrls)) {
            params.put( "filename",mImgUrls );
        }
        params.put( "nickname",edit_nick_name.getText().toString() );
        HttpUtil.getDefault().doPostAsync( URLUtils.updateUserinfo, params, new CallbackOk() {
            @Override
            public void onResponse( String result ) {
                Glide.with( UserDataActivity.this ).load( mImgUrls ).into( iv_head );
            }

            @Override
            public void onErrorMessage( int code, String msg ) {
                ToastUtil.show( msg );
            }
        } );
    }

    /**
     * Posts compressPath under the file key "file" with the fixed type "5" while the progress
     * indicator is shown. The success body is read as data.imgUrls, and its entries are joined
     * with commas: ["u1","u2"] gives "u1,u2", and a single entry passes unchanged. The joined
     * string is then handed to updateUserPic.
     */
    private void uploadFiles(){
        kProgressHUD.show();
        Map<String, String> params =new HashMap<>();
        params.put( "type","5" );
        Map<String, String> files = new HashMap<>();
        files.put( "file", compressPath );
        HttpUtil.getDefault().doPostAsync( URLUtils.appFileUpload, params,files, new CallbackOk() {
            @Override
            public void onResponse( String result ) {
                Log.e("成功******",result);
                kProgressHUD.dismiss();
                try {
                    JSONObject object = new JSONObject( result );
                    JSONObject data = object.getJSONObject( "data" );
                    JSONArray imgUrls = data.getJSONArray( "imgUrls" );
                    StringBuffer buffer = new StringBuffer(  );
                    for (int i = 0; i < imgUrls.length(); i++) {
                        String url= (String) imgUrls.get(i);
                        buffer.append( url );
                        if (i != imgUrls.length() - 1) {
                            buffer.append( "," );
                        }
                    }
                    mImgUrls = buffer.toString();
                    updateUserPic();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorMessage( int code, String msg ) {
                // The error handler dismisses the indicator as well, so a failed upload also
                // clears it.
                ToastUtil.show( "上传头像失败" );
                kProgressHUD.dismiss();
            }
        } );
    }

}
