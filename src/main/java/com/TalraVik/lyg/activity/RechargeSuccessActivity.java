/*
 * Shows a top-up receipt. onCreate reads the card number, order number, amount and an isNfc flag
 * from the launching Intent and writes them into the text views. The moment the screen is shown is
 * stamped as the transaction time. Tapping the records row opens RechargeListActivity, and the
 * title bar's right text closes the screen.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.view.CTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RechargeSuccessActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private LinearLayout lay_chongzhijilu;
    private TextView tv_chongzhijine,tv_chongzhileiixng,tv_kahao,tv_dingdanhao,tv_jiaoyishijian,tv_kapianmingcheng;
    /**
     * All four come in as String extras; isNfc is compared as text, not parsed as a number.
     */
    private String isNfc,cardNo,orderNo,money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);


        tv_chongzhijine = (TextView) getView(R.id.tv_chongzhijine);
        tv_kapianmingcheng  = (TextView) getView(R.id.tv_kapianmingcheng);
        tv_chongzhileiixng = (TextView) getView(R.id.tv_chongzhileiixng);
        tv_kahao = (TextView) getView(R.id.tv_kahao);
        tv_dingdanhao = (TextView) getView(R.id.tv_dingdanhao);
        tv_jiaoyishijian = (TextView) getView(R.id.tv_jiaoyishijian);
        lay_chongzhijilu = (LinearLayout) getView(R.id.lay_chongzhijilu);


        isNfc = getIntent().getStringExtra("isNfc");//1 NFC充值  0自助充值
        cardNo = getIntent().getStringExtra("cardNo");
        orderNo = getIntent().getStringExtra("orderNo");
        money = getIntent().getStringExtra("money");
        tv_chongzhijine.setText(money);
        // Only the exact string "1" selects the NFC label; "0" or any other text shows the
        // self-service label.
        if(isNfc.equals("1")){
            tv_chongzhileiixng.setText("NFC充值");
        }else{
            tv_chongzhileiixng.setText("自助充值");
        }
        tv_kahao.setText(cardNo);
        tv_dingdanhao.setText(orderNo);
        // The time shown is when this screen is created on the device, not a time carried in the
        // Intent.
        tv_jiaoyishijian.setText(getCurrentDate());
        lay_chongzhijilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(RechargeListActivity.class);
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.chongzhichenggong);
        TextView rightText = titleBar.getRightText();
        rightText.setText(R.string.finish);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 获取当前日期的方法
    private String getCurrentDate() {
        // 获取当前日期
        Date date = new Date();
        // 格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern uses HH with zero padding in the device's default time zone, so 2:05 PM
        // gives a time part of 14:05:00.
        String dateStr = sdf.format(date);
        return dateStr;
    }
}
