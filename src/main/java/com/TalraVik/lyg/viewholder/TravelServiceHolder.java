/*
 * Binds a TravelServiceBean into the item_travel_service row. Glide loads the first image from the
 * bean's list into ivTravelPic, and three TextViews show the title, subtitle and price. The
 * constructor also finds the distance view and tv_travel_yuding, which setData leaves as the
 * layout defines them.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.TravelServiceBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class TravelServiceHolder extends BaseViewHolder<TravelServiceBean> {

    private ImageView ivTravelPic;
    private TextView tvTravelTitle;
    private TextView tvTravelDes;
    private TextView tvTravelPrice;
    private TextView tvTravelDistance;
    private TextView tv_travel_yuding;

    public TravelServiceHolder(ViewGroup parent) {
        super(parent, R.layout.item_travel_service);

        ivTravelPic = $(R.id.iv_travel_pic);
        tvTravelTitle = $(R.id.tv_travel_title);
        tvTravelDes = $(R.id.tv_travel_des);
        tvTravelPrice = $(R.id.tv_travel_price);
        tvTravelDistance = $(R.id.tv_travel_distance);
        tv_travel_yuding = $(R.id.tv_travel_yuding);
    }

    @Override
    public void setData(final TravelServiceBean data) {
        // getImgList is called without a null check, so the bean must carry a list. An empty list
        // shows lvyoufuwuzhanwei directly instead of starting a Glide load.
        if (data.getImgList().size() > 0) {

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.lvyoufuwuzhanwei);
            Glide.with(getContext())
                    .load(data.getImgList().get(0))
                    .apply(requestOptions)
                    .into(ivTravelPic);
        }else {
            ivTravelPic.setImageResource(R.mipmap.lvyoufuwuzhanwei);
        }

        tvTravelTitle.setText(data.getTitle());
        tvTravelDes.setText(data.getSubTitle());
        // In either branch the price string is shown as given. getPrice must not be null, because
        // equals is called on it.
        if (data.getPrice().equals("免费")){
            tvTravelPrice.setText(data.getPrice());
        }else {
            tvTravelPrice.setText(data.getPrice());
        }
    }
}
