/*
 * Feeds a ListView of news items using two row layouts. The first row gets the item_home_news1
 * layout when its conIndex is 1; every other row uses item_home_news. getItemViewType picks the
 * layout and getViewTypeCount declares two types. Together these make the ListView hand back only
 * a recycled view of the matching type, so the cast of the stored tag always fits. Thumbnails load
 * through Glide, or fall back to a local image when the path is empty.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.NewsBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeNewsAdapter extends BaseAdapter {

    /**
     * These values must equal what getItemViewType returns, because getView switches on them.
     */
    private final int TODAY_STYLE = 0;
    private final int OTHER_STYLE = 1;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read on every call; after changing it the caller has to call notifyDataSetChanged.
     */
    public List<NewsBean> list;

    public HomeNewsAdapter(Context context, List<NewsBean> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can use the first-style layout, and only when its conIndex is 1; for
        // example, position 0 with conIndex 2 and every later position return 1.
        if (position == 0) {
            if (list.get(position).getConIndex() == 1) {
                return 0;

            } else {
                return 1;
            }

        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the number of distinct values getItemViewType returns (0 and 1), or the
        // ListView's recycler could mix layouts.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Only one of the two holders is filled per call, chosen by type; the other stays null and
        // is never touched.
        ViewHolder holder = null;
        ViewHolder holder1 = null;
        if (convertView == null) {
            switch (type) {
                case TODAY_STYLE:
                    convertView = inflater.inflate(R.layout.item_home_news1, null);
                    holder = new ViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.img_home_new = (ImageView) convertView.findViewById(R.id.img_home_new);
                    convertView.setTag(holder);
                    break;
                case OTHER_STYLE:
                    convertView = inflater.inflate(R.layout.item_home_news, null);
                    holder1 = new ViewHolder();
                    holder1.title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder1.time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder1.img_home_new = (ImageView) convertView.findViewById(R.id.img_home_new);
                    convertView.setTag(holder1);
                    break;
            }
        } else {

            switch (type) {
                case TODAY_STYLE:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case OTHER_STYLE:

                    holder1 = (ViewHolder) convertView.getTag();

                    break;
            }
        }
        // The first-style row sets only title and image; the time field is bound only for the
        // other style.
        switch (type) {
            case TODAY_STYLE:
                holder.title.setText(list.get(position).getTitle());
                // An empty or null thumbnail path sets the placeholder directly, so no Glide
                // request is made for it.
                if (TextUtils.isEmpty(list.get(position).getThumbnailPath())) {
                    holder.img_home_new.setImageResource(R.mipmap.xinwenzhanwei);
                } else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.xinwenzhanwei);

                    Glide.with(context).load(list.get(position).getThumbnailPath())
                            .apply(options)
                            .into(holder.img_home_new);
                }
                break;
            case OTHER_STYLE:
                holder1.title.setText(list.get(position).getTitle());
                holder1.time.setText(list.get(position).getTime());
                if (TextUtils.isEmpty(list.get(position).getThumbnailPath())) {
                    holder1.img_home_new.setImageResource(R.mipmap.xinwenzhanwei);
                } else {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.xinwenzhanwei);

                    Glide.with(context).load(list.get(position).getThumbnailPath())
                            .apply(options)
                            .into(holder1.img_home_new);
                }
                break;
        }

        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView time;
        private ImageView img_home_new;
        private TextView content;
        private TextView suffic;
        private TextView day;
    }
}
