package com.TalraVik.lyg.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code of a string into a Bitmap (ZXing). Built with {@link Builder}; the charset
 * decides how each char of the content becomes bytes, so binary content carried one char per byte
 * needs "iso8859-1".
 */
public class QRCodeEncode {

    private final String charset;
    private final int backgroundColor;
    private final int codeColor;
    private final int padding;
    private final int width;
    private final int height;

    private QRCodeEncode(Builder builder) {
        this.charset = builder.charset;
        this.backgroundColor = builder.backgroundColor;
        this.codeColor = builder.codeColor;
        this.padding = builder.padding;
        this.width = builder.width;
        this.height = builder.height;
    }

    /**
     * Returns the QR code of content at the configured size, or null when content is empty or
     * cannot be encoded.
     */
    public Bitmap encode(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (charset != null) {
            // The canonical name ("ISO-8859-1") is ZXing's default byte-mode charset, so no ECI
            // header is added for it.
            hints.put(EncodeHintType.CHARACTER_SET, Charset.forName(charset).name());
        }
        hints.put(EncodeHintType.MARGIN, padding);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? codeColor : backgroundColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Builder {
        private String charset = "UTF-8";
        private int backgroundColor = 0xFFFFFFFF;
        private int codeColor = 0xFF000000;
        private int padding = 0;
        private int width = 400;
        private int height = 400;

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setCodeColor(int codeColor) {
            this.codeColor = codeColor;
            return this;
        }

        /**
         * Quiet zone around the code, in modules.
         */
        public Builder setOutputBitmapPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setOutputBitmapWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setOutputBitmapHeight(int height) {
            this.height = height;
            return this;
        }

        public QRCodeEncode build() {
            return new QRCodeEncode(this);
        }
    }
}
