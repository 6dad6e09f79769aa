/*
 * Fills each row of a SetXBaseAdapter list of ServiceTypeBean items from the item_fali_type
 * layout. It looks up the row's icon and title views through the holder and writes the bean's
 * label into the title.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.SetXBaseAdapter;
import com.TalraVik.lyg.base.XBaseViewHolder;
import com.TalraVik.lyg.bean.ServiceTypeBean;

import java.util.List;

/**
 * 法律服务Adapter
 */

public class FaliTypeAdapter extends SetXBaseAdapter<ServiceTypeBean> {

    /**
     * Point at the views of the row bound most recently and are replaced on every getView call.
     */
    public ImageView iv_type_icon;
    public TextView tv_type_title;


    public FaliTypeAdapter(Context context, List<ServiceTypeBean> list) {
        super(context, list, R.layout.item_fali_type);
    }

    @Override
    public void getView(XBaseViewHolder holder, ServiceTypeBean bean, int position) {
        iv_type_icon = (ImageView) holder.getView(R.id.iv_type_icon);
        tv_type_title = (TextView) holder.getView(R.id.tv_type_title);

        tv_type_title.setText(bean.getLabel());
    }
}
