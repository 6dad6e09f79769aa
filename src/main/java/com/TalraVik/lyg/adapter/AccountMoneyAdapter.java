/*
 * A RecyclerView adapter that shows product amounts as tiles, with at most one tile selected.
 * replaceAll swaps in a new list. A tap toggles the shared lastPressIndex, redraws every row and
 * then reports the tapped position to the listener. Binding gives a row the pressed background and
 * blue text when its position matches the index, and the green style otherwise.
 */
package com.TalraVik.lyg.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.nfc.bean.ProductList;

import java.util.ArrayList;
import java.util.List;

public class AccountMoneyAdapter extends RecyclerView.Adapter<AccountMoneyAdapter.BaseViewHolder> {
    private ArrayList<ProductList> dataList = new ArrayList<>();
    /**
     * Position of the highlighted row; -1 means none. It starts at 0, so the first row shows as
     * selected before any tap.
     */
    private int lastPressIndex = 0;

    /**
     * Clears and then copies the list; a null or empty list leaves the adapter empty.
     */
    public void replaceAll(List<ProductList> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account_money, parent, false);
        return new OneViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public ProductList getItem(int pos) {
        return dataList.get(pos);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * The base setData does nothing; OneViewHolder overrides it to fill and style the row.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(ProductList item) {

        }
    }

    private class OneViewHolder extends BaseViewHolder {
        private TextView tv_mianzhi, tv_zuanshi_price;
        private LinearLayout linearLayout;

        public OneViewHolder(View item) {
            super(item);
            linearLayout = item.findViewById(R.id.laz_money);
            tv_mianzhi = item.findViewById(R.id.tv_mianzhi);
            tv_zuanshi_price = item.findViewById(R.id.tv_zuanshi_price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG", "OneViewHolder: ");
                    int currPressIndex = getAdapterPosition();
                    // Toggle: tapping the selected row 2 sets the index to -1, while tapping row 3
                    // selects 3.
                    if (lastPressIndex == currPressIndex) {
                        lastPressIndex = -1;
                    } else {
                        lastPressIndex = currPressIndex;
                    }
                    // A full refresh is needed so the previously selected row also loses its
                    // highlight.
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(currPressIndex);
                }
            });
        }

        @Override
        void setData(ProductList item) {
            if (item != null) {
                tv_mianzhi.setText(item.getSaleAmount());
                tv_zuanshi_price.setText(item.getShowAmount());
                if (getLayoutPosition() == lastPressIndex) {
                    linearLayout.setBackgroundResource(R.drawable.money_bg_press);
                    tv_mianzhi.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blue));
                    tv_zuanshi_price.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blue));
                } else {
                    linearLayout.setBackgroundResource(R.drawable.money_bg_normal);
                    tv_mianzhi.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_green));
                    tv_zuanshi_price.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_green));
                }
            }
        }
    }
}
