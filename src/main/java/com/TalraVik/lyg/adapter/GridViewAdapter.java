/*
 * Backs a grid of picked images, one cell per URL in the caller's list, followed by an "add
 * picture" cell until the limit is reached. Each image cell loads its URL with Glide and shows a
 * delete button. Tapping delete removes the URL from the shared list, refreshes the grid and then
 * reports the removed position.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.TalraVik.lyg.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private OnItemDeleteListener onItemDeleteListener;
    private LayoutInflater inflater;
    /**
     * Limit on cells; setMaxNum changes it, and the new value takes effect on the next getCount
     * call.
     */
    private int maxNum = 6;

    public GridViewAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 最多显示的图片数
     *
     * @param maxNum
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public int getCount() {
        // Counts the images plus one add cell, or just the add cell when the list is null. When
        // that total exceeds maxNum the add cell is dropped. For example, with maxNum 6: 5 images
        // give 6 cells, while 6 images give 7, which exceeds 6, so the count becomes 6.
        int count = mList != null ? mList.size() + 1 : 1;
        if (count > maxNum) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, parent, false);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.pic_iv);
            holder.btdel = (ImageView) convertView.findViewById(R.id.bt_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions inside the list are image cells; the position just past the end is the add
        // cell, which shows the add icon and hides the delete button.
        if (mList != null && position < mList.size()) {
            String s = mList.get(position);
            RequestOptions options = new RequestOptions().
                    placeholder(R.mipmap.xianzhitaozhanwei);
            Glide.with(mContext).load(s)
                    .apply(options)
                    .into(holder.iv);
            holder.btdel.setVisibility(View.VISIBLE);
        } else {
            holder.iv.setImageResource(R.mipmap.tianjiatupian);
            holder.btdel.setVisibility(View.GONE);
        }
        holder.btdel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes from the caller's own list before notifying, so the caller sees the
                // removal. The listener receives the index the item had before removal.
                mList.remove(position);
                notifyDataSetChanged();
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.OnItemDelete(position);
                }
            }
        });
        return convertView;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public class ViewHolder {
        public ImageView iv;
        public ImageView btdel;
    }

    public interface OnItemDeleteListener {
        void OnItemDelete(int position);
    }

}
