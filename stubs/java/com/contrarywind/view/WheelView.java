// Replacement of library Android-PickerView wheelview 4.1.x (com.contrarywind): a scrollable wheel of items with the selected one in the centre.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Shows the adapter's items one above the other; the item in the middle row, between two divider
 * lines, is the selected one. Dragging and flinging move the items; when the wheel stops it
 * settles on the nearest item and tells the OnItemSelectedListener if the selection changed.
 * Tapping a row above or below the middle turns that row to the middle.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 7;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private String mLabel;

    private final int mGravity = Gravity.CENTER;
    private float mTextSize;
    private final int mTextColorOut = 0xFFA8A8A8;
    private final int mTextColorCenter = 0xFF2A2A2A;
    private final int mDividerColor = 0xFFD5D5D5;
    private float mLineSpacingMultiplier = 1.6f;

    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Scroll position in pixels; item i is centred when it equals i * itemHeight. */
    private float mScrollY;
    private int mSelected;
    private final OverScroller mScroller;
    private final GestureDetector mGestures;

    public WheelView(Context context) {
        this(context, null);
    }

    /**
     * The attrs are passed on to View but never read in this stub, unlike the library's WheelView,
     * which takes gravity, colours, text size and line spacing from its layout attributes, so
     * those attributes have no effect here.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mScroller = new OverScroller(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollByPixels(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int max = (int) Math.max(0, (count() - 1) * itemHeight());
                mScroller.fling(0, (int) mScrollY, 0, (int) -velocityY, 0, 0, 0, max);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float rows = (e.getY() - getHeight() / 2f) / itemHeight();
                int delta = Math.round(rows);
                if (delta != 0) {
                    smoothScrollTo(nearestIndexPosition() + delta * itemHeight());
                }
                return true;
            }
        });
        applyPaints();
    }

    private void applyPaints() {
        mPaintOuter.setTextSize(mTextSize);
        mPaintOuter.setColor(mTextColorOut);
        mPaintCenter.setTextSize(mTextSize);
        mPaintCenter.setColor(mTextColorCenter);
        mPaintCenter.setFakeBoldText(true);
        mPaintDivider.setColor(mDividerColor);
        mPaintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    // ---- configuration ----

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        setCurrentItem(Math.min(mSelected, Math.max(0, count() - 1)));
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** Text drawn after the centre item, e.g. a unit such as "年". */
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /**
     * This stub reads sizeSp as sp and takes any value, unlike the library's setTextSize, which
     * multiplies the size by the display density and ignores sizes that are not above zero.
     */
    public void setTextSize(float sizeSp) {
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics());
        applyPaints();
        requestLayout();
    }

    /** Row height as a multiple of the text height. */
    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            mLineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    // ---- selection ----

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Puts item index in the centre at once, without telling the listener.
     */
    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            mSelected = 0;
            mScrollY = 0;
        } else {
            mSelected = Math.max(0, Math.min(index, n - 1));
            mScrollY = mSelected * itemHeight();
        }
        mScroller.forceFinished(true);
        invalidate();
    }

    public int getCurrentItem() {
        return mSelected;
    }

    private float itemHeight() {
        Paint.FontMetrics fm = mPaintCenter.getFontMetrics();
        // Never less than the text size, even where the font reports no metrics.
        return Math.max(fm.descent - fm.ascent, mTextSize) * mLineSpacingMultiplier;
    }

    private int indexAt(float scrollY) {
        int n = count();
        if (n == 0) {
            return 0;
        }
        int raw = Math.round(scrollY / itemHeight());
        return Math.max(0, Math.min(raw, n - 1));
    }

    private float nearestIndexPosition() {
        return Math.round(mScrollY / itemHeight()) * itemHeight();
    }

    private void scrollByPixels(float dy) {
        float max = Math.max(0, (count() - 1) * itemHeight());
        mScrollY = Math.max(0, Math.min(mScrollY + dy, max));
        invalidate();
    }

    private void smoothScrollTo(float target) {
        target = Math.max(0, Math.min(target, Math.max(0, (count() - 1) * itemHeight())));
        mScroller.forceFinished(true);
        mScroller.startScroll(0, Math.round(mScrollY), 0, Math.round(target - mScrollY), 250);
        postInvalidateOnAnimation();
    }

    private void onStopped() {
        int index = indexAt(mScrollY);
        mScrollY = index * itemHeight();
        invalidate();
        if (index != mSelected) {
            mSelected = index;
            if (mListener != null) {
                mListener.onItemSelected(index);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        }
    }

    /** Turns to the nearest item, then reports it. */
    private void settle() {
        float target = nearestIndexPosition();
        if (Math.abs(target - mScrollY) >= 1f) {
            smoothScrollTo(target);
        } else {
            onStopped();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        boolean handled = mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mScroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    // ---- measuring and drawing ----

    private String textAt(int index) {
        Object item = mAdapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = 0;
        for (int i = 0; i < count(); i++) {
            wanted = Math.max(wanted, (int) mPaintCenter.measureText(textAt(i)));
        }
        if (mLabel != null) {
            wanted += (int) mPaintCenter.measureText(mLabel);
        }
        wanted += getPaddingLeft() + getPaddingRight() + (int) (mTextSize * 2);
        int height = (int) (itemHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mPaintDivider);
        canvas.drawLine(0, bottom, getWidth(), bottom, mPaintDivider);
        if (n == 0) {
            return;
        }
        int first = (int) Math.floor(mScrollY / itemHeight) - VISIBLE_ROWS / 2 - 1;
        int last = first + VISIBLE_ROWS + 2;
        Paint.FontMetrics fm = mPaintCenter.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        Rect clip = new Rect();
        for (int raw = first; raw <= last; raw++) {
            int index = raw;
            if (raw < 0 || raw >= n) {
                continue;
            }
            float rowCenter = centerY + raw * itemHeight - mScrollY;
            String text = textAt(index);
            boolean centerRow = Math.abs(rowCenter - centerY) < itemHeight / 2f;
            Paint paint = centerRow ? mPaintCenter : mPaintOuter;
            // Rows fade as they move away from the middle.
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (itemHeight * (VISIBLE_ROWS / 2f)));
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            float width = paint.measureText(text);
            float x;
            int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT) {
                x = getWidth() - getPaddingRight() - width;
            } else {
                x = (getWidth() - width) / 2f;
            }
            canvas.save();
            clip.set(0, 0, getWidth(), getHeight());
            canvas.clipRect(clip);
            canvas.drawText(text, x, rowCenter + baselineShift, paint);
            canvas.restore();
            if (centerRow && mLabel != null && mLabel.length() > 0) {
                canvas.drawText(mLabel, x + width + mTextSize * 0.2f, centerY + baselineShift, mPaintCenter);
            }
        }
        mPaintCenter.setAlpha(255);
        mPaintOuter.setAlpha(255);
    }
}
