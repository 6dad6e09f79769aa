/*
 * Binds each ServiceTypeBean's label into the tv_title text of the item_home_service_type layout,
 * one row per service type.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.SetXBaseAdapter;
import com.TalraVik.lyg.base.XBaseViewHolder;
import com.TalraVik.lyg.bean.ServiceTypeBean;

import java.util.List;

public class ServiceTypeAdapter extends SetXBaseAdapter<ServiceTypeBean> {
    /**
     * Public and overwritten on each getView call, so it points at the text view of the row bound
     * last.
     */
    public TextView tv_title;
    public ServiceTypeAdapter(Context context, List<ServiceTypeBean> mData) {
        super(context, mData, R.layout.item_home_service_type);
    }

    @Override
    public void getView(XBaseViewHolder holder, ServiceTypeBean item, int position) {
        tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(item.getLabel());
    }
}
