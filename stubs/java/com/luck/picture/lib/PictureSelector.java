// Replacement of library PictureSelector 2.x (com.luck.picture.lib): picks pictures through the system's camera and gallery intents.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: {@code PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
 * ...forResult(requestCode)} starts the system's picker (or camera, with openCamera); the picked
 * pictures come back to the activity's onActivityResult, where
 * {@link #obtainMultipleResult(Intent)} turns the result into LocalMedia items, compressed if the
 * selection asked for it.
 */
public final class PictureSelector {

    /** Longest side, in pixels, of a compressed picture. */
    private static final int COMPRESS_MAX_SIDE = 1280;
    private static final int COMPRESS_QUALITY = 80;

    private final Activity mActivity;

    /** The selection last started: obtainMultipleResult reads it to shape the result. */
    static PictureSelectionModel sPending;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Takes one picture with the camera (mimeType: PictureMimeType.ofImage()). */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, true);
    }

    /** Picks pictures from the gallery (mimeType: PictureMimeType.ofImage()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, false);
    }

    /**
     * The pictures an activity result holds: the data URI or the clip items of a gallery pick
     * (at most maxSelectNum, one in single mode), or the camera's picture. With compress(true)
     * each is scaled to at most 1280 pixels on its longer side and saved as a JPEG in the app's
     * cache; LocalMedia.isCompressed() tells whether that worked.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel model = sPending;
        if (model == null) {
            return result;
        }
        Context context = model.getContext();
        List<Uri> uris = new ArrayList<>();
        Bitmap thumbnail = null;
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null && !uris.contains(uri)) {
                        uris.add(uri);
                    }
                }
            }
            if (data.getData() != null && !uris.contains(data.getData())) {
                uris.add(data.getData());
            }
            if (uris.isEmpty() && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                // A camera that was given no output place hands back a small picture.
                thumbnail = (Bitmap) data.getExtras().get("data");
            }
        }
        if (uris.isEmpty() && thumbnail == null && model.getCameraOutput() != null) {
            uris.add(model.getCameraOutput());
        }
        int max = model.getMaxCount();
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = new LocalMedia(pathOf(context, uri));
            if (model.isCompress()) {
                Bitmap bitmap = decodeScaled(context, uri);
                if (bitmap != null) {
                    setCompressed(context, media, bitmap);
                }
            }
            result.add(media);
        }
        if (thumbnail != null && result.size() < max) {
            LocalMedia media = new LocalMedia(null);
            File saved = save(context, thumbnail, "IMG_CAMERA_");
            if (saved != null) {
                media.setPath(saved.getAbsolutePath());
                if (model.isCompress()) {
                    media.setCompressed(true);
                    media.setCompressPath(saved.getAbsolutePath());
                }
            }
            result.add(media);
        }
        return result;
    }

    private static void setCompressed(Context context, LocalMedia media, Bitmap bitmap) {
        File file = save(context, bitmap, "IMG_");
        if (file != null) {
            media.setCompressed(true);
            media.setCompressPath(file.getAbsolutePath());
        }
    }

    private static String pathOf(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        return path;
                    }
                }
            } catch (RuntimeException e) {
                // No file path for this URI; the URI itself stands for it.
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.toString();
    }

    private static Bitmap decodeScaled(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            while (longer / (sample * 2) >= COMPRESS_MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (side > COMPRESS_MAX_SIDE) {
                float scale = COMPRESS_MAX_SIDE / (float) side;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static File save(Context context, Bitmap bitmap, String prefix) {
        File dir = new File(context.getCacheDir(), "picture_compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, prefix + System.currentTimeMillis() + "_" + System.nanoTime() % 100000 + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // already written or failed above
                }
            }
        }
    }
}
