/*
 * Shows each PointTypeBean's class name as one text row of the item_dialog_text layout, giving a
 * list of point types to choose from.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.SetXBaseAdapter;
import com.TalraVik.lyg.base.XBaseViewHolder;
import com.TalraVik.lyg.bean.PointTypeBean;

import java.util.List;

public class PointDialogAdapter extends SetXBaseAdapter<PointTypeBean> {
    private TextView tvContent;

    public PointDialogAdapter(Context context, List<PointTypeBean> mData) {
        super(context, mData, R.layout.item_dialog_text);
        // Assigns the context field inherited from SetXBaseAdapter, which the superclass
        // constructor was also given.
        this.context = context;
    }

    @Override
    public void getView(XBaseViewHolder holder, PointTypeBean item, int position) {

        tvContent = holder.getView(R.id.tvContent);
        tvContent.setText(item.getClassName());
    }
}
