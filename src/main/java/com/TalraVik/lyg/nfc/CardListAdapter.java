/*
 * Adapter that shows a list of strings, one per row, each in the txt_card TextView of the
 * item_cardno_layout layout. Rows are reused through a ViewHolder stored as the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.TalraVik.lyg.nfc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.TalraVik.lyg.R;

import java.util.List;

public class CardListAdapter  extends BaseAdapter{
    private List<String> list;
    private Context context;

    public CardListAdapter(List<String> list,Context context){
        // The list is kept by reference; changes to it appear only after the owner calls
        // notifyDataSetChanged.
        this.list = list;
        this.context = context;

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cardno_layout,null,false);
            holder.txtCard  = (TextView) convertView.findViewById(R.id.txt_card);
            convertView.setTag(holder);
        }else{
            // A recycled view already carries its holder, so only the text is replaced below.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtCard.setText(list.get(position));
        return convertView;
    }

    class ViewHolder{
        private TextView txtCard;
    }
}
