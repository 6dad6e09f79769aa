// Stand-in for AMap 3D map SDK (com.amap.api.maps.MapView): a plain view that draws the map's markers and lines on a light background.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows an {@link AMap} without tiles: a light background with a faint grid, the polylines, the
 * own-position dot, the markers and the open info windows, projected from the camera. A drag pans
 * the map; a tap goes to the marker under it (marker click listener, then its info window), to an
 * open info window (info window click listener) or to the map (map click listener). The first
 * layout reports the map as loaded.
 */
public class MapView extends View {

    private static final String STATE_LAT = "amap.camera.lat";
    private static final String STATE_LNG = "amap.camera.lng";
    private static final String STATE_ZOOM = "amap.camera.zoom";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Marker, RectF> infoWindowRects = new HashMap<Marker, RectF>();
    private final RectF locateButton = new RectF();
    private boolean loaded;
    private boolean destroyed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private final int touchSlop;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub is a plain View that draws no map tiles, unlike the SDK's MapView, which renders a
     * tiled map; here the constructor only builds the AMap and sets up the text paint.
     */
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new AMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.rgb(33, 33, 33));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by {@link #onSaveInstanceState(Bundle)}. */
    public void onCreate(Bundle savedInstanceState) {
        // Only the saved camera is read back here, whereas the SDK's onCreate also creates the
        // map's rendering surface and must be called before the map can show.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LAT)) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LNG)),
                    savedInstanceState.getFloat(STATE_ZOOM)));
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub, while the SDK's onPause pauses the map's rendering.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) return;
        outState.putDouble(STATE_LAT, map.getCameraPosition().target.latitude);
        outState.putDouble(STATE_LNG, map.getCameraPosition().target.longitude);
        outState.putFloat(STATE_ZOOM, map.getCameraPosition().zoom);
    }

    /** Stops the own-position device and drops the listeners. */
    public void onDestroy() {
        destroyed = true;
        map.destroy();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onViewSized();
            // The loaded callback fires after the first non-zero size, not once the map has
            // finished loading as in the SDK.
            if (!loaded) {
                loaded = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            map.dispatchMapLoaded();
                        }
                    }
                });
            }
        }
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = map.density();
        canvas.drawColor(Color.rgb(242, 239, 233));
        drawGrid(canvas, d);
        for (Polyline line : map.polylines()) {
            drawPolyline(canvas, line);
        }
        drawMyLocation(canvas, d);
        List<Marker> markers = map.markers();
        for (Marker m : markers) {
            drawMarker(canvas, m, d);
        }
        infoWindowRects.clear();
        for (Marker m : markers) {
            if (m.isInfoWindowShown() && m.getPosition() != null) {
                drawInfoWindow(canvas, m, d);
            }
        }
        drawLocateButton(canvas, d);
    }

    private void drawGrid(Canvas canvas, float d) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(225, 221, 212));
        float step = 64 * d;
        PointF origin = map.toScreen(new LatLng(0, 0));
        float x0 = origin.x % step;
        float y0 = origin.y % step;
        for (float x = x0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = y0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private void drawPolyline(Canvas canvas, Polyline line) {
        if (line.getPoints().size() < 2) return;
        int color = line.getColor();
        // Only the first texture's centre pixel is used, as an opaque colour for a plain line,
        // whereas the SDK draws the texture image itself along the polyline.
        List<BitmapDescriptor> textures = line.getCustomTextureList();
        if (textures != null && !textures.isEmpty()) {
            Bitmap b = textures.get(0).getBitmap(getContext());
            color = b != null && b.getWidth() > 0 && b.getHeight() > 0
                    ? b.getPixel(b.getWidth() / 2, b.getHeight() / 2) | 0xFF000000 : Color.rgb(58, 142, 230);
        }
        Path path = new Path();
        boolean first = true;
        for (LatLng p : line.getPoints()) {
            if (p == null) continue;
            PointF s = map.toScreen(p);
            if (first) {
                path.moveTo(s.x, s.y);
                first = false;
            } else {
                path.lineTo(s.x, s.y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(line.getWidth());
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private void drawMyLocation(Canvas canvas, float d) {
        Location loc = map.getMyLocation();
        if (!map.isMyLocationEnabled() || loc == null) return;
        MyLocationStyle style = map.getMyLocationStyle();
        PointF s = map.toScreen(new LatLng(loc.getLatitude(), loc.getLongitude()));
        float radius = (float) (loc.getAccuracy() / map.metresPerPixel(loc.getLatitude()));
        if (radius > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(s.x, s.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getStrokeWidth());
            paint.setColor(style.getStrokeColor());
            canvas.drawCircle(s.x, s.y, radius, paint);
        }
        Bitmap icon = style.getMyLocationIcon() != null ? style.getMyLocationIcon().getBitmap(getContext()) : null;
        if (icon != null) {
            canvas.drawBitmap(icon, s.x - icon.getWidth() / 2f, s.y - icon.getHeight() / 2f, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(s.x, s.y, 8 * d, paint);
            paint.setColor(Color.rgb(3, 145, 255));
            canvas.drawCircle(s.x, s.y, 6 * d, paint);
        }
    }

    /** Where the marker's image lies on the screen, or null when it is not drawn. */
    private RectF markerRect(Marker m, float d) {
        if (m.getPosition() == null) return null;
        PointF s = map.toScreen(m.getPosition());
        Bitmap b = m.getIcon().getBitmap(getContext());
        float w = b != null ? b.getWidth() : 20 * d;
        float h = b != null ? b.getHeight() : 20 * d;
        float left = s.x - m.getAnchorU() * w;
        float top = s.y - m.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    private void drawMarker(Canvas canvas, Marker m, float d) {
        RectF r = markerRect(m, d);
        if (r == null) return;
        Bitmap b = m.getIcon().getBitmap(getContext());
        if (b != null) {
            canvas.drawBitmap(b, r.left, r.top, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(m.getIcon().getColor());
            canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * d);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
        }
    }

    private void drawInfoWindow(Canvas canvas, Marker m, float d) {
        RectF mr = markerRect(m, d);
        if (mr == null) return;
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter();
        View window = adapter != null ? adapter.getInfoWindow(m) : null;
        View contents = window == null && adapter != null ? adapter.getInfoContents(m) : null;
        float pad = 8 * d;
        float w, h;
        View custom = window != null ? window : contents;
        if (custom != null) {
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            custom.measure(spec, spec);
            custom.layout(0, 0, custom.getMeasuredWidth(), custom.getMeasuredHeight());
            w = custom.getMeasuredWidth() + (window == null ? 2 * pad : 0);
            h = custom.getMeasuredHeight() + (window == null ? 2 * pad : 0);
        } else {
            if (TextUtils.isEmpty(m.getTitle()) && TextUtils.isEmpty(m.getSnippet())) return;
            float tw = Math.max(textWidth(m.getTitle()), textWidth(m.getSnippet()));
            int lines = (TextUtils.isEmpty(m.getTitle()) ? 0 : 1) + (TextUtils.isEmpty(m.getSnippet()) ? 0 : 1);
            w = tw + 2 * pad;
            h = lines * textPaint.getFontSpacing() + 2 * pad;
        }
        RectF box = new RectF(mr.centerX() - w / 2, mr.top - h - 4 * d, mr.centerX() + w / 2, mr.top - 4 * d);
        infoWindowRects.put(m, box);
        if (window == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(box, 4 * d, 4 * d, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1 * d);
            paint.setColor(Color.rgb(170, 170, 170));
            canvas.drawRoundRect(box, 4 * d, 4 * d, paint);
        }
        if (custom != null) {
            canvas.save();
            canvas.translate(box.left + (window == null ? pad : 0), box.top + (window == null ? pad : 0));
            custom.draw(canvas);
            canvas.restore();
        } else {
            float y = box.top + pad - textPaint.ascent();
            if (!TextUtils.isEmpty(m.getTitle())) {
                textPaint.setFakeBoldText(true);
                canvas.drawText(m.getTitle(), box.left + pad, y, textPaint);
                textPaint.setFakeBoldText(false);
                y += textPaint.getFontSpacing();
            }
            if (!TextUtils.isEmpty(m.getSnippet())) {
                canvas.drawText(m.getSnippet(), box.left + pad, y, textPaint);
            }
        }
    }

    private float textWidth(String s) {
        return TextUtils.isEmpty(s) ? 0 : textPaint.measureText(s);
    }

    private void drawLocateButton(Canvas canvas, float d) {
        if (!map.getUiSettings().isMyLocationButtonEnabled()) {
            locateButton.setEmpty();
            return;
        }
        float size = 40 * d;
        float margin = 12 * d;
        locateButton.set(getWidth() - margin - size, getHeight() - margin - size, getWidth() - margin, getHeight() - margin);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(locateButton, 4 * d, 4 * d, paint);
        paint.setColor(Color.rgb(3, 145, 255));
        canvas.drawCircle(locateButton.centerX(), locateButton.centerY(), 7 * d, paint);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag to pan and a tap are handled, with no pinch or double-tap zoom,
        // rotation or fling, all of which the SDK's map gestures provide.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                    handleTap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Hands a tap at x, y to the info window, marker, button or map under it. */
    void handleTap(float x, float y) {
        float d = map.density();
        for (Map.Entry<Marker, RectF> e : infoWindowRects.entrySet()) {
            if (e.getValue().contains(x, y) && e.getKey().isInfoWindowShown()) {
                map.dispatchInfoWindowClick(e.getKey());
                return;
            }
        }
        List<Marker> markers = map.markers();
        float slop = 6 * d;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            RectF r = markerRect(m, d);
            if (r != null && m.isClickable() && x >= r.left - slop && x <= r.right + slop
                    && y >= r.top - slop && y <= r.bottom + slop) {
                map.dispatchMarkerClick(m);
                return;
            }
        }
        if (!locateButton.isEmpty() && locateButton.contains(x, y)) {
            map.requestMyLocation(true);
            return;
        }
        map.dispatchMapClick(map.fromScreen(x, y));
    }
}
