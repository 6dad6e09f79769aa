/*
 * Binds a ParkBean into the item_parking row. Glide loads the picture from getUrl into
 * iv_chewei_pic, and three TextViews show the park name and the left and total plot values. Unlike
 * the news holders there is no empty-URL branch, so every bind goes through Glide with
 * weixiujiazhengzhanwei as the placeholder.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.ParkBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ParkViewHolder extends BaseViewHolder<ParkBean> {

    private ImageView iv_chewei_pic;
    private TextView tv_chewei_title;
    private TextView tv_chewei_num1;
    private TextView tv_chewei_num2;

    public ParkViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_parking);
        iv_chewei_pic = $(R.id.iv_chewei_pic);
        tv_chewei_title = $(R.id.tv_chewei_title);
        tv_chewei_num1 = $(R.id.tv_chewei_num1);
        tv_chewei_num2 = $(R.id.tv_chewei_num2);
    }


    @Override
    public void setData(ParkBean data) {
        // Glide shows the placeholder as soon as the request starts. A recycled row therefore
        // shows it, not the previous park's picture, until the new image arrives.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.weixiujiazhengzhanwei);
        Glide.with(getContext())
                .load(data.getUrl())
                .apply(requestOptions)
                .into(iv_chewei_pic);
        tv_chewei_title.setText(data.getParkName());
        tv_chewei_num1.setText(data.getLeftPlot());
        tv_chewei_num2.setText(data.getTotalPlot());
    }
}
