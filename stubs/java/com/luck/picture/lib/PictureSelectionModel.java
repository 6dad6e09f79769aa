// Replacement of library PictureSelector 2.x (com.luck.picture.lib): the options of one picture selection, and its start.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.luck.picture.lib.config.PictureConfig;

/**
 * Options of a selection, set by chained calls; {@link #forResult(int)} starts it.
 * The system's picker and camera do the picking, so the options that belong to the library's
 * own screens are taken but change nothing: previewImage and glideOverride (its preview and
 * thumbnail grid), minSelectNum (its confirm button) and enableCrop (its crop screen; no aspect
 * ratio is asked for, so the picture stays as taken).
 */
public class PictureSelectionModel {

    private Activity activity;
    private final Context appContext;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean compress;
    private Uri cameraOutput;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    /** Compress the picked pictures (see PictureSelector.obtainMultipleResult). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    Context getContext() {
        return appContext;
    }

    boolean isCompress() {
        return compress;
    }

    Uri getCameraOutput() {
        return cameraOutput;
    }

    /** How many pictures the result may hold. */
    int getMaxCount() {
        if (camera || selectionMode == PictureConfig.SINGLE) {
            return 1;
        }
        return Math.max(1, maxSelectNum);
    }

    private Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraOutput = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraOutput = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraOutput = null;
        }
        if (cameraOutput != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Without an output place the camera returns a small picture in the result's extras.
        return intent;
    }

    /**
     * Starts the camera or the system's picker for a result under requestCode.
     */
    public void forResult(int requestCode) {
        if (activity == null) {
            // This selection was started already.
            return;
        }
        Intent intent;
        if (camera) {
            intent = cameraIntent();
        } else {
            cameraOutput = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getMaxCount() > 1);
        }
        PictureSelector.sPending = this;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, camera ? R.string.picture_no_camera : R.string.picture_no_gallery,
                    Toast.LENGTH_SHORT).show();
        }
        // Kept until the result comes back; the activity itself is not held on to.
        activity = null;
    }
}
