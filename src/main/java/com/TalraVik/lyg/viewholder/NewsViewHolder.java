/*
 * Binds one NewsBean into a row inflated from item_home_news. Glide puts the thumbnail into an
 * ImageView, and two TextViews show the title and the time. The adapter creates the holder once
 * with its parent and then calls setData for each item it shows. Each bind sets all three views,
 * so a recycled row keeps no image or text from its earlier item.
 */
package com.TalraVik.lyg.viewholder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.NewsBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class NewsViewHolder extends BaseViewHolder<NewsBean> {

    public ImageView img_home_new;
    public TextView tv_title;
    public TextView tv_time;

    public NewsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_news);
        img_home_new = $(R.id.img_home_new);
        tv_title = $(R.id.tv_title);
        tv_time = $(R.id.tv_time);
    }

    @Override
    public void setData(NewsBean data) {
        // TextUtils.isEmpty treats null and "" alike. Either one shows xinwenzhanwei directly and
        // starts no Glide load.
        if (TextUtils.isEmpty(data.getThumbnailPath())){
            img_home_new.setImageResource(R.mipmap.xinwenzhanwei);
        }else {
            // With a path, Glide shows xinwenzhanwei while the request runs and then swaps in the
            // loaded image.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.xinwenzhanwei);
            Glide.with(getContext())
                    .load(data.getThumbnailPath())
                    .apply(requestOptions)
                    .into(img_home_new);
        }

        tv_title.setText(data.getTitle());
        tv_time.setText(data.getTime());
    }
}
