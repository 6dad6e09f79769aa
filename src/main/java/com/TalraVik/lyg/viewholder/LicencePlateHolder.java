/*
 * Shows a licence plate row whose action button depends on the flag passed at construction. With
 * flag 1 it is labelled for payment and opens StopOrderActivity with the park uuid and plate
 * number as extras. With any other value it opens ParkActivity with no extras. The flag is fixed
 * per holder, so rows in different modes need holders built with different flags.
 */
package com.TalraVik.lyg.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.activity.ParkActivity;
import com.TalraVik.lyg.activity.StopOrderActivity;
import com.TalraVik.lyg.bean.LicencePlateBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class LicencePlateHolder extends BaseViewHolder<LicencePlateBean> {

    private TextView tv_chepai_num;
    private TextView tv_chewei_num;
    /**
     * Mode set once in the constructor: 1 selects payment, any other value selects finding the
     * car.
     */
    private int flag = 0;
    private ImageView iv_che_pic;
    private LinearLayout lay_pay;
    private TextView tv_che_text;

    public LicencePlateHolder(ViewGroup parent, int flag) {
        super(parent, R.layout.item_licence_plate);
        tv_chepai_num = (TextView) $(R.id.tv_chepai_num);
        tv_chewei_num = (TextView) $(R.id.tv_chewei_num);
        iv_che_pic = (ImageView) $(R.id.iv_che_pic);
        lay_pay = (LinearLayout) $(R.id.lay_pay);
        this.flag = flag;
    }

    @Override
    public void setData(final LicencePlateBean data) {
        tv_chepai_num.setText(data.getPlateNo());
        tv_che_text = (TextView) $(R.id.tv_che_text);

        if (flag == 1) {   //去支付
            tv_che_text.setText("去支付");
            iv_che_pic.setImageResource(R.mipmap.chefeizhifu);
            // The listener is replaced on each bind, so the extras come from the bean the row
            // currently shows.
            lay_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), StopOrderActivity.class);
                    intent.putExtra("parkUuid", data.getParkUuid());
                    intent.putExtra("plateNo", data.getPlateNo());
                    getContext().startActivity(intent);
                }
            });
        } else {  //去找车
            tv_che_text.setText("去找车");
            iv_che_pic.setImageResource(R.mipmap.zhaochepic);
            lay_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ParkActivity.class);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
