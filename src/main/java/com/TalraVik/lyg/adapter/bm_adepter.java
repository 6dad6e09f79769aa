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
 * Grid of the convenience service categories (serviceMenu): the category picture over its label.
 * Tapping a cell hands the category to the listener. The list is kept by reference.
 */
public class bm_adepter extends RecyclerView.Adapter<bm_adepter.My> {

    private Context context;
    private List<bm_tool> mlist;
    private OnDeleteListener mOnDeleteListener;

    public bm_adepter(Context context, List<bm_tool> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        return new My(LayoutInflater.from(context).inflate(R.layout.item_bm_adepter, parent, false));
    }

    @Override
    public void onBindViewHolder(My my, int position) {
        final bm_tool item = mlist.get(position);
        my.tv_bm_label.setText(item.getLabel());
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.screens_pic_placeholder)
                .fallback(R.drawable.screens_pic_placeholder);
        Glide.with(context).load(item.getClassImg()).apply(options).into(my.iv_bm_pic);
        my.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the title of the list screen and the value is its service type.
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.delete(item.getType(), item.getLabel(), item.getValue());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    public class My extends RecyclerView.ViewHolder {
        private ImageView iv_bm_pic;
        private TextView tv_bm_label;

        public My(View itemView) {
            super(itemView);
            iv_bm_pic = (ImageView) itemView.findViewById(R.id.iv_bm_pic);
            tv_bm_label = (TextView) itemView.findViewById(R.id.tv_bm_label);
        }
    }

    public void setOnDeleteListener(OnDeleteListener mOnDeleteListener) {
        this.mOnDeleteListener = mOnDeleteListener;
    }

    /**
     * Called when a category is tapped.
     */
    public interface OnDeleteListener {
        /**
         * @param name  dictionary type of the category
         * @param name1 label of the category
         * @param tag   dictionary value of the category (the service type)
         */
        void delete(String name, String name1, String tag);
    }
}
