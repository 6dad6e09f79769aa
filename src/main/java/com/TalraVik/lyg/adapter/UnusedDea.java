/*
 * Shows a list of image addresses, loading each string with Glide into the single picture view of
 * the item_de layout.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.SetXBaseAdapter;
import com.TalraVik.lyg.base.XBaseViewHolder;
import com.bumptech.glide.Glide;

import java.util.List;

public class UnusedDea extends SetXBaseAdapter<String> {
    private ImageView mIvXianzhiPic1;

    public UnusedDea(Context context, List<String> mData) {
        super(context, mData, R.layout.item_de);
    }

    @Override
    public void getView(XBaseViewHolder holder, String item, int position) {
        mIvXianzhiPic1 = holder.getView(R.id.iv_xianzhi_pic1);
        // Glide replaces any pending load on a reused view, so each row ends up with its own
        // image.
        Glide.with(context).load(item).into(mIvXianzhiPic1);
    }
}
