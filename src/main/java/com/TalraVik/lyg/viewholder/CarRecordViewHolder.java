/*
 * Binds one car record into a row showing its route, creation date and money amount.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.CarRecordBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CarRecordViewHolder extends BaseViewHolder<CarRecordBean> {
    private TextView tv_openroute_qidian;
    private TextView tv_openroute_zhongdian;
    private TextView tv_openroute_luxian;
    private TextView tv_carrecord_date;
    private TextView tv_carrecord_price;

    /**
     * Inflates the record layout and keeps references to its text views so that setData does no
     * lookups.
     */
    public CarRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_car_record);
        tv_openroute_qidian = (TextView) $(R.id.tv_openroute_qidian);
        tv_openroute_zhongdian = (TextView) $(R.id.tv_openroute_zhongdian);
        tv_openroute_luxian = (TextView) $(R.id.tv_openroute_luxian);
        tv_carrecord_date = (TextView) $(R.id.tv_carrecord_date);
        tv_carrecord_price = (TextView) $(R.id.tv_carrecord_price);
    }

    @Override
    public void setData(CarRecordBean data) {
        tv_openroute_qidian.setText(data.getRoute());
        tv_openroute_luxian.setText(data.getRoute());
        tv_carrecord_date.setText(data.getCreateDate());
        // The amount is suffixed with 元, so money 5 shows "5元"; a null value would show as "null元"
        // through string concatenation.
        tv_carrecord_price.setText(data.getMoney() + "元");
    }
}
