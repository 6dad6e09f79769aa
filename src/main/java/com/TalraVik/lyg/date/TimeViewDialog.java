/*
 * Bottom sheet dialog with four wheels for choosing a start hour and minute and an end hour and
 * minute. builder() inflates the layout, fills the wheels, creates the Dialog and wires the
 * listeners, so it must run before setCancelable, setCanceledOnTouchOutside or show, which all use
 * that dialog. The wheel listeners copy each selection into the string fields. On dismiss, those
 * fields are joined into one string, such as 8点30分,5点30分, and passed to the callback, so
 * setSelectTimeCallback must be called before the dialog is dismissed.
 */
package com.TalraVik.lyg.date;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.TalraVik.lyg.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/** 时间弹窗*/

public class TimeViewDialog {

    private Context       context;
    private Dialog        dialog;
    private Display       display;
    /**
     * These defaults match the initial wheel positions set in builder, so dismissing without
     * scrolling reports 8:30 and 5:30.
     */
    private String        startHour = "8";
    private String        startMin  = "30";
    private String        endHour   = "5";
    private String        endMin    = "30";
    private WheelView     end_hour,end_min,start_hour,start_min;
    /**
     * Receives the combined start and end string when the dialog is dismissed.
     */
    ISelectTimeCallback   iSelectTimeCallback;

    public interface ISelectTimeCallback {
       abstract void onTimeSelectChanged(String date);
    }

    public TimeViewDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display width is used in builder as the dialog's minimum width.
        display = windowManager.getDefaultDisplay();

    }

    public TimeViewDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_picker_time, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        start_hour = (WheelView) view.findViewById(R.id.start_hour);
        start_min = (WheelView) view.findViewById(R.id.start_min);
        end_hour = (WheelView) view.findViewById(R.id.end_hour);
        end_min = (WheelView) view.findViewById(R.id.end_min);
        // Holds 24 labels for hours 0 to 23. Each label's index equals its hour, so getCurrentItem
        // gives the hour value directly.
        List<Object> data_hour = new ArrayList<>();
        for (int i=0;i<24;i++){
            data_hour.add(i+"点");
        }
        // Holds 60 labels for minutes 0 to 59, where each index again equals the minute value.
        List<Object> data_min = new ArrayList<>();
        for (int i=0;i<60;i++){
            data_min.add(i+"分");
        }
        // One hour adapter and one minute adapter are shared by the start and end wheels, since
        // both wheels show the same labels.
        ArrayWheelAdapter hourAdapter = new ArrayWheelAdapter(data_hour);
        ArrayWheelAdapter minAdapter = new ArrayWheelAdapter(data_min);
        start_hour.setAdapter(hourAdapter);
        start_min.setAdapter(minAdapter);
        end_hour.setAdapter(hourAdapter);
        end_min.setAdapter(minAdapter);
        // Each index is the value itself: item 8 is 8点 and item 30 is 30分. These must stay in step
        // with the field defaults above.
        start_hour.setCurrentItem(8);
        start_min.setCurrentItem(30);
        end_hour.setCurrentItem(5);
        end_min.setCurrentItem(30);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With bottom-left gravity, x and y at 0, and a minimum width equal to the screen width,
        // the dialog sits along the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        setSelectedListener();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Builds the result from the stored fields, not by reading the wheels again. With
                // start 9:05 and end 18:00 this gives 9点5分,18点0分.
                iSelectTimeCallback.onTimeSelectChanged(startHour+"点"+startMin+"分,"+endHour+"点"+endMin+"分");
            }
        });
        return this;
    }

    /**
     * Each listener stores its wheel's current index as a string. Because index equals value,
     * choosing 45 on a minute wheel stores "45".
     */
    private void setSelectedListener() {
        start_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startHour = start_hour.getCurrentItem()+"";

            }
        });
        start_min.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startMin = start_min.getCurrentItem()+"";

            }
        });
        end_hour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = end_hour.getCurrentItem()+"";

            }
        });
        end_min.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endMin = end_min.getCurrentItem()+"";

            }
        });
    }

    /**
     * Uses the dialog created in builder, so builder must be called first.
     */
    public TimeViewDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public TimeViewDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public TimeViewDialog setSelectTimeCallback(ISelectTimeCallback iSelectTimeCallback) {
        this.iSelectTimeCallback = iSelectTimeCallback;
        return this;
    }
}
