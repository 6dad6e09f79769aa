/*
 * Binds one goods item into a row showing its first image, title, price, original price and a tag,
 * and wires two buttons that post the item's id to the server. The delete button posts to the
 * delete URL and, on a response, hands the item back to the hosting AlreadyDownActivity through
 * onItemDelete. The other button posts to the sell URL and ignores the result. Both click handlers
 * first store the bound item in a field, which deleteGoods copies into a local before the
 * asynchronous request is sent.
 */
package com.TalraVik.lyg.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.AlreadyDownActivity;
import com.TalraVik.lyg.bean.UnusedPublishBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class AlreadyDownHolder extends BaseViewHolder<UnusedPublishBean> {
    private ImageView ivUnusedPic;

    private TextView tvUnusedTitle;

    private TextView tvUnusedPrice;

    private TextView tvUnusedYuanjia;

    private TextView tvUnusedQuanxin;

    private TextView tv_already_shangjia;
    private TextView tv_already_del;

    /**
     * Set by each click handler to the item bound when the click happened, and read by
     * deleteGoods.
     */
    private UnusedPublishBean unusedPublishBean;
    private OnItemDeleteListener onItemDeleteListener;

    public AlreadyDownHolder(ViewGroup parent) {
        super(parent, R.layout.item_already_down);

        ivUnusedPic = $(R.id.iv_unused_pic);
        tvUnusedTitle = $(R.id.tv_unused_title);
        tvUnusedPrice = $(R.id.tv_unused_price);
        tvUnusedYuanjia = $(R.id.tv_unused_yuanjia);
        tvUnusedQuanxin = $(R.id.tv_unused_quanxin);

        tv_already_shangjia = $(R.id.tv_already_shangjia);
        tv_already_del = $(R.id.tv_already_del);
    }

    @Override
    public void setData(final UnusedPublishBean data) {
        // Only the first URL is shown, and an empty list falls back to the app logo; getImgUrl()
        // must not return null or size() throws.
        if (data.getImgUrl().size() > 0) {
            Glide.with(getContext()).load(data.getImgUrl().get(0)).into(ivUnusedPic);
        } else {
            ivUnusedPic.setImageResource(R.mipmap.logo);
        }

        tvUnusedTitle.setText(data.getGoodsTitle());
        tvUnusedPrice.setText("￥" + data.getGoodsPrice());
        tvUnusedYuanjia.setText("原价￥" + data.getGoodsOldPrice());

        // The tag is hidden only when the value is exactly "0" and shown for any other value; a
        // null value throws here.
        if (data.getGoodsOldNew().equals("0")) {
            tvUnusedQuanxin.setVisibility(View.GONE);
        } else {
            tvUnusedQuanxin.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so a recycled row acts on the item it currently
        // shows.
        tv_already_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unusedPublishBean = data;
                goodsUp(data.getId());
            }
        });

        tv_already_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unusedPublishBean = data;
                deleteGoods(data.getId());
            }
        });
    }

    private void deleteGoods(String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        // Copied now so the later response removes this item even if another click has since
        // overwritten the field.
        final UnusedPublishBean deletedBean = unusedPublishBean;
        HttpUtil.getDefault().doPostAsync(URLUtils.deleteGoods, params, new CallbackOk() {
            // Any response, whatever its content, removes the item; the cast requires the holder's
            // context to be an AlreadyDownActivity, or it throws ClassCastException.
            @Override
            public void onResponse(String response) {
                ((AlreadyDownActivity)getContext()).onItemDelete(deletedBean);
            }

            // On error nothing happens, so the row stays in the list.
            @Override
            public void onErrorMessage(int errorCode, String msg) {

            }
        });
    }

    private void goodsUp(String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        HttpUtil.getDefault().doPostAsync(URLUtils.sellGoods, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onErrorMessage(int errorCode, String msg) {

            }
        });
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    /**
     * Callback type with one no-argument method, stored through setOnItemDeleteListener.
     */
    public interface OnItemDeleteListener {
        void OnItemDelete();
    }
}
