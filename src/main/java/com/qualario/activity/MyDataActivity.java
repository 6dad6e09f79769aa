/*
 * Shows the signed-in user's profile and lets the user replace the avatar. Each resume posts a
 * signed profile request, then fills the avatar and the masked name, ID and card rows, and locks
 * those rows for a verified account. Tapping the avatar row opens a choice panel. The gallery or
 * camera image goes to the system crop screen, whose 480 by 480 output file is read back, opened
 * as a stream and passed through mHandler to head() for upload. A successful upload calls
 * getUserInfo() again. photoUri and imageUri carry file locations from one step to the next, so
 * each step relies on the one before having set them.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.application.LYGApplication;
import com.qualario.bean.entity.BankCardList;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.MemberAuthList;
import com.qualario.bean.entity.OperationReaData;
import com.qualario.bean.entity.UserIsAuthObject;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.common.ImageFetcher;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.FileUtils;
import com.qualario.tools.ToastUtils;

import org.apache.http.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.json.JSONObject;

public class MyDataActivity extends BaseActivity {
	private TextView title_tx, arrow_tx, phone, name, sfzh, yh;
	private LinearLayout title_back;
	private RelativeLayout head_logo_layout, phone_layout, name_layout,
			sfzh_layout, yh_layout, xc_layout, pz_layout, cancel,
			cz_mm_layout;
	private ImageView ima_arrow, head_logo,right, right1,right2, right3;
	/**
	 * Request codes that onActivityResult tells apart: 1000 for the camera, 2 for the crop screen
	 * and 1 for the gallery pick.
	 */
	private static final int TAKE_PICTURE = 1000;
	public static final MediaType JSON = MediaType
			.parse("application/json; charset=utf-8");
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int RESULT_LOAD_IMAGE = 1;
	/**
	 * File URI the camera writes into; photo() sets it and the TAKE_PICTURE branch reads it.
	 */
	private Uri photoUri;
	/**
	 * File URI the crop screen writes into; startPhotoZoom() sets it and the crop result decodes
	 * and uploads it, so it must stay set between those calls.
	 */
	private Uri imageUri;
	private String path = "";
	private ImageFetcher mFetcher;
	public List<String> drr = new ArrayList<String>();
	HttpUtils httpUtils = new HttpUtils();

	@Override
	public int bindLayout() {
		return R.layout.my_date_layput;
	}

	@Override
	public void initView() {
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		ima_arrow = (ImageView) findViewById(R.id.ima_arrow);
		head_logo_layout = (RelativeLayout) findViewById(R.id.head_logo_layout);
		head_logo_layout.setOnClickListener(this);
		head_logo = (ImageView) findViewById(R.id.head_logo);
		arrow_tx = (TextView) findViewById(R.id.arrow_tx);
		phone_layout = (RelativeLayout) findViewById(R.id.phone_layout);
		phone = (TextView) findViewById(R.id.phone);
		name_layout = (RelativeLayout) findViewById(R.id.name_layout);
		name_layout.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		sfzh_layout = (RelativeLayout) findViewById(R.id.sfzh_layout);
		sfzh_layout.setOnClickListener(this);
		sfzh = (TextView) findViewById(R.id.sfzh);
		yh_layout = (RelativeLayout) findViewById(R.id.yh_layout);
		yh_layout.setOnClickListener(this);
		yh = (TextView) findViewById(R.id.yh_card);
		xc_layout = (RelativeLayout) findViewById(R.id.xc_layout);
		xc_layout.setOnClickListener(this);
		pz_layout = (RelativeLayout) findViewById(R.id.pz_layout);
		pz_layout.setOnClickListener(this);
		cancel = (RelativeLayout) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		cz_mm_layout = (RelativeLayout) findViewById(R.id.cz_mm_layout);
		right1=(ImageView) findViewById(R.id.right1);
		right2=(ImageView) findViewById(R.id.right2);
		right3=(ImageView) findViewById(R.id.right3);
		right=(ImageView) findViewById(R.id.right);
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("我的资料");
		mFetcher = new ImageFetcher();
		String mobile = SharePreferencesUtils.readMobile(this, "mobile");
		if (mobile != null && !"".equals(mobile)) {
			// Masks the middle of the stored mobile by keeping the first three characters and
			// everything from index 7, so 13812345678 becomes 138****5678.
			String mobileNum = mobile.substring(0, 3) + "****"
					+ mobile.substring(7, mobile.length());
			phone.setText(mobileNum);
		}
	}

	@Override
	public void resume() {
		// Runs on every resume, so the profile is reloaded after the user returns from the
		// verification screen.
		getUserInfo();
	}

	@Override
	public void destroy() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.head_logo_layout:
			// Shows the panel with the gallery, camera and cancel choices, and each of those
			// choices hides it again.
			cz_mm_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.name_layout:
			// The name, ID and bank rows all open the same verification screen. Once the account
			// is verified, getUserInfo disables these rows so taps on them no longer open it.
			jump2Activity(MyDataActivity.this, AccountRealActivity.class, null,
					false);
			break;
		case R.id.sfzh_layout:
			jump2Activity(MyDataActivity.this, AccountRealActivity.class, null,
					false);
			break;
		case R.id.yh_layout:
			jump2Activity(MyDataActivity.this, AccountRealActivity.class, null,
					false);
			break;
		case R.id.xc_layout:
			cz_mm_layout.setVisibility(View.GONE);
			// Gallery pick, whose chosen image URI returns under RESULT_LOAD_IMAGE and goes on to
			// cropping.
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			break;
		case R.id.pz_layout:
			cz_mm_layout.setVisibility(View.GONE);
			photo();
			break;
		case R.id.cancel:
			cz_mm_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 照相
	 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is launched only when external storage is mounted. Otherwise file stays
			// null and nothing is started.
			String sdcardState = Environment.getExternalStorageState();
			String sdcardPathDir = Environment.getExternalStorageDirectory()
					.getPath() + "/tempImage/";
			File file = null;
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				// 有sd卡，是否有tempImage文件夹
				File fileDir = new File(sdcardPathDir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				// A millisecond timestamp gives each capture its own file name inside tempImage.
				file = new File(sdcardPathDir + System.currentTimeMillis()
						+ ".JPEG");
			}
			// 没有文件就不会继续
			if (file != null) {
				path = file.getPath();
				photoUri = Uri.fromFile(file);
				// EXTRA_OUTPUT makes the camera write the full image to this file instead of
				// returning it, which is why photoUri is kept for the TAKE_PICTURE result.
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_LOAD_IMAGE:
			if (resultCode == RESULT_OK && null != data) {
				Uri uri = data.getData();
				if (uri != null) {
					// 下一步对图片进行裁剪
					startPhotoZoom(uri);
				}
			}
			break;
		case CUT_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				// The crop screen wrote into imageUri rather than returning data, so the image is
				// read from that file. A missing or undecodable file ends the upload here.
				Bitmap cutImageBitmap = decodeUriAsBitmap(imageUri);
				if (cutImageBitmap == null) {
					break;
				}
				int bytes = cutImageBitmap.getWidth()
						* cutImageBitmap.getHeight() * 4;
				ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes);
				cutImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.toByteArray();
				Message msg = new Message();
				try {
					// The stream opened on the cropped file is the value head() sends as the
					// image.
					msg.obj = getContentResolver().openInputStream(imageUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Sending through mHandler makes head() run from the message queue of the looper
				// that mHandler was created on, not inside this callback.
				mHandler.sendMessage(msg);
			}
			break;
		case TAKE_PICTURE:
			// 从照相机返回
			if (resultCode == RESULT_OK) {
				// 拿到照片地址后进行裁剪
				startPhotoZoom(photoUri);
			}
			break;
		}
	}

	private void startPhotoZoom(Uri uri) {
		try {
			// A yyyyMMddhhmmss timestamp names the crop output file.
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String address = sDateFormat.format(new Date());
			boolean fileExist = FileUtils.isFileExist("");
			if (!fileExist) {
				FileUtils.createSDDir("");
			}
			drr.add(FileUtils.SDPATH + address + ".JPEG");
			imageUri = Uri.parse("file:///sdcard/find/" + address + ".JPEG");
			// Asks the system crop activity for a square 1:1 crop scaled to 480 by 480 and written
			// to imageUri as JPEG. return-data false keeps the bitmap out of the result Intent, so
			// the CUT_PHOTO_REQUEST_CODE branch reads the file instead.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 480);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes the image at uri and returns null when the file cannot be opened; BitmapFactory also
	 * returns null for data it cannot decode. The finally block closes the stream whether or not
	 * decoding succeeded.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Receives the stream in msg.obj from the crop branch and starts the upload with it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			head(msg.obj);
		}
	};

	/**
	 * 头像
	 */
	private void head(Object value) {
		// Builds the upload fields: the session token from preferences, the image stream as
		// headerface, and a timestamped .JPG path under tempImage as fileName.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usersession",
				SharePreferencesUtils.readToken(MyDataActivity.this, "token"));
		System.out.println("----------" + value);
		map.put("headerface", value);
		map.put("fileName", Environment.getExternalStorageDirectory().getPath()
				+ "/tempImage/" + System.currentTimeMillis() + ".JPG");
		httpUtils
				.upload(LYGApplication.getAppContext(),
						"https://citycard.example/appService/account/uploadHeaderFace",
						map, new JsonHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								// An upload failure is only logged, and the screen stays as it
								// was.
								Log.i("failer", responseString + "/*****/"
										+ throwable.toString());
							}

							@SuppressLint("ShowToast")
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								Log.i("上传头像", response.toString());
								JsonRootBean bean = null;
								OperationReaData base = null;
								try {
									bean = JsonUtils.stringToJsonBean(response
											.toString());
								} catch (Exception e) {
								}
								if (bean == null) {
									return;
								}
								// The inner response is parsed before the result check because its
								// error text is what the toast shows when the result is not ok.
								base = (OperationReaData) JsonUtils.fromJson(bean.getResponse(),
										OperationReaData.class);
								if ("ok".equals(bean.getResult())) {
									// A successful upload reloads the profile, which fetches the
									// new avatar URL.
									getUserInfo();
								} else {
									ToastUtils.showToast(MyDataActivity.this,
											base.getErrorText());
								}
							}
						});
	}

	/**
	 * 查询用户资料
	 */
	private void getUserInfo() {
		// The request carries the device id, the app version and the session token, and its sign
		// is computed from the filled request before it is serialised. If signing throws, the
		// exception is printed and the request is still sent.
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setUsersession(SharePreferencesUtils.readToken(MyDataActivity.this,
				"token"));
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		// The progress dialog opened here is closed on each callback path: an unparsable reply, an
		// ok or other result, and a network error.
		UmpHttpProgress.showProgress(MyDataActivity.this);
		httpUtils.postJson(
				"https://citycard.example/appService/account/userInfo", json,
				new HttpUtils.HttpCallBack() {

					@Override
					public void onSusscess(String data) {
						Log.i("/********/", "userInfo response length " + data.length());
						JsonRootBean bean = null;
						UserIsAuthObject base = null;
						try {
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
						}
						if (bean == null) {
							UmpHttpProgress.closeWaiteDialog(MyDataActivity.this);
							return;
						}
						base = (UserIsAuthObject) JsonUtils.fromJson(bean.getResponse(),
								UserIsAuthObject.class);
						if ("ok".equals(bean.getResult())) {
							// The avatar is loaded only when the server returns a non-empty URL,
							// so an empty one keeps the current image.
							if (base.getHeadUrl() != null
									&& !"".equals(base.getHeadUrl())) {
								mFetcher.loadImage(base.getHeadUrl(),
										head_logo);
							}
							
							// An isAuth of "0" marks all three identity rows as unverified, and
							// "1" fills and locks them. Any other value leaves the rows unchanged.
							if("0".equals(base.getIsAuth())){
								name.setText("未实名");
								sfzh.setText("未实名");
								yh.setText("未实名");
							}else if("1".equals(base.getIsAuth())){
								// Hiding the arrows and disabling the rows removes the way to the
								// verification screen for a verified user.
								right1.setVisibility(View.GONE);
								right2.setVisibility(View.GONE);
								right3.setVisibility(View.GONE);
								right.setVisibility(View.GONE);
								phone_layout.setEnabled(false);
								name_layout.setEnabled(false);
								sfzh_layout.setEnabled(false);
								yh_layout.setEnabled(false);

								name.setText(base.getRealname());
								String sf = ((MemberAuthList) base.getMemberAuthList().get(0))
										.getIdentificationCode();
								if(sf!=null&&!"".equals(sf)){
									// The ID keeps its first two characters and its last one
									// around 15 asterisks, so ABCDEFGHIJKLMNOPQR becomes
									// AB***************R.
									sf = sf.substring(0, 2)
											+ "***************"
											+ sf.substring(
													sf.length() - 1,
													sf.length());
									sfzh.setText(sf);
								}
								String card_code = ((BankCardList) base.getBankCardList().get(0))
										.getCardCode();
								if(card_code!=null&&!"".equals(card_code)){
									// The card number keeps its first four and last three
									// characters around 15 asterisks, so 1234567890123456 becomes
									// 1234***************456.
									card_code = card_code.subSequence(0, 4)
											+ "***************"
											+ card_code.subSequence(
													card_code.length() - 3,
													card_code.length());
									yh.setText(card_code);
								}
							}
							
						} else {
							ToastUtils.showToast(MyDataActivity.this, base.getErrorText());
						}
						UmpHttpProgress.closeWaiteDialog(MyDataActivity.this);
					}

					@Override
					public void onError(String meg) {
						ToastUtils.showToast(MyDataActivity.this, meg);
						super.onError(meg);
						Log.i("/*me**/", meg);
						UmpHttpProgress.closeWaiteDialog(MyDataActivity.this);
					}
				});
	}
}
