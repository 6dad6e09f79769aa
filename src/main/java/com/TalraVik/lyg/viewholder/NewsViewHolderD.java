/*
 * Binds a NewsBean into the item_home_news1 row, which shows only a thumbnail and a title, with no
 * time. The adapter creates the holder with its parent and calls setData for each item. Images
 * follow the same empty-path rule as NewsViewHolder.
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

public class NewsViewHolderD extends BaseViewHolder<NewsBean> {

    public ImageView img_home_new;
    public TextView tv_title;

    public NewsViewHolderD(ViewGroup parent) {
        super(parent, R.layout.item_home_news1);
        img_home_new = $(R.id.img_home_new);
        tv_title = $(R.id.tv_title);
    }

    @Override
    public void setData(NewsBean data) {
        // A null or empty path sets the placeholder at once. This also replaces any image a
        // recycled row still shows.
        if (TextUtils.isEmpty(data.getThumbnailPath())){
            img_home_new.setImageResource(R.mipmap.xinwenzhanwei);
        }else {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.xinwenzhanwei);
            Glide.with(getContext())
                    .load(data.getThumbnailPath())
                    .apply(requestOptions)
                    .into(img_home_new);
        }

        tv_title.setText(data.getTitle());
    }
}
