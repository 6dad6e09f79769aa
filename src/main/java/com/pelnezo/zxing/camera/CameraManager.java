package com.pelnezo.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.pelnezo.utils.Logger;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera through android.hardware.Camera, shows its preview on a SurfaceHolder and
 * hands single preview frames (NV21) to the scanner. It also switches the torch.
 */
public class CameraManager {
    private static final String TAG = CameraManager.class.getName();

    /** Preview sizes above this many pixels cost more to decode than they help. */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    private int mCameraId;
    private Camera.Size mPreviewSize;
    private int mDisplayOrientation;
    private boolean mPreviewing;
    private boolean mAutoFocusLoop;

    public CameraManager(Context context) {
        mContext = context;
    }

    /**
     * Opens the camera on first use and attaches it to the holder.
     *
     * @throws IOException when no camera can be opened or the surface cannot be used
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            Camera camera;
            try {
                camera = openBackCamera();
            } catch (RuntimeException e) {
                // thrown when the camera is in use or the permission is missing
                throw new IOException("camera not available: " + e.getMessage());
            }
            if (camera == null) {
                throw new IOException("no camera");
            }
            mCamera = camera;
            configure();
        }
        mCamera.setPreviewDisplay(holder);
    }

    /**
     * The first back-facing camera, else camera 0; null when there is no camera.
     */
    private Camera openBackCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        mCameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCameraId = i;
                break;
            }
        }
        return Camera.open(mCameraId);
    }

    private void configure() {
        mDisplayOrientation = computeDisplayOrientation();
        mCamera.setDisplayOrientation(mDisplayOrientation);
        try {
            Camera.Parameters params = mCamera.getParameters();
            Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    mAutoFocusLoop = true;
                }
            }
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            // some drivers reject parameter sets; the defaults still give a preview
            Logger.e(TAG, "configure: " + e.getMessage());
        }
        mPreviewSize = mCamera.getParameters().getPreviewSize();
    }

    /**
     * The largest supported size not above MAX_PREVIEW_PIXELS, or null to keep the default.
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            if (pixels <= MAX_PREVIEW_PIXELS
                    && (best == null || pixels > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Degrees the preview must turn so that it stands upright on the current display.
     */
    private int computeDisplayOrientation() {
        int degrees = 0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        // the orientation of the camera that was opened (it was chosen back-facing when there is one)
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        return (info.orientation - degrees + 360) % 360;
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
            if (mAutoFocusLoop) {
                requestAutoFocus();
            }
        }
    }

    private void stopPreview() {
        mHandler.removeCallbacksAndMessages(null);
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    public synchronized void closeDriver() {
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            mPreviewSize = null;
        }
    }

    /**
     * The next preview frame goes to the callback once.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(callback);
        }
    }

    private void requestAutoFocus() {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (CameraManager.this) {
                                requestAutoFocus();
                            }
                        }
                    }, AUTO_FOCUS_INTERVAL_MS);
                }
            });
        } catch (RuntimeException e) {
            Logger.e(TAG, "autoFocus: " + e.getMessage());
        }
    }

    /**
     * True when the torch was switched on.
     */
    public synchronized boolean turnLightOn() {
        return setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * True when the torch was switched off.
     */
    public synchronized boolean turnLightOff() {
        return setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private boolean setFlashMode(String mode) {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            if (modes == null || !modes.contains(mode)) {
                return false;
            }
            params.setFlashMode(mode);
            mCamera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            Logger.e(TAG, "setFlashMode: " + e.getMessage());
            return false;
        }
    }

    public synchronized Camera getCamera() {
        return mCamera;
    }

    /**
     * Size of the frames handed to the preview callback, or null while the camera is closed.
     */
    public synchronized Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * 0, 90, 180 or 270.
     */
    public synchronized int getDisplayOrientation() {
        return mDisplayOrientation;
    }
}
