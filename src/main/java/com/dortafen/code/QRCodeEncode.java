/*
 * Only the charset differs from the main app's encoder. The Builder passes every color, padding
 * and size setting to the wrapped builder unchanged. build() wraps the encoder it builds, and
 * encode simply delegates to that encoder.
 */
package com.dortafen.code;

import android.graphics.Bitmap;

/**
 * Draws the ride QR code: the main app's encoder (com.TalraVik.lyg.utils.QRCodeEncode) carrying
 * each char of the content as one byte (ISO-8859-1), so binary content reaches the scanner as is.
 */
public class QRCodeEncode {

    private final com.TalraVik.lyg.utils.QRCodeEncode encoder;

    /**
     * Private, so instances come only from Builder.build().
     */
    private QRCodeEncode(com.TalraVik.lyg.utils.QRCodeEncode encoder) {
        this.encoder = encoder;
    }

    public Bitmap encode(String content) {
        return encoder.encode(content);
    }

    public static class Builder {
        private final com.TalraVik.lyg.utils.QRCodeEncode.Builder builder =
                new com.TalraVik.lyg.utils.QRCodeEncode.Builder().setCharset("iso8859-1");

        public Builder setBackgroundColor(int color) {
            builder.setBackgroundColor(color);
            return this;
        }

        public Builder setCodeColor(int color) {
            builder.setCodeColor(color);
            return this;
        }

        public Builder setOutputBitmapPadding(int padding) {
            builder.setOutputBitmapPadding(padding);
            return this;
        }

        public Builder setOutputBitmapWidth(int width) {
            builder.setOutputBitmapWidth(width);
            return this;
        }

        public Builder setOutputBitmapHeight(int height) {
            builder.setOutputBitmapHeight(height);
            return this;
        }

        public QRCodeEncode build() {
            return new QRCodeEncode(builder.build());
        }
    }
}
