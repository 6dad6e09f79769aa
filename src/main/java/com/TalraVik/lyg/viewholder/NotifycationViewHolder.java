/*
 * Fills a notification row from a NotifycationBean. The title, content and time go to three
 * TextViews, and the messageRead value decides whether the read-status image shows. The
 * constructor looks up the views once, and the adapter then calls setData for each bound item.
 */
package com.TalraVik.lyg.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.NotifycationBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class NotifycationViewHolder extends BaseViewHolder<NotifycationBean> {


    private TextView tvNotifyTitle;
    private TextView tvNotifyDes;
    private TextView tvNotifyTime;
    private ImageView iv_read_status;

    public NotifycationViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_notifycation);

        tvNotifyTitle = $(R.id.tv_notify_title);
        tvNotifyDes = $(R.id.tv_notify_des);
        tvNotifyTime = $(R.id.tv_notify_time);
        iv_read_status = $(R.id.iv_read_status);
    }

    @Override
    public void setData(NotifycationBean data) {
        tvNotifyTitle.setText(data.getMeaasgetitle());
        tvNotifyDes.setText(data.getMaeeageContent());
        tvNotifyTime.setText(data.getMessageTime());

        // Only the exact string "1" makes iv_read_status visible. Any other value hides it with
        // INVISIBLE, so the row keeps its layout space. getMessageRead must not be null, because
        // equals is called on it.
        if (data.getMessageRead().equals("1")){
            iv_read_status.setVisibility(View.VISIBLE);
        }else {
            iv_read_status.setVisibility(View.INVISIBLE);
        }
    }
}
