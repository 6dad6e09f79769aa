/*
 * Shows an OpenRouteBean in the item_open_route row. The route name goes to tv_openroute_luxian
 * and the route name extension goes to tv_openroute_qidian.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.OpenRouteBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class OpenRouteViewHolder extends BaseViewHolder<OpenRouteBean> {

    private TextView tv_openroute_luxian;
    private TextView tv_openroute_qidian;
    private TextView tv_openroute_zhongdian;

    public OpenRouteViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_open_route);

        tv_openroute_luxian = $(R.id.tv_openroute_luxian);
        tv_openroute_qidian = $(R.id.tv_openroute_qidian);
        tv_openroute_zhongdian = $(R.id.tv_openroute_zhongdian);
    }

    @Override
    public void setData(OpenRouteBean data) {
        tv_openroute_luxian.setText(data.getRouteName());
        tv_openroute_qidian.setText(data.getRouteNameExt());
        // tv_openroute_zhongdian is cleared on every bind, so a recycled row never keeps text from
        // an earlier item.
        tv_openroute_zhongdian.setText("");
    }
}
