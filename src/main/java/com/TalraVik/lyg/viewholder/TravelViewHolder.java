/*
 * Shows one of the user's own TravelServiceBean entries in the item_travel row, with an audit
 * status label and edit and delete actions. setData fills the image, title, subtitle, price and
 * distance, colours the status, and installs two click listeners on every bind. Edit opens
 * PublishTravelServiceActivity with isPublish 1 and the entry id. Delete asks for confirmation
 * through MyAlertDialog, then posts the id to URLUtils.travel_delete via HttpUtil and shows a
 * toast only on error.
 */
package com.TalraVik.lyg.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.PublishTravelServiceActivity;
import com.TalraVik.lyg.bean.TravelServiceBean;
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

public class TravelViewHolder extends BaseViewHolder<TravelServiceBean> {
    private TextView tvEdit;
    private TextView tvDelete;
    private TextView tv_status;
    private ImageView ivTravelPic;
    private TextView tvTravelTitle;
    private TextView tvTravelDes;
    private TextView tvTravelPrice;
    private TextView tvTravelKilo;
    /**
     * Holds the bean the user last confirmed for deletion. It is set in the delete dialog's
     * positive button.
     */
    private TravelServiceBean travelServiceBean;

    public TravelViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_travel);
        ivTravelPic = $(R.id.iv_travel_pic);
        tvTravelTitle = $(R.id.tv_travel_title);
        tvTravelDes = $(R.id.tv_travel_des);
        tvTravelPrice = $(R.id.tv_travel_price);
        tvTravelKilo = $(R.id.tv_travel_kilo);
        tvEdit = $(R.id.tv_edit);
        tvDelete = $(R.id.tv_delete);
        tv_status = $(R.id.tv_status);
    }

    @Override
    public void setData(final TravelServiceBean data) {
        List<String> imgList = data.getImgList();
        // Unlike RepairedViewHolder, this null check treats a null list like an empty one and
        // shows lvyoufuwuzhanwei. Otherwise only the first image is loaded.
        if (imgList != null && imgList.size() > 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.lvyoufuwuzhanwei);
            Glide.with(getContext())
                    .load(imgList.get(0))
                    .apply(requestOptions)
                    .into(ivTravelPic);
        } else {
            ivTravelPic.setImageResource(R.mipmap.lvyoufuwuzhanwei);
        }

        tvTravelTitle.setText(data.getTitle());
        tvTravelDes.setText(data.getSubTitle());
        tvTravelPrice.setText(data.getPrice());
        tvTravelKilo.setText(data.getDistance());

        // Only "1", "2" and "3" are mapped: "1" and "3" use text_green and "2" uses
        // actionsheet_blue. For other values tv_status is not touched and keeps what it last
        // showed. getAuditStatus must not be null, because equals is called on it.
        if (data.getAuditStatus().equals("1")) {
            tv_status.setText("待审核");
            tv_status.setTextColor(getContext().getResources().getColor(R.color.text_green));
        } else if (data.getAuditStatus().equals("2")) {
            tv_status.setText("已通过");
            tv_status.setTextColor(getContext().getResources().getColor(R.color.actionsheet_blue));
        } else if (data.getAuditStatus().equals("3")) {
            tv_status.setText("未通过");
            tv_status.setTextColor(getContext().getResources().getColor(R.color.text_green));
        }

        // Each bind replaces this listener, and it captures the final data, so a click edits the
        // entry this row shows now.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                // Unlike the repair editor, no title or type is passed.
                // PublishTravelServiceActivity receives only isPublish set to 1 and the entry id.
                bundle.putInt("isPublish", 1);
                bundle.putString("id", data.getId());
                Intent intent = new Intent(getContext(), PublishTravelServiceActivity.class);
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
                        // The bean is recorded in travelServiceBean when the user confirms, just
                        // before the request is sent.
                        travelServiceBean = data;

                        travelDelete(data.getId());
                    }
                });
                myAlertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel), null)
                        .show();
            }
        });


    }

    /**
     * 旅游产品删除的接口
     */
    private void travelDelete(String id) {
        // The request carries one "id" entry, built from the id of the confirmed bean.
        Map<String,String> map = new HashMap<>();
        map.put("id",id);

        // The post is asynchronous. onResponse is empty, so after a successful delete this class
        // leaves the row and the adapter's data unchanged.
        HttpUtil.getDefault().doPostAsync(URLUtils.travel_delete, map, new CallbackOk() {
            @Override
            public void onResponse(String data) {

            }

            @Override
            public void onErrorMessage(int errorCode, String message) {
                // Failures are reported only as a toast with the message from the callback.
                ToastUtil.show(message);
            }
        });
    }
}
