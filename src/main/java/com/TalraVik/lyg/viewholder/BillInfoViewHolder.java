/*
 * Formats one bill record into a row with a signed amount, the payer name with its transaction
 * type, the time, the order number and the check status.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.BillInfoBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BillInfoViewHolder extends BaseViewHolder<BillInfoBean> {
    private TextView tvBankTitle;
    private TextView tvBankTime;
    private TextView tvBankPrice;
    private TextView tv_bank_order;
    private TextView tv_bank_state;

    public BillInfoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_bill_info);
        tvBankTitle = (TextView) $(R.id.tv_bank_title);
        tvBankTime = (TextView) $(R.id.tv_bank_time);
        tvBankPrice = (TextView) $(R.id.tv_bank_price);
        tv_bank_order = (TextView) $(R.id.tv_bank_order);
        tv_bank_state = (TextView) $(R.id.tv_bank_state);
    }

    @Override
    public void setData(BillInfoBean data) {
        // Type "1" gets a plus sign and any other value a minus; an amount of 12.50 shows "+
        // 12.50" with type 1 and "- 12.50" with type 2, and a null type throws here.
        if(data.getTxType().equals("1")) {
            tvBankPrice.setText("+ "+data.getAmountReal());
        } else {
            tvBankPrice.setText("- "+data.getAmountReal());
        }
        // Joined as name(type), with the transaction type in parentheses after the pay name.
        tvBankTitle.setText(data.getPayName() + "(" + data.getTranType() + ")");
        tvBankTime.setText(data.getAddTime());
        tv_bank_order.setText("订单号:" + data.getOrderId());
        tv_bank_state.setText(data.getCheckedStatus());
    }
}
