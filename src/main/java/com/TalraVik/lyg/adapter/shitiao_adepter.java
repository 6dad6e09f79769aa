package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.bm_tool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * List of the kinds of service a user can publish: one row per category (picture and label).
 * Tapping a row hands its label and service type to the listener. The list is kept by reference.
 */
public class shitiao_adepter extends RecyclerView.Adapter<shitiao_adepter.My> {

    private Context context;
    private List<bm_tool> mlist;
    private OnDeleteListener mOnDeleteListener;

    public shitiao_adepter(Context context, List<bm_tool> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        return new My(LayoutInflater.from(context).inflate(R.layout.item_shitiao_adepter, parent, false));
    }

    @Override
    public void onBindViewHolder(My my, int position) {
        final bm_tool item = mlist.get(position);
        my.tv_shitiao_label.setText(item.getLabel());
        // An entry without a picture (the fixed travel entry) shows the placeholder.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.screens_pic_placeholder)
                .fallback(R.drawable.screens_pic_placeholder);
        Glide.with(context).load(item.getClassImg()).apply(options).into(my.iv_shitiao_pic);
        my.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.delete(item.getLabel(), item.getValue());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    public class My extends RecyclerView.ViewHolder {
        private ImageView iv_shitiao_pic;
        private TextView tv_shitiao_label;

        public My(View itemView) {
            super(itemView);
            iv_shitiao_pic = (ImageView) itemView.findViewById(R.id.iv_shitiao_pic);
            tv_shitiao_label = (TextView) itemView.findViewById(R.id.tv_shitiao_label);
        }
    }

    public void setOnDeleteListener(OnDeleteListener mOnDeleteListener) {
        this.mOnDeleteListener = mOnDeleteListener;
    }

    /**
     * Called when a row is tapped.
     */
    public interface OnDeleteListener {
        /**
         * @param title label of the row
         * @param type  service type of the row (dictionary value), null for the travel entry
         */
        void delete(String title, String type);
    }
}
