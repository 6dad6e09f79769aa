/*
 * Binds a list entry into a row of three text views, filled from the bean's title, detail address
 * and discount text; the image view looked up in the constructor keeps whatever the layout gives
 * it.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.ApplicationListBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ApplicationListViewHolder extends BaseViewHolder<ApplicationListBean> {

    private TextView tv_area_title;
    private TextView tv_area_address;
    private TextView tv_area_tehui;
    private ImageView iv_area_dizhi;

    /**
     * Inflates the row layout and looks up the child views once, so setData only has to set text
     * on each bind.
     */
    public ApplicationListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_application_list);
        tv_area_title = (TextView) $(R.id.tv_area_title);
        tv_area_address = (TextView) $(R.id.tv_area_address);
        tv_area_tehui = (TextView) $(R.id.tv_area_tehui);
        iv_area_dizhi = (ImageView) $(R.id.iv_area_dizhi);
    }

    @Override
    public void setData(final ApplicationListBean data) {
        tv_area_title.setText(data.getTitle());
        tv_area_address.setText(data.getDetailAddress());
        tv_area_tehui.setText(data.getDiscount());
    }
}
