// Stand-in for AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker or texture image.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * An image for the map: a bitmap, a drawable resource (decoded when the map first draws it), or a
 * default marker of one hue, which the map draws as a round pin of that colour.
 */
public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;
    private final float hue;
    private boolean decodeTried;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /**
     * Decodes a resource image with the given context the first time it is asked for; a drawable
     * that is not a bitmap (e.g. an XML shape) is drawn at its own size, or 24 dp when it has none.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0 && context != null && !decodeTried) {
            decodeTried = true;
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                if (bitmap == null) {
                    Drawable d = context.getResources().getDrawable(resourceId, context.getTheme());
                    int fallback = (int) (24 * context.getResources().getDisplayMetrics().density);
                    int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallback;
                    int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallback;
                    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    d.setBounds(0, 0, w, h);
                    d.draw(new Canvas(b));
                    bitmap = b;
                }
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /** The colour of the pin drawn when there is no image. */
    public int getColor() {
        return Color.HSVToColor(new float[]{hue, 0.9f, 0.9f});
    }
}
