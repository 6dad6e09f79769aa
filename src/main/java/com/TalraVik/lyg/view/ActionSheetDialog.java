/*
 * Builds a bottom-anchored dialog from the view_action_sheet layout and fills it with one text row
 * per entry. The fields hold the inflated views and the dialog, and they stay null until builder()
 * has run. addSheetItem only records entries in sheetItemList. show() rebuilds the rows from that
 * list on every call and then shows the dialog, so entries added after one show appear on the
 * next.
 */
package com.TalraVik.lyg.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.TalraVik.lyg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表, with a cancel row under the entries.
 * builder() must run before the other methods. Entries are shown in the order added; tapping one
 * closes the sheet and then calls its listener with the entry's index, counted from 0.
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private List<SheetItem> sheetItemList;
    private Display display;

    public ActionSheetDialog(Context context) {
        this.context = context;
        // The display is kept for its width, which sets the sheet's minimum width, and its height,
        // which caps the scroll area.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        sLayout_content = (ScrollView) view.findViewById(R.id.sheet_sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.sheet_lLayout_content);
        txt_cancel = (TextView) view.findViewById(R.id.sheet_txt_cancel);
        txt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no entry listener is called.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM with x and y set to 0 pins the window to the bottom-left corner. Because the
        // view's minimum width is the screen width, the sheet spans the whole bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Acts on the dialog made in builder(); before that, dialog is null and this call throws.
     */
    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色
     * @param listener called after the sheet closes; may be null
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // The list is created lazily, so a sheet with no entries keeps it null, and setSheetItems
        // treats null like an empty list.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 设置条目布局. Seven or more entries scroll inside half the screen height.
     */
    private void setSheetItems() {
        // Rows from an earlier show() are cleared first, so showing twice does not duplicate them.
        lLayout_content.removeAllViews();
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            // With no entries the whole scroll area is hidden, leaving only the cancel row.
            sLayout_content.setVisibility(View.GONE);
            return;
        }
        sLayout_content.setVisibility(View.VISIBLE);
        int size = sheetItemList.size();
        // From seven entries on, the scroll area is capped at half the display height, e.g. 960 px
        // on a 1920 px tall display. With fewer entries it keeps the height from the layout.
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }

        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < size; i++) {
            // Gives each row's click listener its own fixed copy of the loop position.
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i);

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.view_sheet_item_bg);
            // The enum carries a #RRGGBB string, which is parsed to a colour int here, so an
            // entry's color must not be null.
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density + 0.5f)));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            // A 1 px divider goes before every row except the first, so n entries get n-1
            // dividers.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundResource(R.color.view_divider);
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                lLayout_content.addView(line);
            }
            lLayout_content.addView(textView);
        }
    }

    public void show() {
        // The rows must be built before showing, because builder() leaves the content layout
        // empty.
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Only one colour is defined; its name is the hex string passed to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
