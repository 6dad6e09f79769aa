package com.pelnezo.zxing.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelnezo.park.R;
import com.pelnezo.utils.Logger;
import com.pelnezo.utils.Toaster;
import com.pelnezo.zxing.camera.CameraManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera scan screen. The subclass sets its layout and fills scanSurfaceView, scanContainer,
 * scanCropView and scanLine after super.onCreate; the camera starts in onResume. Preview frames
 * are decoded with ZXing on a background thread, restricted to the part of the frame under
 * scanCropView, until decodeSuccess is handed a text. Decoding then stays paused until
 * restartPreviewAndDecode.
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = CaptureActivity.class.getName();

    /** Code types for setCodeType. */
    private static final int CODE_TYPE_BARCODE = 256;
    private static final int CODE_TYPE_QRCODE = 512;

    protected SurfaceView scanSurfaceView;
    protected View scanContainer;
    protected View scanCropView;
    protected ImageView scanLine;

    private CameraManager cameraManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean hasSurface;
    /** True while frames are requested and decoded. */
    private volatile boolean decoding;
    /** Raised by each pause so a decode already in flight cannot deliver afterwards. */
    private volatile int decodeGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cameraManager = new CameraManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        decoding = true;
        SurfaceHolder holder = scanSurfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        decoding = false;
        decodeGeneration++;
        mainHandler.removeCallbacksAndMessages(null);
        cameraManager.closeDriver();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (!hasSurface) {
            scanSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            requestFrame();
        } catch (IOException e) {
            Logger.e(TAG, "initCamera: " + e.getMessage());
            Toaster.showShort(this, R.string.qrcode_scan_failure);
        }
    }

    /**
     * 768 reads QR codes and bar codes, 512 QR codes only, 256 bar codes only.
     */
    public void setCodeType(int codeType) {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        boolean qrCode = codeType != CODE_TYPE_BARCODE;
        boolean barCode = codeType != CODE_TYPE_QRCODE;
        if (qrCode) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (barCode) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        synchronized (reader) {
            reader.setHints(hints);
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Moves scanLine from the top to the bottom of the crop area, over and over.
     */
    public void startScanLineAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.95f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.startAnimation(animation);
    }

    /**
     * Stops handing results to decodeSuccess; the preview keeps running.
     */
    public void pauseDecode() {
        decoding = false;
        decodeGeneration++;
        mainHandler.removeCallbacks(restartRunnable);
    }

    /**
     * Resumes decoding after the delay, restarting the preview if it had stopped.
     */
    public void restartPreviewAndDecode(long delayMillis) {
        mainHandler.removeCallbacks(restartRunnable);
        mainHandler.postDelayed(restartRunnable, delayMillis);
    }

    private final Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            if (decodeHandler == null) {
                // paused; onResume starts decoding again
                return;
            }
            decoding = true;
            cameraManager.startPreview();
            requestFrame();
        }
    };

    /**
     * Called on the main thread with the decoded text; decoding is paused by then only if the
     * subclass calls pauseDecode.
     */
    public abstract void decodeSuccess(String result);

    private void requestFrame() {
        if (decoding) {
            cameraManager.requestPreviewFrame(previewCallback);
        }
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            final Handler handler = decodeHandler;
            final Camera.Size size = cameraManager.getPreviewSize();
            if (!decoding || handler == null || data == null || size == null) {
                return;
            }
            final int generation = decodeGeneration;
            final Rect crop = getCropRect(size.width, size.height);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final String text = decode(data, size.width, size.height, crop);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!decoding || generation != decodeGeneration) {
                                return;
                            }
                            if (text != null) {
                                decodeSuccess(text);
                            }
                            // after a result the subclass has paused decoding if it wants no more
                            requestFrame();
                        }
                    });
                }
            });
        }
    };

    /**
     * Decodes the luminance (Y) plane of an NV21 frame. For a portrait display the frame is first
     * turned upright, so the crop rectangle is given in upright coordinates.
     */
    private String decode(byte[] data, int width, int height, Rect crop) {
        int orientation = cameraManager.getDisplayOrientation();
        byte[] luminance = data;
        int w = width;
        int h = height;
        if (orientation == 90 || orientation == 270) {
            luminance = rotateClockwise(data, width, height);
            w = height;
            h = width;
        }
        Rect area = crop;
        if (area == null || area.left < 0 || area.top < 0 || area.right > w || area.bottom > h
                || area.width() <= 0 || area.height() <= 0) {
            area = new Rect(0, 0, w, h);
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, w, h,
                area.left, area.top, area.width(), area.height(), false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        synchronized (reader) {
            try {
                Result result = reader.decodeWithState(bitmap);
                return result.getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    private static byte[] rotateClockwise(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        return rotated;
    }

    /**
     * The part of the (upright) frame under scanCropView, scaled from the preview container's size
     * to the frame size; null when the views have not been laid out.
     */
    private Rect getCropRect(int frameWidth, int frameHeight) {
        int orientation = cameraManager.getDisplayOrientation();
        int w = frameWidth;
        int h = frameHeight;
        if (orientation == 90 || orientation == 270) {
            w = frameHeight;
            h = frameWidth;
        }
        int containerWidth = scanContainer.getWidth();
        int containerHeight = scanContainer.getHeight();
        if (containerWidth <= 0 || containerHeight <= 0 || scanCropView.getWidth() <= 0) {
            return null;
        }
        int[] container = new int[2];
        int[] cropView = new int[2];
        scanContainer.getLocationInWindow(container);
        scanCropView.getLocationInWindow(cropView);
        int left = (cropView[0] - container[0]) * w / containerWidth;
        int top = (cropView[1] - container[1]) * h / containerHeight;
        int width = scanCropView.getWidth() * w / containerWidth;
        int height = scanCropView.getHeight() * h / containerHeight;
        return new Rect(left, top, left + width, top + height);
    }
}
