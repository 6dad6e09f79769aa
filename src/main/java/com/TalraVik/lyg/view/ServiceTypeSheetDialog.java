package com.TalraVik.lyg.view;

import android.content.Context;
import android.widget.BaseAdapter;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.ServiceTypeAdapter;
import com.TalraVik.lyg.bean.ServiceTypeBean;

import java.util.List;

/**
 * 服务类型选择: a bottom sheet with a grid of the service types given to setData. Tapping a type
 * hands OnItemClick its label and id.
 */
public class ServiceTypeSheetDialog extends TypeSheetDialog<ServiceTypeBean> {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(String serviceTypeName, String serviceTypeId);
    }

    public ServiceTypeSheetDialog(Context context) {
        super(context, R.string.view_service_type_title, 3);
    }

    @Override
    BaseAdapter adapter(List<ServiceTypeBean> items) {
        return new ServiceTypeAdapter(context, items);
    }

    @Override
    void picked(ServiceTypeBean bean) {
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(bean.getLabel(), bean.getId());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
