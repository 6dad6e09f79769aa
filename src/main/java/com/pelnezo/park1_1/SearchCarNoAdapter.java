/*
 * Renders the space search results. setData swaps in the list reference, and the caller then calls
 * notifyDataSetChanged; a null list counts as zero rows. Each row keeps its child views in a
 * ViewHolder stored as the view tag. It shows the floor name, space number, nearby suffix and park
 * name, and loads the vehicle picture through the server's getPic endpoint with the shared
 * ImageLoader.
 */
package com.pelnezo.park1_1;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnezo.application.Config;
import com.pelnezo.park.R;
import com.pelnezo.park1_1.bean.PlaceNo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchCarNoAdapter extends BaseAdapter {

    /**
     * Not copied: the activity holds the same reference.
     */
    private List<PlaceNo> mRecords;
    private Context mContext;

    public SearchCarNoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        if (null != mRecords) {
            return mRecords.size();
        }
        return 0;
    }
    @Override
    public Object getItem(int position) {
        if (null != mRecords) {
            return mRecords.get(position);
        }
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<PlaceNo> data) {
        mRecords = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is supplied. A recycled view already
        // carries its holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.search_item_view, parent, false);

            viewHolder.searchImage = (ImageView) convertView.findViewById(R.id.search_car_no_image);
            viewHolder.searchCarNoText = (TextView) convertView.findViewById(R.id.search_car_no_text);
            viewHolder.searchfloorText = (TextView) convertView.findViewById(R.id.search_item_floor_text);
            viewHolder.searchParkName = (TextView) convertView.findViewById(R.id.search_prak_name_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the text and image that a recycled row last showed.
        if (mRecords != null && mRecords.get(position)!=null) {
            // For example, floor B1 and space 023 give "B1 023" followed by the nearby string.
            viewHolder.searchfloorText.setText(mRecords.get(position).getFloorName() + " " + mRecords.get(position).getSpaceNo() + mContext.getString(R.string.nearby));
            viewHolder.searchParkName.setText(mRecords.get(position).getParkName());

            // The vehicle URL is encoded and appended to the query.
            final String iconUrl = "https://" + Config.getMspHost()
                    + "/msp/mobile/getPic?url=" + Uri.encode(mRecords.get(position).getVehicleUrl());
            // Pictures are cached neither in memory nor on disk. Loading, an empty URI and a
            // failure all show the same placeholder. RGB_565 uses half the pixel memory of
            // ARGB_8888.
            ImageLoader.getInstance().displayImage(iconUrl, viewHolder.searchImage, new DisplayImageOptions.Builder().showImageOnLoading(
                    R.drawable.no_car_defaut_bg).showImageForEmptyUri(R.drawable.no_car_defaut_bg)
                    .showImageOnFail(R.drawable.no_car_defaut_bg).cacheInMemory(false)
                    .cacheOnDisk(false).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build(), null);

        }
        return convertView;
    }

    /**
     * Holds a row's child views so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        public ImageView searchImage;
        public TextView searchCarNoText;
        public TextView searchfloorText;
        public TextView searchParkName;
    }
}
