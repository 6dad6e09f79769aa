/*
 * Binds listing rows of item_xianzhitao: the poster's avatar, name, price, title, area and date,
 * plus up to three item pictures. The avatar falls back to the logo resource when no head photo is
 * set. Each picture slot is shown, hidden or blanked according to how many image addresses the
 * item has.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.SetXBaseAdapter;
import com.TalraVik.lyg.base.XBaseViewHolder;
import com.TalraVik.lyg.bean.UnusedTaoBean;
import com.TalraVik.lyg.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UnusedTaoAdapter extends SetXBaseAdapter<UnusedTaoBean> {
    private CircleImageView mIvXianzhiTouxiang;
    private TextView mTvXianzhiUsername;
    private TextView mTvXianzhiHuoyuedu;
    private TextView mTvXianzhiJiage;
    private ImageView mIvXianzhiPic1;
    private ImageView mIvXianzhiPic2;
    private ImageView mIvXianzhiPic3;
    private TextView tv_xianzhi_title;
    private TextView tv_xianzhi_address;
    private TextView tv_xianzhi_date;

    public UnusedTaoAdapter(Context context, List<UnusedTaoBean> mData) {
        super(context, mData, R.layout.item_xianzhitao);
    }

    @Override
    public void getView(XBaseViewHolder holder, UnusedTaoBean item, int position) {
        mIvXianzhiTouxiang = holder.getView(R.id.iv_xianzhi_touxiang);
        mTvXianzhiUsername = holder.getView(R.id.tv_xianzhi_username);
        mTvXianzhiHuoyuedu = holder.getView(R.id.tv_xianzhi_huoyuedu);
        mTvXianzhiJiage = holder.getView(R.id.tv_xianzhi_jiage);
        mIvXianzhiPic1 = holder.getView(R.id.iv_xianzhi_pic1);
        mIvXianzhiPic2 = holder.getView(R.id.iv_xianzhi_pic2);
        mIvXianzhiPic3 = holder.getView(R.id.iv_xianzhi_pic3);
        tv_xianzhi_title = holder.getView(R.id.tv_xianzhi_title);
        tv_xianzhi_address = holder.getView(R.id.tv_xianzhi_address);
        tv_xianzhi_date = holder.getView(R.id.tv_xianzhi_date);
        // With an empty or null head photo the logo is set directly; otherwise the logo serves
        // only as a placeholder while Glide loads the photo.
        if (TextUtils.isEmpty(item.getHeadPhoto())){
            mIvXianzhiTouxiang.setImageResource(R.mipmap.logo);
        }else {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo);
            Glide.with(context).load(item.getHeadPhoto()).apply(options).into(mIvXianzhiTouxiang);

        }
        mTvXianzhiUsername.setText(item.getUserName());
        // The price is prefixed with the full-width yuan sign, e.g. a price of 25 shows as "￥25".
        mTvXianzhiJiage.setText("￥"+item.getGoodsPrice());
        tv_xianzhi_title.setText(item.getGoodsTitle());
        tv_xianzhi_address.setText(item.getGoodsArea());
        tv_xianzhi_date.setText(item.getGoodsDate());
        List<String> imgUrl = item.getImgUrl();
        // One placeholder option set is shared by all three picture loads below.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.xianzhitaozhanwei);
        // Each branch sets the visibility of all three slots, because a reused row may keep the
        // state left by its previous item.
        if (imgUrl.size() == 0){
            // GONE removes the slots from layout, so a listing without pictures collapses the
            // picture area.
            mIvXianzhiPic1.setVisibility(View.GONE);
            mIvXianzhiPic2.setVisibility(View.GONE);
            mIvXianzhiPic3.setVisibility(View.GONE);
        }else if (imgUrl.size() == 1){
            mIvXianzhiPic1.setVisibility(View.VISIBLE);
            Glide.with(context).load(imgUrl.get(0)).apply(options).into(mIvXianzhiPic1);
            // INVISIBLE hides the unused slots while still reserving their space in the layout.
            mIvXianzhiPic2.setVisibility(View.INVISIBLE);
            mIvXianzhiPic3.setVisibility(View.INVISIBLE);
        }else if (imgUrl.size() == 2){
            mIvXianzhiPic1.setVisibility(View.VISIBLE);
            Glide.with(context).load(imgUrl.get(0)).apply(options).into(mIvXianzhiPic1);
            mIvXianzhiPic2.setVisibility(View.VISIBLE);
            Glide.with(context).load(imgUrl.get(1)).apply(options).into(mIvXianzhiPic2);
            mIvXianzhiPic3.setVisibility(View.INVISIBLE);
        }else if (imgUrl.size() >= 3){
            mIvXianzhiPic1.setVisibility(View.VISIBLE);
            Glide.with(context).load(imgUrl.get(0)).apply(options).into(mIvXianzhiPic1);
            mIvXianzhiPic2.setVisibility(View.VISIBLE);
            Glide.with(context).load(imgUrl.get(1)).apply(options).into(mIvXianzhiPic2);
            mIvXianzhiPic3.setVisibility(View.VISIBLE);
            Glide.with(context).load(imgUrl.get(2)).apply(options).into(mIvXianzhiPic3);
        }
    }
}
