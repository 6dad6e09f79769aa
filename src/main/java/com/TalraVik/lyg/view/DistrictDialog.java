/*
 * Builds a bottom dialog whose NumberPicker selects an index into the district string array, and
 * reports the city string joined to the district at that index. The constructor only caches the
 * default display. builder() inflates the layout, loads the strings, sets up the picker and
 * creates the Dialog, and every other method except setOnItemClickListener relies on the fields it
 * fills. The listener may be set before or after builder(), because onClick reads it only when a
 * button is tapped.
 */
package com.TalraVik.lyg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.TalraVik.lyg.R;

/**
 * 地区选择: a bottom dialog with a wheel of the city's districts.
 * builder() must run before the other methods. "确定" closes the dialog and hands OnItemClick the
 * city followed by the chosen district, e.g. "连云港市海州区"; "取消" only closes it.
 */
public class DistrictDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private Display display;
    private NumberPicker districtPicker;
    private String city;
    private String[] districts;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(String region);
    }

    public DistrictDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a new view and creates a new Dialog, replacing the picker, strings and
     * dialog that the other methods use.
     */
    public DistrictDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_district_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        city = context.getString(R.string.view_district_city);
        districts = context.getResources().getStringArray(R.array.view_district_names);
        ((TextView) view.findViewById(R.id.district_title)).setText(city);
        districtPicker = (NumberPicker) view.findViewById(R.id.district_picker);
        // Clearing the labels before changing min and max means no label array is paired with a
        // range of a different size while the range is being set.
        districtPicker.setDisplayedValues(null);
        districtPicker.setMinValue(0);
        // The picker value is the index into districts. An empty array would make the max -1,
        // which NumberPicker rejects, so the array needs at least one entry.
        districtPicker.setMaxValue(districts.length - 1);
        districtPicker.setDisplayedValues(districts);
        districtPicker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // entries can only be scrolled, not typed.
        districtPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        view.findViewById(R.id.district_cancel).setOnClickListener(this);
        view.findViewById(R.id.district_ok).setOnClickListener(this);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left and bottom gravity with x and y at 0 pins the window to the bottom-left corner of
        // the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public DistrictDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DistrictDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Turns the wheel back to the first district.
     */
    public void setCurrentItem() {
        // Value 0 is districts[0], the first entry of the array.
        districtPicker.setValue(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.district_ok) {
            dialog.dismiss();
            if (onItemClickListener != null) {
                // With picker value 2, the listener receives city + districts[2]. The picker keeps
                // its value after dismiss(), so reading it here still gives the chosen entry.
                onItemClickListener.OnItemClick(city + districts[districtPicker.getValue()]);
            }
        } else if (id == R.id.district_cancel) {
            dialog.dismiss();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
