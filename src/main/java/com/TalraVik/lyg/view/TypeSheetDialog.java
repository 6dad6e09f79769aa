package com.TalraVik.lyg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.TalraVik.lyg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with a titled grid of the items given to setData, shared by the service-type and
 * unused-category pickers. builder() must run before the other methods. Tapping an item closes the
 * sheet and hands it to picked(); "取消" only closes it.
 */
abstract class TypeSheetDialog<T> {
    protected final Context context;
    private final int titleRes;
    private final int columns;
    private Dialog dialog;
    private GridView gridView;
    private List<T> data = new ArrayList<>();

    TypeSheetDialog(Context context, int titleRes, int columns) {
        this.context = context;
        this.titleRes = titleRes;
        this.columns = columns;
    }

    /** The grid's adapter over the items. */
    abstract BaseAdapter adapter(List<T> items);

    /** Called with the item the user tapped, after the sheet closed. */
    abstract void picked(T item);

    public void builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_type_sheet_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
        view.findViewById(R.id.type_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.type_sheet_title)).setText(titleRes);
        gridView = (GridView) view.findViewById(R.id.type_sheet_grid);
        gridView.setNumColumns(columns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                T item = data.get(position);
                dialog.dismiss();
                picked(item);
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
    }

    /**
     * The items to offer, shown in list order.
     */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        gridView.setAdapter(adapter(data));
    }

    public void setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void show() {
        dialog.show();
    }
}
