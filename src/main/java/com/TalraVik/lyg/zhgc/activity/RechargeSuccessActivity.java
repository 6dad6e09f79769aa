/*
 * Shows the result of a completed card recharge from the intent extras isNfc, cardNo, orderNo and
 * money, stamped with the device's current time. The recharge type line is chosen from isNfc, the
 * record row opens RechargeListActivity, and the title bar's right text closes this screen. All
 * values are read once in onCreate; nothing is fetched.
 */
package com.TalraVik.lyg.zhgc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.zhgc.base.BaseActivity;
import com.TalraVik.lyg.zhgc.view.CTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RechargeSuccessActivity extends BaseActivity implements CTitleBar.CTitleBarContainer{
    private TextView tv_chongzhijine;
    private TextView tv_kapianmingcheng;
    private TextView tv_chongzhileiixng;
    private TextView tv_kahao;
    private TextView tv_dingdanhao;
    private TextView tv_jiaoyishijian;
    private LinearLayout lay_chongzhijilu;
    /**
     * Extras are kept as the strings the launching screen passed and are shown without formatting.
     */
    private String cardNo;
    private String orderNo;
    private String money;
    private String isNfc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);

        tv_chongzhijine = (TextView) getView(R.id.tv_chongzhijine);
        tv_kapianmingcheng = (TextView) getView(R.id.tv_kapianmingcheng);
        tv_chongzhileiixng = (TextView) getView(R.id.tv_chongzhileiixng);
        tv_kahao = (TextView) getView(R.id.tv_kahao);
        tv_dingdanhao = (TextView) getView(R.id.tv_dingdanhao);
        tv_jiaoyishijian = (TextView) getView(R.id.tv_jiaoyishijian);
        lay_chongzhijilu = (LinearLayout) getView(R.id.lay_chongzhijilu);

        isNfc = getIntent().getStringExtra("isNfc");
        cardNo = getIntent().getStringExtra("cardNo");
        orderNo = getIntent().getStringExtra("orderNo");
        money = getIntent().getStringExtra("money");

        tv_chongzhijine.setText(money);
        // Only the exact string "1" gives the NFC recharge label; any other value shows the
        // self-service label, and isNfc must be present since equals is called on it.
        if (isNfc.equals("1")){
            tv_chongzhileiixng.setText("NFC充值");
        }else {
            tv_chongzhileiixng.setText("自助充值");
        }

        tv_kahao.setText(cardNo);
        tv_dingdanhao.setText(orderNo);

        // The time shown is when this screen was created, not a time carried with the order.
        tv_jiaoyishijian.setText(getCurrentDate());

        lay_chongzhijilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(RechargeListActivity.class);
            }
        });

    }

    /**
     * 动态给标题栏布局
     */
    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // The right-hand title text becomes a finish button that closes only this activity.
        titleBar.setTitle(R.string.chongzhichenggong);
        TextView text = titleBar.getRightText();
        text.setText(R.string.finish);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private String getCurrentDate() {
        Date d = new Date();
        // HH gives a 24-hour clock, so 2:05 pm shows as 14:05:00, formatted in the device's
        // default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }
}
