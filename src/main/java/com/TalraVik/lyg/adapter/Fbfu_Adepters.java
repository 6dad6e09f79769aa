/*
 * Shows a list of Fb_tool records as RecyclerView cards and forwards edit and delete taps to an
 * OnDeleteListener. Each card shows a title, subtitle, price, audit status, service type and
 * image. The list is kept by reference and read again on every bind, so the adapter reflects
 * changes only after the caller notifies it. The two buttons on each card call one of the two
 * listener callbacks. Which callback is used depends on whether the record's service type id is
 * "-1".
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

public class Fbfu_Adepters extends RecyclerView.Adapter<Fbfu_Adepters.My> {


    /**
     * Used for inflating item views, resolving colors and starting Glide loads.
     */
    private Context context;
    /**
     * Backing list supplied by the caller; every bind and click reads it by position.
     */
    private List<Fb_tool> mlist;
    /**
     * Receives every button tap; the click handlers call it without a null check, so
     * setOnDeleteListener must run before the first tap.
     */
    private OnDeleteListener mOnDeleteListener;

    public Fbfu_Adepters(Context context, List<Fb_tool> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives correct layout params and leaves
        // attaching to the RecyclerView.
        return new My(LayoutInflater.from(context).inflate(R.layout.item_travel, parent, false));
    }


    @Override
    public void onBindViewHolder(My my, final int position) {
        my.tvTravelTitle.setText(mlist.get(position).getTitle());
        my.tvTravelDes.setText(mlist.get(position).getSubTitle());
        my.tvTravelPrice.setText(mlist.get(position).getPrice());


        // Maps audit status "1" to pending, "2" to passed and "3" to not passed, each with its own
        // text color. Any other value sets nothing, so a recycled holder keeps the text and color
        // of its previous item.
        if (mlist.get(position).getAuditStatus().equals("1")) {
            my.tv_status.setText("待审核");
            my.tv_status.setTextColor(context.getResources().getColor(R.color.text_green));
        } else if (mlist.get(position).getAuditStatus().equals("2")) {
            my.tv_status.setText("已通过");
            my.tv_status.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
        } else if (mlist.get(position).getAuditStatus().equals("3")) {
            my.tv_status.setText("未通过");
            my.tv_status.setTextColor(context.getResources().getColor(R.color.text_green));
        }

        my.tv_travel_de.setText(mlist.get(position).getServiceType());

        // The placeholder stays visible until Glide finishes loading the image URL, and it remains
        // shown if the load fails.
        RequestOptions options = new RequestOptions().
                placeholder(R.mipmap.lvyoufuwuzhanwei);

        Glide.with(context).load(mlist.get(position).getImgUrl())
                .apply(options)

                .into(my.ivTravelPic);

        // Records whose service type id is not "-1" go to repared. That call passes the service
        // type, istop "1", the record id, and the service type id as both parentId and zfOrderId.
        // The last argument is "0" for edit and "1" for delete.
        if (!mlist.get(position).getServiceTypeId().equals("-1")) {
            my.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnDeleteListener.repared(mlist.get(position).getServiceType(),
                            "1",
                            mlist.get(position).getId(),
                            mlist.get(position).getServiceTypeId(),
                            mlist.get(position).getServiceTypeId(),
                            "0");
                }
            });
            my.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnDeleteListener.repared(mlist.get(position).getServiceType(),
                            "1",
                            mlist.get(position).getId(),
                            mlist.get(position).getServiceTypeId(),
                            mlist.get(position).getServiceTypeId(), "1");
                }
            });
        } else {

            // For service type id "-1" both buttons go to delete with istop and flag "1" and the
            // service type id as zfOrderId. Edit sends type "0" and delete sends type "3".
            my.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnDeleteListener.delete("1",
                            mlist.get(position).getId(),
                            "1", mlist.get(position).getServiceTypeId(), "0");
                }
            });

            my.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnDeleteListener.delete("1",
                            mlist.get(position).getId(), "1", mlist.get(position).getServiceTypeId(), "3");
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        return mlist.size() != 0 ? mlist.size() : 0;
    }

    /**
     * Holds the card's child views, looked up once per inflated view, so binding never searches
     * the view tree.
     */
    public class My extends RecyclerView.ViewHolder {
        // 图片
        private ImageView ivTravelPic;
        // 标题
        private TextView tvTravelTitle;
        // 描述
        private TextView tvTravelDes;
        // 价格
        private TextView tvTravelPrice;
        // 距离
        private TextView tvTravelKilo;


        private TextView tvEdit;
        private TextView tvDelete;

        private TextView tv_status;
        private TextView tv_travel_de;//服务类别

        public My(final View itemView) {
            super(itemView);
            ivTravelPic = (ImageView) itemView.findViewById(R.id.iv_travel_pic);
            tvTravelTitle = (TextView) itemView.findViewById(R.id.tv_travel_title);
            tvTravelDes = (TextView) itemView.findViewById(R.id.tv_travel_des);
            tvTravelPrice = (TextView) itemView.findViewById(R.id.tv_travel_price);
            tvTravelKilo = (TextView) itemView.findViewById(R.id.tv_travel_kilo);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
            tv_travel_de = (TextView) itemView.findViewById(R.id.tv_travel_de);
        }
    }

    /**
     * Replaces any earlier listener; handlers bound earlier use the new one, because they read the
     * field at click time.
     */
    public void setOnDeleteListener(OnDeleteListener mOnDeleteListener) {
        this.mOnDeleteListener = mOnDeleteListener;
    }

    /**
     * Callbacks for the card buttons; which one fires is decided in onBindViewHolder by the
     * service type id.
     */
    public interface OnDeleteListener {
        void delete(String istop, String hideId, String flag, String zfOrderId, String type);

        void repared(String position, String istop, String hideId, String parentId, String zfOrderId, String type);
    }
}
