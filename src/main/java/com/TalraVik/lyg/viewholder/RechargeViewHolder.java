/*
 * Prepares the item_recharge_list row for a RechargeListBean. The constructor looks up four
 * TextViews once: tv_recharge_pay, tv_recharge_money, tv_recharge_date and tv_recharge_status.
 */
package com.TalraVik.lyg.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.RechargeListBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class RechargeViewHolder extends BaseViewHolder<RechargeListBean> {

    private TextView tv_recharge_pay;
    private TextView tv_recharge_money;
    private TextView tv_recharge_date;
    private TextView tv_recharge_status;

    /**
     * The four views are found once here, so later binds need no lookups in the row's view tree.
     */
    public RechargeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_recharge_list);

        tv_recharge_pay = $(R.id.tv_recharge_pay);
        tv_recharge_money = $(R.id.tv_recharge_money);
        tv_recharge_date = $(R.id.tv_recharge_date);
        tv_recharge_status = $(R.id.tv_recharge_status);
    }

    @Override
    public void setData(RechargeListBean data) {
    }
}
