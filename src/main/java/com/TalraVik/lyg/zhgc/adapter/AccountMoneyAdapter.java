/*
 * Shows top-up amounts from ProductList items in a RecyclerView and tracks one selected item by
 * position. Clicking an item toggles it in lastPressIndex, forces every row to rebind, and reports
 * the clicked position to the registered OnItemClickListener; while binding, each row compares its
 * own position with lastPressIndex to pick pressed or normal background and text colours.
 * replaceAll swaps in new data without touching the selection, so the selected position carries
 * over to whatever item now sits there.
 */
package com.TalraVik.lyg.zhgc.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.nfc.bean.ProductList;

import java.util.ArrayList;
import java.util.List;

public class AccountMoneyAdapter extends RecyclerView.Adapter<AccountMoneyAdapter.BaseViewHolder> {
    private ArrayList<ProductList> dataList = new ArrayList<>();
    /**
     * Index of the highlighted item, or -1 for none; starting at 0 makes the first item appear
     * selected before any click.
     */
    private int lastPressIndex = 0;
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener { //定义接口
        void onItemClick(int position);
    }

    public void replaceAll(List<ProductList> ProductList) {
        dataList.clear();
        // Null or empty input leaves the adapter empty rather than failing.
        if (ProductList != null && ProductList.size() > 0)
            dataList.addAll(ProductList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 返回的是子类的viewholder对象
        return new OneViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_money, parent, false
                )
        );

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // All drawing happens in the holder's setData.
        holder.setData(dataList.get(position));
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public ProductList getItem(int position) {

        return dataList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; OneViewHolder overrides it to show the amounts, so only that subclass
         * displays data.
         */
        void setData(ProductList ProductList) {

        }
    }

    private class OneViewHolder extends BaseViewHolder {
        private LinearLayout linearLayout;
        private TextView tv_mianzhi;
        private TextView tv_zuanshi_price;

        public OneViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.laz_money);
            tv_mianzhi = view.findViewById(R.id.tv_mianzhi);
            tv_zuanshi_price = view.findViewById(R.id.tv_zuanshi_price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("TAG", "OneViewHolder: ");
                    // Toggle rule: with lastPressIndex 0, clicking position 2 selects it (2);
                    // clicking position 2 again clears the selection (-1).
                    int adapterPosition = getAdapterPosition();
                    if (lastPressIndex == adapterPosition)
                        lastPressIndex = -1;
                    else
                        lastPressIndex = adapterPosition;
                    // Every row is rebound so the old selection loses its highlight and the new
                    // one gains it.
                    notifyDataSetChanged();
                    // The listener is called on every click, including one that deselects, so it
                    // must be set before rows can be clicked.
                    onItemClickListener.onItemClick(adapterPosition);
                }
            });
        }

        @Override
        void setData(ProductList data) {
            if (data != null) {
                tv_mianzhi.setText(data.getSaleAmount());
                tv_zuanshi_price.setText(data.getShowAmount());
                // Both branches set the background and both colours, because a recycled holder may
                // still carry the other state.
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
