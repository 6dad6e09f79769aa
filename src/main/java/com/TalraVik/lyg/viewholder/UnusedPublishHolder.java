/*
 * Binds one UnusedPublishBean to a list row and wires its action buttons. The constructor's type
 * picks which buttons are visible, and setData fills the image and text and sets the click
 * listeners. Each listener stores the bean in unusedPublishBean and then calls goodsDown,
 * deleteGoods or goodsUp. Each of those POSTs the item id and, on success, asks the hosting
 * UnusedActivity to refresh. The row must therefore live inside an UnusedActivity.
 */
package com.TalraVik.lyg.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.UnusedActivity;
import com.TalraVik.lyg.activity.UnusedUpdateActivity;
import com.TalraVik.lyg.bean.UnusedPublishBean;
import com.TalraVik.lyg.event.RefreshEvent;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.ActionSheetDialog;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UnusedPublishHolder extends BaseViewHolder<UnusedPublishBean> {
    private ImageView ivUnusedPic;
    private TextView tvUnusedTitle;
    private TextView tvUnusedPrice;
    private TextView tvUnusedYuanjia;
    private TextView tvUnusedQuanxin;
    private TextView tv_unused_yuanyin;
    private TextView tv_unused_xiajia;
    private TextView tvUnusedEdit;
    private TextView tv_already_shangjia;
    private TextView tv_already_del;
    /**
     * Holds the bean of the last row acted on; each click handler sets it before starting its
     * request.
     */
    private UnusedPublishBean unusedPublishBean;
    public UnusedPublishHolder(ViewGroup parent,int type) {
        super(parent, R.layout.item_unused_publish);
        ivUnusedPic = $(R.id.iv_unused_pic);
        tvUnusedTitle = $(R.id.tv_unused_title);
        tvUnusedPrice = $(R.id.tv_unused_price);
        tvUnusedYuanjia = $(R.id.tv_unused_yuanjia);
        tvUnusedQuanxin = $(R.id.tv_unused_quanxin);
        tv_unused_yuanyin=$(R.id.tv_unused_yuanyin);
        tv_unused_xiajia=$(R.id.tv_unused_xiajia);
        tvUnusedEdit=$(R.id.tv_unused_edit);
        tv_already_shangjia=$(R.id.tv_already_shangjia);
        tv_already_del=$(R.id.tv_already_del);
        // Type 0 shows tv_unused_xiajia, edit and delete. Type 1 shows edit and delete. Type 2
        // also shows tv_unused_yuanyin. Type 3 shows tv_already_shangjia and delete. Any other
        // type leaves the layout's own visibility.
        if(type==0){
            tv_unused_xiajia.setVisibility(View.VISIBLE);
            tvUnusedEdit.setVisibility(View.VISIBLE);
            tv_already_shangjia.setVisibility(View.GONE);
            tv_already_del.setVisibility(View.VISIBLE);
            tv_unused_yuanyin.setVisibility(View.GONE);
        }else if(type==1){
            tv_unused_xiajia.setVisibility(View.GONE);
            tvUnusedEdit.setVisibility(View.VISIBLE);
            tv_already_shangjia.setVisibility(View.GONE);
            tv_already_del.setVisibility(View.VISIBLE);
            tv_unused_yuanyin.setVisibility(View.GONE);
        }else if(type==2){
            tv_unused_xiajia.setVisibility(View.GONE);
            tvUnusedEdit.setVisibility(View.VISIBLE);
            tv_already_shangjia.setVisibility(View.GONE);
            tv_already_del.setVisibility(View.VISIBLE);
            tv_unused_yuanyin.setVisibility(View.VISIBLE);
        }else if(type==3){
            tv_unused_xiajia.setVisibility(View.GONE);
            tvUnusedEdit.setVisibility(View.GONE);
            tv_already_shangjia.setVisibility(View.VISIBLE);
            tv_already_del.setVisibility(View.VISIBLE);
            tv_unused_yuanyin.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(final UnusedPublishBean data) {
        // getImgUrl must not return null, and only its first URL is loaded.
        ArrayList<String> imgUrl = data.getImgUrl();
        if (imgUrl.size() > 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.xianzhitaozhanwei);
            Glide.with(getContext())
                    .load(imgUrl.get(0))
                    .apply(requestOptions)
                    .into(ivUnusedPic);
        } else {
            // The empty case sets the placeholder explicitly, so a recycled row doesn't keep the
            // previous item's picture.
            ivUnusedPic.setImageResource(R.mipmap.xianzhitaozhanwei);
        }
        tvUnusedTitle.setText(data.getGoodsTitle());
        // The price is shown as given with a yuan sign in front, so "12.5" becomes "￥12.5".
        tvUnusedPrice.setText("￥" + data.getGoodsPrice());
        tvUnusedYuanjia.setText("原价￥" +data.getGoodsOldPrice());
        // getGoodsOldNew must not be null. Exactly "0" hides tvUnusedQuanxin, and any other value
        // shows it.
        if (data.getGoodsOldNew().equals("0")) {
            tvUnusedQuanxin.setVisibility(View.GONE);
        } else {
            tvUnusedQuanxin.setVisibility(View.VISIBLE);
        }
        tv_unused_yuanyin.setText(data.getAuditDetail());
        // Listeners are replaced on every bind and capture the current data, so a recycled holder
        // always acts on the item it now shows.
        tvUnusedEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen receives the item's id under the extra "id".
                Intent intent = new Intent(getContext(), UnusedUpdateActivity.class);
                intent.putExtra("id", data.getId());
                getContext().startActivity(intent);
            }
        });
        tv_unused_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sheet items below run the same goodsDown call; they differ only in their
                // label, and the which index is ignored.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getContext());
                actionSheetDialog.builder();
                actionSheetDialog.setCancelable(true);
                actionSheetDialog.setCanceledOnTouchOutside(true);

                actionSheetDialog.addSheetItem(getContext().getResources().getString(R.string.yimaichu),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                unusedPublishBean = data;
                                // getDataPosition is read at click time, not at bind time.
                                goodsDown(data.getId(), getDataPosition());
                            }
                        });
                actionSheetDialog.addSheetItem(getContext().getResources().getString(R.string.buxiangmaile),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                unusedPublishBean = data;
                                goodsDown(data.getId(), getDataPosition());
                            }
                        }).show();

            }
        });
        tv_already_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after the positive button of this confirmation dialog is
                // pressed.
                MyAlertDialog myAlertDialog = new MyAlertDialog(getContext()).builder();
                myAlertDialog.setTitle(getContext().getResources().getString(R.string.warn));
                myAlertDialog.setMsg("确定是否删除？");
                myAlertDialog.setPositiveButton(getContext().getResources().getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unusedPublishBean = data;
                        deleteGoods(data.getId(), getDataPosition());
                    }
                });
                myAlertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel), null).show();

            }
        });
        // Unlike delete, this action has no confirmation step.
        tv_already_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unusedPublishBean = data;
                goodsUp(data.getId(), getDataPosition());
            }
        });
    }
    /**
     * Posts the id to URLUtils.goodsDown. On success it casts the context to UnusedActivity and
     * refreshes with RefreshEvent(2); a failure produces no visible feedback.
     */
    private void goodsDown(final String id, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsDown, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                ((UnusedActivity) getContext()).refresh(new RefreshEvent(2));
            }

            @Override
            public void onErrorMessage(int code, String message) {

            }
        });

    }
    /**
     * Posts the id to URLUtils.deleteGoods and, on success, refreshes the hosting UnusedActivity
     * with RefreshEvent(3).
     */
    private void deleteGoods(final String id, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.deleteGoods, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                ((UnusedActivity) getContext()).refresh(new RefreshEvent(3));
            }

            @Override
            public void onErrorMessage(int code, String message) {

            }
        });

    }
    /**
     * Posts the id to URLUtils.sellGoods and refreshes with RefreshEvent(2), the same event
     * goodsDown sends.
     */
    private void goodsUp(final String id, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.sellGoods, params, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                ((UnusedActivity) getContext()).refresh(new RefreshEvent(2));
            }

            @Override
            public void onErrorMessage(int code, String message) {

            }
        });

    }
}
