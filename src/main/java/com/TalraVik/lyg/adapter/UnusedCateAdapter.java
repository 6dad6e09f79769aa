/*
 * Shows category rows from item_unused_category, each with the category name and a picture that
 * Glide loads from the item's pic value.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.SetXBaseAdapter;
import com.TalraVik.lyg.base.XBaseViewHolder;
import com.TalraVik.lyg.bean.UnusedCategoryBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class UnusedCateAdapter extends SetXBaseAdapter<UnusedCategoryBean> {
    public TextView tv_title;
    /**
     * Like tv_title, reassigned for each bound row rather than kept per row.
     */
    public ImageView iv_pic;
    public UnusedCateAdapter(Context context, List<UnusedCategoryBean> mData) {
        super(context, mData, R.layout.item_unused_category);
    }

    @Override
    public void getView(XBaseViewHolder holder, UnusedCategoryBean item, int position) {
        iv_pic = holder.getView(R.id.iv_pic);
        tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(item.getName());
        // Glide cancels any earlier request on the same ImageView, so a recycled row does not
        // later show a stale picture.
        Glide.with(context).load(item.getPic()).into(iv_pic);
    }
}
