package com.TalraVik.lyg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.UnusedCateAdapter;
import com.TalraVik.lyg.bean.UnusedCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 闲置分类选择: a bottom sheet with a grid of the categories given to setData.
 * builder() must run before the other methods. Tapping a category closes the sheet and hands
 * OnItemClick the category; "取消" only closes it.
 */
public class UnusedCategorySheetDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private GridView gridView;
    private List<UnusedCategoryBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(UnusedCategoryBean bean);
    }

    public UnusedCategorySheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UnusedCategorySheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_type_sheet_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        view.findViewById(R.id.type_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.type_sheet_title)).setText(R.string.view_unused_category_title);
        gridView = (GridView) view.findViewById(R.id.type_sheet_grid);
        gridView.setNumColumns(4);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                UnusedCategoryBean bean = data.get(position);
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(bean);
                }
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * The categories to offer, shown in list order.
     */
    public UnusedCategorySheetDialog setData(List<UnusedCategoryBean> list) {
        data = list == null ? new ArrayList<UnusedCategoryBean>() : list;
        gridView.setAdapter(new UnusedCateAdapter(context, data));
        return this;
    }

    public UnusedCategorySheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public UnusedCategorySheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
