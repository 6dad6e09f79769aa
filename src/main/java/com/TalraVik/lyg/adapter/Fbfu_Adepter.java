/*
 * RecyclerView adapter over a caller-supplied list of Fb_tool posts, one item_repaired row each.
 * Binding maps the audit status code to a label and colour and loads the post image with a
 * placeholder. It also wires the edit and delete buttons to one OnDeleteListener, which receives
 * "0" as its last argument for edit and "1" for delete. The listener must be set with
 * setOnDeleteListener before any button is clicked, because the click handlers call it directly.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.Fb_tool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 发布服务Adapter
 */
public class Fbfu_Adepter extends RecyclerView.Adapter<Fbfu_Adepter.My> {

    private Context context;
    /**
     * Holds the list reference passed in, so changes the caller makes show up once the adapter is
     * notified.
     */
    private List<Fb_tool> mlist;
    private OnDeleteListener mOnDeleteListener;

    public Fbfu_Adepter(Context context, List<Fb_tool> list) {
        this.context = context;
        this.mlist = list;
    }

    @Override
    public Fbfu_Adepter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repaired, parent, false);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(Fbfu_Adepter.My holder, final int position) {
        // Items whose service type id is "-1" bind no content and keep the content the reused view
        // already had; only their edit and delete click listeners are cleared.
        if (!mlist.get(position).getServiceTypeId().equals("-1")) {
            // Maps audit codes "1", "2" and "3" to pending, approved and rejected, each with its
            // own label text and colour.
            if (mlist.get(position).getAuditStatus().equals("1")) {
                holder.tv_status.setText("待审核");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.text_green));
            } else if (mlist.get(position).getAuditStatus().equals("2")) {
                holder.tv_status.setText("已通过");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
            } else if (mlist.get(position).getAuditStatus().equals("3")) {
                holder.tv_status.setText("未通过");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.text_green));
            }
            holder.tvRepairedTitle.setText(mlist.get(position).getTitle());
            // The placeholder image shows while Glide loads the post image and stays if the load
            // does not complete.
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.weixiujiazhengzhanwei);
            Glide.with(context).load(mlist.get(position).getImgUrl()).apply(options).into(holder.iv_weixiu_pic);
            holder.tv_repaired_flag.setText(mlist.get(position).getSubType());
            holder.tv_repaired_flags.setText(mlist.get(position).getServiceType());
            holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//编辑
                    // Edit sends the service type as the title and a fixed "1" as stragyId. The
                    // service type id is passed as both flagId and ServiceTypeId, and the last
                    // argument is "0".
                    mOnDeleteListener.delete(mlist.get(position).getServiceType(), "1", mlist.get(position).getId(), mlist.get(position).getServiceTypeId(), mlist.get(position).getServiceTypeId(),"0");
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete sends the same arguments as edit except that the last one is "1".
                    mOnDeleteListener.delete(mlist.get(position).getServiceType(), "1", mlist.get(position).getId(), mlist.get(position).getServiceTypeId(), mlist.get(position).getServiceTypeId(),"1");
                }
            });
        } else {
            holder.tv_edit.setOnClickListener(null);
            holder.tv_delete.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, or 0 when the list is empty.
        if (mlist.size() != 0)
            return mlist.size();
        else
            return 0;
    }

    /**
     * Holds the row's views, found once when the view is inflated and reused on every bind.
     */
    public class My extends RecyclerView.ViewHolder {
        private TextView tv_status;
        private TextView tvRepairedTitle;
        private ImageView iv_weixiu_pic;
        private TextView tv_repaired_flag;
        private TextView tv_edit;
        private TextView tv_delete;
        private TextView tv_repaired_flags;

        public My(View itemView) {
            super(itemView);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tvRepairedTitle = (TextView) itemView.findViewById(R.id.tv_repaired_title);
            iv_weixiu_pic = (ImageView) itemView.findViewById(R.id.iv_weixiu_pic);
            tv_repaired_flag = (TextView) itemView.findViewById(R.id.tv_repaired_flag);
            tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_repaired_flags = (TextView) itemView.findViewById(R.id.tv_repaired_flags);
        }
    }
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    /**
     * One callback serves both edit and delete. The last argument, status, tells them apart: "0"
     * for edit and "1" for delete.
     */
    public interface OnDeleteListener {
        void delete(String title, String stragyId, String fbId, String flagId, String ServiceTypeId, String status);
    }
}
