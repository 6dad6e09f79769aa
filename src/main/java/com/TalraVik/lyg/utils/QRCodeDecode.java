package com.TalraVik.lyg.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the QR code in a Bitmap back to its text (ZXing). Built with {@link Builder}; the charset
 * turns the code's bytes back into chars, so "iso8859-1" gives one char per byte.
 */
public class QRCodeDecode {

    private final String charset;

    private QRCodeDecode(Builder builder) {
        this.charset = builder.charset;
    }

    /**
     * Returns the text of the QR code in bitmap, or null when there is none or it cannot be read.
     */
    public String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Pixels that are not opaque are read as they show over a white page, so a code drawn on a
        // transparent background still reads.
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i] >>> 24;
            if (a != 0xFF) {
                int r = blendOverWhite((pixels[i] >> 16) & 0xFF, a);
                int g = blendOverWhite((pixels[i] >> 8) & 0xFF, a);
                int b = blendOverWhite(pixels[i] & 0xFF, a);
                pixels[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (charset != null) {
            hints.put(DecodeHintType.CHARACTER_SET, Charset.forName(charset).name());
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // the codes read here are ones the app drew itself: a clean picture, whose grid is read
        // directly (the finder-pattern search misses a few codes of random bytes)
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int blendOverWhite(int c, int a) {
        return (c * a + 0xFF * (0xFF - a)) / 0xFF;
    }

    public static class Builder {
        private String charset = "UTF-8";

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public QRCodeDecode build() {
            return new QRCodeDecode(this);
        }
    }
}
