// Replacement of library Airsaid CalendarView (com.github.airsaid.calendarview): a month grid on which several days can be selected.
package com.github.airsaid.calendarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.TalraVik.lyg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Draws the days of one month in a grid of 7 columns, Sunday first. While the view is clickable,
 * tapping a day tells the OnDataClickListener; with setChangeDateStatus(true) the tap also
 * selects the day, or deselects it if it was selected, and tells the OnDateChangeListener.
 * Selected days are kept as text in the date format pattern ("yyyyMMdd" unless the layout gives
 * cv_dateFormatPattern) and stay selected across months.
 */
public class CalendarView extends View {

    public interface OnDateChangeListener {
        /**
         * @param isSelected whether the day is selected now
         * @param month      0-based
         */
        void onSelectedDayChange(CalendarView view, boolean isSelected, int year, int month, int dayOfMonth);
    }

    public interface OnDataClickListener {
        /** @param month 0-based */
        void onDataClick(CalendarView view, int year, int month, int dayOfMonth);
    }

    private static final int COLUMNS = 7;

    private final Calendar mCalendar;
    /**
     * The pattern is fixed in this stub; the library's CalendarView takes it from
     * cv_dateFormatPattern or from setDateFormatPattern.
     */
    private final String mDateFormatPattern = "yyyyMMdd";
    private final List<String> mSelectDate = new ArrayList<>();
    private boolean mChangeDateStatus;

    private final int mTextColor = 0xFF333333;
    private int mSelectTextColor = 0xFFFFFFFF;
    private int mTodayTextColor = 0xFFFF6600;
    private final Drawable mSelectBg;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnDateChangeListener mDateChangeListener;
    private OnDataClickListener mDataClickListener;
    private int mDownDay = -1;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are passed on to View but never read in this stub, unlike the library, which reads
     * its cv_ layout attributes, so the date pattern, colours and text size set in a layout have
     * no effect here.
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        mSelectBg = context.getResources().getDrawable(R.drawable.cv_select_background);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCalendar = Calendar.getInstance(Locale.CHINA);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    // ---- month ----

    /** A copy of the calendar of the month shown (its day set to the 1st). */
    public Calendar getCalendar() {
        return (Calendar) mCalendar.clone();
    }

    /** Shows the month of calendar. */
    public void setCalendar(Calendar calendar) {
        mCalendar.setTimeInMillis(calendar.getTimeInMillis());
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        requestLayout();
        invalidate();
    }

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    /** The month shown, 0-based. */
    public int getMonth() {
        return mCalendar.get(Calendar.MONTH);
    }

    public void nextMonth() {
        mCalendar.add(Calendar.MONTH, 1);
        requestLayout();
        invalidate();
    }

    public void lastMonth() {
        mCalendar.add(Calendar.MONTH, -1);
        requestLayout();
        invalidate();
    }

    // ---- look ----

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    /** Colour of the number of a selected day. */
    public void setSelectTextColor(int color) {
        mSelectTextColor = color;
        invalidate();
    }

    // ---- selection ----

    public String getDateFormatPattern() {
        return mDateFormatPattern;
    }

    /** Whether a tap selects/deselects the day. */
    public void setChangeDateStatus(boolean changeDateStatus) {
        mChangeDateStatus = changeDateStatus;
    }

    /** The selected days, as text in the date format pattern, in the order they were chosen. */
    public List<String> getSelectDate() {
        return new ArrayList<>(mSelectDate);
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        mDateChangeListener = listener;
    }

    public void setOnDataClickListener(OnDataClickListener listener) {
        mDataClickListener = listener;
    }

    private String format(int year, int month, int day) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.clear();
        c.set(year, month, day);
        return new SimpleDateFormat(mDateFormatPattern, Locale.CHINA).format(c.getTime());
    }

    // ---- grid ----

    private int daysInMonth() {
        return mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Column of the 1st: 0 = Sunday. */
    private int firstColumn() {
        return mCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int rows() {
        return (firstColumn() + daysInMonth() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (mTextPaint.getTextSize() * 3 * COLUMNS);
        }
        int cell = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int height = cell * rows() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int year = getYear();
        int month = getMonth();
        Calendar today = Calendar.getInstance(Locale.CHINA);
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
        float cw = cellWidth();
        float ch = cellHeight();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = firstColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            int index = first + day - 1;
            float left = getPaddingLeft() + (index % COLUMNS) * cw;
            float top = getPaddingTop() + (index / COLUMNS) * ch;
            float cx = left + cw / 2f;
            float cy = top + ch / 2f;
            boolean selected = mSelectDate.contains(format(year, month, day));
            if (selected && mSelectBg != null) {
                int r = (int) (Math.min(cw, ch) * 0.42f);
                mSelectBg.setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
                mSelectBg.draw(canvas);
                mTextPaint.setColor(mSelectTextColor);
            } else if (thisMonth && today.get(Calendar.DAY_OF_MONTH) == day) {
                mTextPaint.setColor(mTodayTextColor);
            } else {
                mTextPaint.setColor(mTextColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy + baselineShift, mTextPaint);
        }
    }

    /** Day of the month under x,y, or -1. */
    private int dayAt(float x, float y) {
        float cw = cellWidth();
        float ch = cellHeight();
        if (cw <= 0 || ch <= 0) {
            return -1;
        }
        int column = (int) ((x - getPaddingLeft()) / cw);
        int row = (int) ((y - getPaddingTop()) / ch);
        if (column < 0 || column >= COLUMNS || row < 0 || row >= rows()) {
            return -1;
        }
        int day = row * COLUMNS + column - firstColumn() + 1;
        return day >= 1 && day <= daysInMonth() ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownDay = dayAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                int day = dayAt(event.getX(), event.getY());
                if (day != -1 && day == mDownDay) {
                    onDayClicked(day);
                }
                mDownDay = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDownDay = -1;
                return true;
            default:
                return true;
        }
    }

    private void onDayClicked(int day) {
        int year = getYear();
        int month = getMonth();
        if (mChangeDateStatus) {
            String date = format(year, month, day);
            boolean selected;
            if (mSelectDate.contains(date)) {
                mSelectDate.remove(date);
                selected = false;
            } else {
                mSelectDate.add(date);
                selected = true;
            }
            invalidate();
            if (mDateChangeListener != null) {
                mDateChangeListener.onSelectedDayChange(this, selected, year, month, day);
            }
        }
        if (mDataClickListener != null) {
            mDataClickListener.onDataClick(this, year, month, day);
        }
        playSoundEffect(android.view.SoundEffectConstants.CLICK);
    }
}
