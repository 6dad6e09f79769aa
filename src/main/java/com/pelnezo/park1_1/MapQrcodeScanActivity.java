/*
 * Scans a code with the camera screen inherited from CaptureActivity and returns the decoded text
 * to its caller. onCreate reads the launch extras and turns the codeType extra into a format value
 * for setCodeType. It also binds the preview, crop and scan-line views and starts the scan-line
 * animation. After the first layout the crop box is made square. The flash button toggles the
 * torch. A decoded result is returned under "codeResult" with result code 101, and the screen
 * closes.
 */
package com.pelnezo.park1_1;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnezo.park.R;
import com.pelnezo.zxing.activity.CaptureActivity;

public class MapQrcodeScanActivity extends CaptureActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    private static final String TAG = ParkQrcodeScanActivity.class.getSimpleName();
    private View layoutHead;
    private boolean isOnGlobalLayoutCalled = false;
    private View topBackBtn;

    private TextView topTitle;
    private int codeScanCondition = 0;
    private ImageView btnFlashLight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelnezo_ezviz_qrcode_scanner);
        // Falls back to 103 when the launcher set no CODE_SCAN_KEY.
        codeScanCondition = getIntent().getIntExtra("CODE_SCAN_KEY", 103);
        // A missing codeType counts as 1, which maps to 768.
        setCodeType(getCodeFormatIntValue(getIntent().getIntExtra("codeType", 1)));
        initView();
        String title = getIntent().getStringExtra("title");
        // A title extra replaces the default title set in initView; a null or empty one keeps the
        // default.
        if (!TextUtils.isEmpty(title)){
            topTitle.setText(title);
        }

        startScanLineAnimation();
    }

    private void initView() {
        layoutHead = findViewById(R.id.capture_head);
        topBackBtn = layoutHead.findViewById(R.id.activity_head_back);
        topTitle = (TextView) layoutHead.findViewById(R.id.activity_head_title);
        topBackBtn.setOnClickListener(this);
        topTitle.setText(getResources().getString(R.string.title_park_qrcode_scan));
        findViewById(R.id.add_by_input).setVisibility(View.INVISIBLE);
        // Inherited fields, assigned here before startScanLineAnimation runs in onCreate.
        scanSurfaceView = (SurfaceView) this.findViewById(R.id.capture_preview);
        scanContainer = findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        btnFlashLight = (ImageView) findViewById(R.id.btn_flash_light);
        btnFlashLight.setVisibility(View.VISIBLE);
        btnFlashLight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_head_back) {
            finish();
        } else if (v.getId() == R.id.btn_flash_light) {

            // With no open camera the tap does nothing.
            Camera mCamera = getCameraManager().getCamera();
            if (mCamera == null) {
                return;
            }
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            int orientation = 0;
            // Combines camera 0's mounting orientation with the display rotation, following the
            // usual Android display-orientation formula.
            Camera.getCameraInfo(0, info);
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            switch (display.getRotation()) {
                case Surface.ROTATION_0:
                    orientation = 0;
                    break;
                case Surface.ROTATION_90:
                    orientation = 90;
                    break;
                case Surface.ROTATION_180:
                    orientation = 180;
                    break;
                case Surface.ROTATION_270:
                    orientation = 270;
                    break;
            }

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera: the angles add and the result is mirrored, so mounting 270 with
                // ROTATION_90 gives (270+90)%360 = 0, then (360-0)%360 = 0.
                orientation = (info.orientation + orientation) % 360;
                orientation = (360 - orientation) % 360;
            } else {
                // Back camera: mounting 90 with ROTATION_0 gives (90-0+360)%360 = 90.
                orientation = (info.orientation - orientation + 360) % 360;
            }
            mCamera.setDisplayOrientation(orientation);

            Camera.Parameters parameters = mCamera.getParameters();
            String flashMode = parameters.getFlashMode();
            // A null flash mode, as cameras without flash support report, leaves the icon
            // unchanged.
            if (flashMode == null) {
                return;
            }
            int show = R.drawable.flashlight;
            // Off turns the light on and shows the lit icon if that works; any other mode turns it
            // off. On failure the icon shows the state left in place.
            if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                if (getCameraManager().turnLightOn()) {
                    show = R.drawable.flashlight;
                } else {
                    show = R.drawable.flashlight_closed;
                }
            }else {
                if (getCameraManager().turnLightOff()) {
                    show =  R.drawable.flashlight_closed;
                } else {
                    show = R.drawable.flashlight;
                }
            }
            btnFlashLight.setImageResource(show);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added only until the first layout has squared the box.
        if (isOnGlobalLayoutCalled == false) {
            scanCropView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        // The icon is reset to the off image on every resume.
        btnFlashLight.setImageResource(R.drawable.flashlight_closed);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanCropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void decodeSuccess(String result) {
        // A null result is ignored and scanning continues.
        if (result == null) {
            return;
        }
        // Decoding is paused so no second result arrives while the screen closes.
        pauseDecode();
        Intent intent = new Intent();
        intent.putExtra("codeResult", result);
        setResult(101, intent);
        finish();
    }

    @Override
    public void onGlobalLayout() {
        if (isOnGlobalLayoutCalled == false) {
            // 重新调整扫描框的大小，保持为正方形
            int cropWidth = scanCropView.getWidth();
            // The cast needs the crop view's parent to be a LinearLayout. Height is set to the
            // measured width, so a 600 px wide box becomes 600 x 600.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scanCropView.getLayoutParams();
            params.width = cropWidth;
            params.height = cropWidth;
            scanCropView.setLayoutParams(params);
            // The flag stops the resize repeating, since setLayoutParams triggers another layout
            // pass that calls this listener again.
            isOnGlobalLayoutCalled = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int getCodeFormatIntValue(int codeType) {
        // Code 1 and any unlisted value give 768, 2 gives 512, and 3 gives 256.
        int formatValue = 768;
        switch (codeType) {
            case 1:
                formatValue = 768;
                break;
            case 2:
                formatValue = 512;
                break;
            case 3:
                formatValue = 256;
                break;
        }

        return formatValue;
    }

}
