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
import com.TalraVik.lyg.adapter.ServiceTypeAdapter;
import com.TalraVik.lyg.bean.ServiceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型选择: a bottom sheet with a grid of the service types given to setData.
 * builder() must run before the other methods. Tapping a type closes the sheet and hands
 * OnItemClick its label and id; "取消" only closes it.
 */
public class ServiceTypeSheetDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private GridView gridView;
    private List<ServiceTypeBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(String serviceTypeName, String serviceTypeId);
    }

    public ServiceTypeSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ServiceTypeSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_type_sheet_dialog, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        view.findViewById(R.id.type_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.type_sheet_title)).setText(R.string.view_service_type_title);
        gridView = (GridView) view.findViewById(R.id.type_sheet_grid);
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ServiceTypeBean bean = data.get(position);
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(bean.getLabel(), bean.getId());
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
     * The types to offer, shown in list order.
     */
    public ServiceTypeSheetDialog setData(List<ServiceTypeBean> list) {
        data = list == null ? new ArrayList<ServiceTypeBean>() : list;
        gridView.setAdapter(new ServiceTypeAdapter(context, data));
        return this;
    }

    public ServiceTypeSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ServiceTypeSheetDialog setCanceledOnTouchOutside(boolean cancel) {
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
