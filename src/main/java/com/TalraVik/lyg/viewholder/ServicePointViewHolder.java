/*
 * Binds a ServicePointBean into the item_service_point row, putting the title and the detail
 * address into two TextViews. The constructor also finds iv_area_dizhi, but setData never changes
 * it, so it keeps what the layout defines.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.ServicePointBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ServicePointViewHolder extends BaseViewHolder<ServicePointBean> {

    private TextView tv_area_title;
    private TextView tv_area_address;
    private ImageView iv_area_dizhi;

    public ServicePointViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_service_point);
        tv_area_title = $(R.id.tv_area_title);
        tv_area_address = $(R.id.tv_area_address);
        iv_area_dizhi = $(R.id.iv_area_dizhi);
    }

    @Override
    public void setData(ServicePointBean data) {
        tv_area_title.setText(data.getTitle());
        tv_area_address.setText(data.getDetailAddress());
    }
}
