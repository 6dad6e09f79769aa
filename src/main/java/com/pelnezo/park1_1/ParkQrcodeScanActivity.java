/*
 * Runs the camera scan screen on top of CaptureActivity. onCreate reads the scan condition, code
 * type and optional title from the launching intent, wires the head bar and flash button, and
 * starts the scan-line animation. On the first global layout the crop view is squared to its own
 * width. A decoded string pauses decoding and goes to ParkLocationBussiness with the scan
 * condition. A passing check closes the screen; a failing one may show a toast, then resumes
 * preview after one second.
 */
package com.pelnezo.park1_1;

import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnezo.park.R;
import com.pelnezo.park1_1.bussiness.ParkLocationBussiness;
import com.pelnezo.utils.Toaster;
import com.pelnezo.zxing.activity.CaptureActivity;

/**
 * Desc 二维码识别界面类
 */
public class ParkQrcodeScanActivity extends CaptureActivity implements ViewTreeObserver.OnGlobalLayoutListener,
    View.OnClickListener {
  private static final String TAG = ParkQrcodeScanActivity.class.getSimpleName();
  private View layoutHead;
  private View topBackBtn;
  private TextView topTitle;
  private ImageView btnFlashLight;
  /**
   * Set once the crop view has been squared. After that, onResume no longer registers the layout
   * listener and onGlobalLayout does nothing, so the resize happens at most once per instance.
   */
  private boolean isOnGlobalLayoutCalled = false;
  /**
   * Passed unchanged to ParkLocationBussiness with each decoded string.
   */
  private int codeScanCondition = 0;

  /**
   * Desc 创建界面
   *
   * @param savedInstanceState Activity回传的保存状态
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pelnezo_ezviz_qrcode_scanner);
    // Falls back to 103 when the launching intent has no CODE_SCAN_KEY extra.
    codeScanCondition = getIntent().getIntExtra("CODE_SCAN_KEY", 103);

    // The codeType extra defaults to 1 and is mapped before reaching setCodeType: 1 gives 768, 2
    // gives 512, 3 gives 256, and any other value gives 768.
    setCodeType(getCodeFormatIntValue(getIntent().getIntExtra("codeType", 1)));

    // Must run before the title is applied, since topTitle is assigned here. It also fills the
    // inherited scan view fields before startScanLineAnimation runs.
    initView();

    String title = getIntent().getStringExtra("title");
    // A non-empty title extra replaces the default title set in initView.
    if (!TextUtils.isEmpty(title)) {
      topTitle.setText(title);
    }

    startScanLineAnimation();
  }

  /**
   * Desc 初始化View
   */
  private void initView() {
    layoutHead = findViewById(R.id.capture_head);
    topBackBtn = layoutHead.findViewById(R.id.activity_head_back);
    topTitle = (TextView) layoutHead.findViewById(R.id.activity_head_title);
    topBackBtn.setOnClickListener(this);
    topTitle.setText(getResources().getString(R.string.title_park_qrcode_scan));
    // Hides the manual input entry on this screen.
    findViewById(R.id.add_by_input).setVisibility(View.INVISIBLE);

    // These fields are declared in CaptureActivity and are assigned from this layout.
    scanSurfaceView = (SurfaceView) findViewById(R.id.capture_preview);
    scanContainer = (View) findViewById(R.id.capture_container);
    scanCropView = (View) findViewById(R.id.capture_crop_view);
    scanLine = (ImageView) findViewById(R.id.capture_scan_line);
    btnFlashLight = (ImageView) findViewById(R.id.btn_flash_light);
    btnFlashLight.setVisibility(View.VISIBLE);
    btnFlashLight.setOnClickListener(this);
  }

  /**
   * Desc 点击事件
   *
   * @param v 点击事件的触发者View
   */
  public void onClick(View v) {
    if (v.getId() == R.id.activity_head_back) {
      finish();
    } else if (v.getId() == R.id.btn_flash_light) {
      // The flash button first re-applies the preview display orientation from the current screen
      // rotation, then toggles the light.
      Camera camera = getCameraManager().getCamera();
      Camera.CameraInfo info = new Camera.CameraInfo();
      // Orientation and facing are read for camera id 0, not for the camera object held by the
      // manager.
      Camera.getCameraInfo(0, info);
      WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
      int rotation = wm.getDefaultDisplay().getRotation();
      int degrees = 0;
      switch (rotation) {
        case Surface.ROTATION_0:
          degrees = 0;
          break;
        case Surface.ROTATION_90:
          degrees = 90;
          break;
        case Surface.ROTATION_180:
          degrees = 180;
          break;
        case Surface.ROTATION_270:
          degrees = 270;
          break;
      }
      // Example for a back camera with orientation 90 at ROTATION_90: (90 - 90 + 360) % 360 = 0.
      // For a front camera with orientation 270 at ROTATION_0: 270 % 360 = 270, then (360 - 270) %
      // 360 = 90.
      int result;
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        // compensate the mirror
        result = (info.orientation + degrees) % 360;
        result = (360 - result) % 360;
      } else { // back-facing
        result = (info.orientation - degrees + 360) % 360;
      }

      // With no open camera, nothing is rotated or toggled and the computed value is dropped.
      if (camera == null) {
        return;
      }

      camera.setDisplayOrientation(result);

      Camera.Parameters params = camera.getParameters();
      String flashMode = params.getFlashMode();

      // Without a flash mode, the button leaves both the light and its icon as they are.
      if (flashMode == null) {
        return;
      }

      // From FLASH_MODE_OFF it tries to switch the light on; from any other mode it tries to
      // switch it off. The icon follows the boolean returned, so a failed switch keeps the icon
      // for the old state.
      if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
        boolean result1 = getCameraManager().turnLightOn();
        if (result1) {
          btnFlashLight.setImageResource(R.drawable.flashlight);
        } else {
          btnFlashLight.setImageResource(R.drawable.flashlight_closed);
        }
      } else {
        boolean result1 = getCameraManager().turnLightOff();
        if (result1) {
          btnFlashLight.setImageResource(R.drawable.flashlight_closed);
        } else {
          btnFlashLight.setImageResource(R.drawable.flashlight);
        }
      }
    }
  }

  /**
   * Desc 重写onResume方法，添加监听事件监听识别框布局
   */
  protected void onResume() {
    super.onResume();
    // The listener is added again on each resume until the first squaring has run.
    if (!isOnGlobalLayoutCalled) {
      scanCropView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    // On every resume the icon is reset to the off image, whatever the current flash mode is.
    btnFlashLight.setImageResource(R.drawable.flashlight_closed);
  }

  /**
   * Desc 释放监听事件监听的识别框
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches this activity from the crop view's tree observer.
    scanCropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }

  /**
   * Desc 识别成功
   *
   * @param decodeResult 识别结果
   */
  public void decodeSuccess(String decodeResult) {
    // A null result is ignored and decoding is not paused.
    if (decodeResult == null) {
      return;
    }

    // Decoding is paused before the check so that no second result arrives while it is pending.
    // The callback either finishes the screen or restarts decoding.
    pauseDecode();

    ParkLocationBussiness.getIns().scanCodeSuccess(this, codeScanCondition, decodeResult,
        new ParkLocationBussiness.OnCodeInfoListener() {
          @Override
          public void onCodeInfoChecked(boolean result, int errorType) {
            if (result) {
              finish();
            } else {
              // Only error type 2 shows a toast; any other failure retries without a message.
              if (errorType == 2) {
                Toaster.showShort(ParkQrcodeScanActivity.this, R.string.park_code_error);
              }
              restartPreviewAndDecode(1000L);
            }
          }
        });
  }

  /**
   * Squares the crop view by using its measured width as both width and height; for example, a
   * view 720 pixels wide becomes 720 by 720. The cast requires the crop view's parent to be a
   * LinearLayout.
   */
  public void onGlobalLayout() {
    if (!isOnGlobalLayoutCalled) {
      int squareSize = scanCropView.getWidth();
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scanCropView.getLayoutParams();
      params.width = squareSize;
      params.height = squareSize;
      scanCropView.setLayoutParams(params);
      isOnGlobalLayoutCalled = true;
    }
  }

  /**
   * Returns the value handed to setCodeType. An unknown type falls back to 768, the same as type
   * 1.
   */
  private int getCodeFormatIntValue(int codeType) {
    int value = 768;
    switch (codeType) {
      case 1:
        value = 768;
        break;
      case 2:
        value = 512;
        break;
      case 3:
        value = 256;
        break;
      default:
        break;
    }

    return value;
  }
}
