/*
 * Shows one of the user's own published RepairedServiceBean entries in the item_repaired row, with
 * its audit status and edit and delete actions. The constructor's type is kept in mType and used
 * only by the edit action. That action opens PublishRepairServiceActivity with the entry's id, a
 * title chosen by type, and the type. The delete action asks for confirmation in a MyAlertDialog
 * and then posts the id to URLUtils.home_delete through HttpUtil. Only a failed request gives
 * feedback, as a toast.
 */
package com.TalraVik.lyg.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.PublishRepairServiceActivity;
import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairedViewHolder extends BaseViewHolder<RepairedServiceBean> {

    private TextView tvEdit;
    private TextView tvDelete;
    private TextView tv_status;
    private ImageView ivWeixiuPic;
    private TextView tvRepairedTitle;
    private TextView tvRepairedFlag;
    private RepairedServiceBean repairedServiceBean;
    /**
     * Set once in the constructor by the adapter and fixed for the life of the holder.
     */
    private String mType;

    public RepairedViewHolder(ViewGroup parent, String type) {
        super(parent, R.layout.item_repaired);

        ivWeixiuPic = $(R.id.iv_weixiu_pic);
        tvRepairedTitle = $(R.id.tv_repaired_title);
        tvRepairedFlag = $(R.id.tv_repaired_flag);
        tvEdit = $(R.id.tv_edit);
        tvDelete = $(R.id.tv_delete);
        tv_status = $(R.id.tv_status);
        mType = type;
    }

    @Override
    public void setData(final RepairedServiceBean data) {
        List<String> imgList = data.getImgList();
        // imgList is used without a null check, so the bean must supply a list. An empty list
        // shows the placeholder instead of starting a load.
        if (imgList.size() > 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.weixiujiazhengzhanwei);
            Glide.with(getContext())
                    .load(imgList.get(0))
                    .apply(requestOptions)
                    .into(ivWeixiuPic);
        }else {
            ivWeixiuPic.setImageResource(R.mipmap.weixiujiazhengzhanwei);
        }

        tvRepairedTitle.setText(data.getTitle());
        tvRepairedFlag.setText(data.getSubType());

        // Status "1", "2" and "3" map to pending, approved and rejected labels. "1" and "3" both
        // use text_green, and "2" uses actionsheet_blue. Any other value leaves tv_status as it
        // was, so it keeps whatever it last showed. getAuditStatus must not be null, because
        // equals is called on it.
        if (data.getAuditStatus().equals("1")){
            tv_status.setText("待审核");
            tv_status.setTextColor(getContext().getResources().getColor(R.color.text_green));
        }else if (data.getAuditStatus().equals("2")){
            tv_status.setText("已通过");
            tv_status.setTextColor(getContext().getResources().getColor(R.color.actionsheet_blue));
        }else if (data.getAuditStatus().equals("3")){
            tv_status.setText("未通过");
            tv_status.setTextColor(getContext().getResources().getColor(R.color.text_green));
        }

        // Both listeners are replaced on every bind and capture the final data, so each click acts
        // on the entry this row currently shows.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PublishRepairServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("isPublish",1);
                bundle.putString("id",data.getId());
                // Only types "1" and "3" add a "title" entry. For any other type the key is absent
                // from the bundle, while "type" is still passed.
                if (mType.equals("1")) {
                    bundle.putString("title", getContext().getResources().getString(R.string.fabuweixiufuwu));
                } else if (mType.equals("3")) {
                    bundle.putString("title", getContext().getResources().getString(R.string.fabujiazhengfuwu));
                }
                bundle.putString("type",mType);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyAlertDialog myAlertDialog = new MyAlertDialog(getContext()).builder();
                myAlertDialog.setTitle(getContext().getResources().getString(R.string.warn));
                myAlertDialog.setMsg("确定是否删除？");
                myAlertDialog.setPositiveButton(getContext().getResources().getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmed bean is recorded in repairedServiceBean just before the
                        // request is sent.
                        repairedServiceBean = data;

                        // Deletion runs only from the dialog's positive button, so cancelling
                        // sends nothing.
                        homeDelete(data.getId());
                    }
                });
                myAlertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel), null)
                .show();
            }
        });
    }

    /**
     * 首页删除的接口
     */
    private void homeDelete(String id) {
        // The request carries a single "id" entry taken from the confirmed bean.
        Map<String,String> map = new HashMap<>();
        map.put("id",id);

        // doPostAsync returns before the server answers, and the callback runs later. onResponse
        // is empty, so after a successful delete this holder does not remove the row or change the
        // adapter's data.
        HttpUtil.getDefault().doPostAsync(URLUtils.home_delete, map, new CallbackOk() {
            @Override
            public void onResponse(String data) {

            }

            @Override
            public void onErrorMessage(int errorCode, String message) {
                // A failure reaches the user only as a toast with the callback's message.
                ToastUtil.show(message);
            }
        });
    }
}
