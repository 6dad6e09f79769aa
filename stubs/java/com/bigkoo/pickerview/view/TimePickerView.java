// Replacement of library Android-PickerView 4.1.x (com.bigkoo.pickerview): a time picker of up to six wheels (year to second) with cancel and confirm.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * A panel with a cancel/confirm bar over a row of wheels: year (1900-2100), month, day (as many
 * as the chosen month has), hour, minute and second; setType chooses which of them show, the
 * hidden ones keep the start time's value. Confirm hands the wheels' time to the
 * OnTimeSelectListener and closes the picker; cancel closes it. The panel sits in a Dialog
 * ({@link #getDialog()}) inside a FrameLayout, as {@link #getDialogContainerLayout()}.
 */
public class TimePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Context context;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;

    private final WheelView wvYear, wvMonth, wvDay, wvHour, wvMinute, wvSecond;
    private final LinearLayout contentContainer;
    private final Dialog dialog;
    private View clickView;

    /**
     * Takes the builder's fields one by one, whereas the library's TimePickerView is built from a
     * PickerOptions object.
     */
    public TimePickerView(Context context, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, Calendar date, boolean[] type,
                          float lineSpacingMultiplier) {
        this.context = context;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        Calendar start = date != null ? (Calendar) date.clone() : Calendar.getInstance();

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        contentContainer.addView(buildTitleBar(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setPadding(dp(8), dp(8), dp(8), dp(8));
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean[] shown = new boolean[6];
        for (int i = 0; i < 6; i++) {
            shown[i] = type != null && i < type.length && type[i];
        }
        wvYear = addWheel(wheels, START_YEAR, END_YEAR, start.get(Calendar.YEAR) - START_YEAR,
                R.string.pickerview_year, shown[0], lineSpacingMultiplier);
        wvMonth = addWheel(wheels, 1, 12, start.get(Calendar.MONTH),
                R.string.pickerview_month, shown[1], lineSpacingMultiplier);
        wvDay = addWheel(wheels, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH),
                start.get(Calendar.DAY_OF_MONTH) - 1, R.string.pickerview_day, shown[2], lineSpacingMultiplier);
        wvHour = addWheel(wheels, 0, 23, start.get(Calendar.HOUR_OF_DAY),
                R.string.pickerview_hours, shown[3], lineSpacingMultiplier);
        wvMinute = addWheel(wheels, 0, 59, start.get(Calendar.MINUTE),
                R.string.pickerview_minutes, shown[4], lineSpacingMultiplier);
        wvSecond = addWheel(wheels, 0, 59, start.get(Calendar.SECOND),
                R.string.pickerview_seconds, shown[5], lineSpacingMultiplier);

        OnItemSelectedListener yearOrMonth = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fitDays();
                timeChanged();
            }
        };
        wvYear.setOnItemSelectedListener(yearOrMonth);
        wvMonth.setOnItemSelectedListener(yearOrMonth);
        OnItemSelectedListener other = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                timeChanged();
            }
        };
        wvDay.setOnItemSelectedListener(other);
        wvHour.setOnItemSelectedListener(other);
        wvMinute.setOnItemSelectedListener(other);
        wvSecond.setOnItemSelectedListener(other);

        FrameLayout rootView = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = dp(20);
        lp.rightMargin = dp(20);
        rootView.addView(contentContainer, lp);
        dialog = new Dialog(context, R.style.pickerview_dialog);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private View buildTitleBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        TextView cancel = new TextView(context);
        cancel.setText(R.string.pickerview_cancel);
        cancel.setTextColor(0xFF666666);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(dp(16), 0, dp(16), 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View gap = new View(context);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));

        TextView submit = new TextView(context);
        submit.setText(R.string.pickerview_submit);
        submit.setTextColor(0xFF057DFF);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        submit.setGravity(Gravity.CENTER);
        submit.setPadding(dp(16), 0, dp(16), 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onTimeSelect(getTime(), clickView);
                }
                dismiss();
            }
        });
        bar.addView(submit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return bar;
    }

    private WheelView addWheel(LinearLayout row, int min, int max, int current, int labelRes,
                               boolean shown, float lineSpacingMultiplier) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(new NumericWheelAdapter(min, max));
        wheel.setLabel(context.getString(labelRes));
        wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        wheel.setTextSize(16);
        wheel.setCurrentItem(current);
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Gives the day wheel as many days as the chosen month of the chosen year has. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, START_YEAR + wvYear.getCurrentItem());
        c.set(Calendar.MONTH, wvMonth.getCurrentItem());
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wvDay.getCurrentItem();
        wvDay.setAdapter(new NumericWheelAdapter(1, days));
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    private void timeChanged() {
        if (changeListener != null) {
            changeListener.onTimeSelectChanged(getTime());
        }
    }

    /** The time on the wheels. */
    private Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                wvHour.getCurrentItem(), wvMinute.getCurrentItem(), wvSecond.getCurrentItem());
        return c.getTime();
    }

    /**
     * Shows the picker; v is handed back to the OnTimeSelectListener on confirm.
     */
    public void show(View v) {
        clickView = v;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The dialog the picker shows in. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The panel (title bar and wheels); its layout params are FrameLayout.LayoutParams. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
