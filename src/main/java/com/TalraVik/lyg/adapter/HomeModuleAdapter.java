/*
 * Binds ModuleBean items into item_module grid cells for the service function list. Each cell
 * shows an icon and a title. An item whose free value is "100" becomes the "全部" (all) entry, with
 * a bundled icon; every other item loads its image URL through Glide.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.SetXBaseAdapter;
import com.TalraVik.lyg.base.XBaseViewHolder;
import com.TalraVik.lyg.bean.ModuleBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 服务功能的列表
 */

public class HomeModuleAdapter extends SetXBaseAdapter<ModuleBean> {
    /**
     * Reassigned on every getView call, so these public fields only point at the most recently
     * bound cell's views.
     */
    public ImageView iv_module_pic;
    public TextView tv_module_title;
    private Context mContext;

    public HomeModuleAdapter(Context mContext, List<ModuleBean> list) {
        super(mContext, list, R.layout.item_module);
        this.mContext = mContext;
    }

    @Override
    public void getView(XBaseViewHolder holder, ModuleBean item, int position) {
        iv_module_pic = (ImageView) holder.getView(R.id.iv_module_pic);
        tv_module_title = (TextView) holder.getView(R.id.tv_module_title);
        // "100" is the marker checked here for the all-entry cell; its title and icon come from
        // the app, not from the item.
        if (item.getFree().equals("100")) {
            iv_module_pic.setImageResource(R.mipmap.gengduo);
            tv_module_title.setText("全部");
        } else {

            RequestOptions options = new RequestOptions().
                    placeholder(R.mipmap.shouyezhanwei);
            Glide.with(context).load(item.getImgUrl())
                    .apply(options)
                    .into(iv_module_pic);
            tv_module_title.setText(item.getTitle());
        }

    }
}
