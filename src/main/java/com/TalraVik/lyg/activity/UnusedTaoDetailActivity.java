/*
 * Loads one second-hand goods item by the id passed in the intent and fills the detail layout with
 * it. onCreate binds every view and starts request, which posts the id behind a progress HUD. A
 * response holding a titled item is kept in unusedTaoBean and rendered by setGoodsInfo; an
 * untitled one only shows a toast. The call button depends on unusedTaoBean: onClick does nothing
 * until an item has been kept, and then asks for confirmation before dialing the seller's number.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.adapter.UnusedTaoDetailAdapter;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.UnusedTaoBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.CircleImageView;
import com.TalraVik.lyg.view.ListViewForScrollView;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

/**
 * 闲置淘 详情
 * Detail of one second-hand goods item, identified by the "id" extra (goodsDetails): seller,
 * price, description and every picture, with a button to call the seller.
 */
public class UnusedTaoDetailActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, View.OnClickListener {

    private String id;
    private KProgressHUD kProgressHUD;
    private UnusedTaoBean unusedTaoBean;

    private LinearLayout lay_contains;
    private CircleImageView iv_xianzhi_touxiang;
    private TextView tv_xianzhi_username;
    private TextView tv_xianzhi_date;
    private TextView tv_xianzhi_title;
    private TextView tv_xianzhi_jiage;
    private TextView tv_xianzhi_oldnew;
    private TextView tv_xianzhi_class;
    private TextView tv_xianzhi_address;
    private TextView tv_xianzhi_shop;
    private TextView tv_xianzhi_details;
    private ListViewForScrollView lvXianzhiPic;
    private TextView tv_xianzhi_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unused_tao_detail);
        // The id extra is read once; if there is no extra it is null and still goes into the
        // request parameters.
        id = getIntent().getStringExtra("id");
        lay_contains = getView(R.id.lay_contains);
        iv_xianzhi_touxiang = getView(R.id.iv_xianzhi_touxiang);
        tv_xianzhi_username = getView(R.id.tv_xianzhi_username);
        tv_xianzhi_date = getView(R.id.tv_xianzhi_date);
        tv_xianzhi_title = getView(R.id.tv_xianzhi_title);
        tv_xianzhi_jiage = getView(R.id.tv_xianzhi_jiage);
        tv_xianzhi_oldnew = getView(R.id.tv_xianzhi_oldnew);
        tv_xianzhi_class = getView(R.id.tv_xianzhi_class);
        tv_xianzhi_address = getView(R.id.tv_xianzhi_address);
        tv_xianzhi_shop = getView(R.id.tv_xianzhi_shop);
        tv_xianzhi_details = getView(R.id.tv_xianzhi_details);
        lvXianzhiPic = getView(R.id.lv_xianzhi_tie);
        tv_xianzhi_call = getView(R.id.tv_xianzhi_call);
        // The activity itself handles the click, and onClick tells the views apart by id.
        tv_xianzhi_call.setOnClickListener(this);
        kProgressHUD = KProgressHUD.create(this);
        request();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.xianzhitao);
    }

    private void request() {
        // The HUD is dismissed first in both callbacks, before any early return.
        kProgressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getDefault().doPostAsync(URLUtils.goodsDetails, params, new CallbackOk() {
            @Override
            public void onResponse(String data) {
                kProgressHUD.dismiss();
                // fetchUnusedTao never fails: a bean without a title means the response held no
                // goods.
                UnusedTaoBean bean = JsonUtil.fetchUnusedTao(data);
                if (TextUtils.isEmpty(bean.getGoodsTitle())) {
                    ToastUtil.show("该宝贝不存在");
                    // Returning here leaves unusedTaoBean null and does not make the content
                    // container visible, so the call button ignores taps.
                    return;
                }
                unusedTaoBean = bean;
                // The content container is made visible only once an item with a title has
                // arrived.
                lay_contains.setVisibility(View.VISIBLE);
                setGoodsInfo();
            }

            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    private void setGoodsInfo() {
        // A missing avatar falls back to the app logo; otherwise Glide loads the avatar with the
        // logo as its placeholder.
        if (TextUtils.isEmpty(unusedTaoBean.getHeadPhoto())) {
            iv_xianzhi_touxiang.setImageResource(R.mipmap.logo);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.logo);
            Glide.with(this).load(unusedTaoBean.getHeadPhoto()).apply(options).into(iv_xianzhi_touxiang);
        }
        tv_xianzhi_username.setText(unusedTaoBean.getUserName());
        tv_xianzhi_date.setText(unusedTaoBean.getGoodsDate());
        tv_xianzhi_title.setText(unusedTaoBean.getGoodsTitle());
        // The price is shown with a ￥ prefix; for example, 50 becomes ￥50.
        tv_xianzhi_jiage.setText("￥" + unusedTaoBean.getGoodsPrice());
        // Only the string "1" means brand new. Any other value, null included, shows 非全新, because
        // equals is called on the literal.
        tv_xianzhi_oldnew.setText("1".equals(unusedTaoBean.getGoodsOldNew()) ? "全新" : "非全新");
        tv_xianzhi_class.setText(unusedTaoBean.getClassName());
        tv_xianzhi_address.setText(unusedTaoBean.getGoodsArea());
        // Shop name and address are optional; the row is shown only when one of them is given.
        StringBuilder shop = new StringBuilder();
        if (!TextUtils.isEmpty(unusedTaoBean.getShopName())) {
            shop.append(unusedTaoBean.getShopName());
        }
        if (!TextUtils.isEmpty(unusedTaoBean.getAddressDesc())) {
            if (shop.length() > 0) {
                // Two spaces separate the parts only when both exist; for example, shop A with
                // address B gives "A  B", and address B alone gives "B".
                shop.append("  ");
            }
            shop.append(unusedTaoBean.getAddressDesc());
        }
        tv_xianzhi_shop.setText(shop);
        tv_xianzhi_shop.setVisibility(shop.length() > 0 ? View.VISIBLE : View.GONE);
        tv_xianzhi_details.setText(unusedTaoBean.getGoodsDetails());
        // Without a picture list no adapter is set, so the picture list stays empty.
        if (unusedTaoBean.getImgUrl() != null) {
            lvXianzhiPic.setAdapter(new UnusedTaoDetailAdapter(this, unusedTaoBean.getImgUrl()));
        }
        // The call button shows only when the seller left a phone number.
        tv_xianzhi_call.setVisibility(TextUtils.isEmpty(unusedTaoBean.getTel()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The bean check ignores taps that come before an item has loaded or after the not-found
        // response.
        if (view.getId() == R.id.tv_xianzhi_call && unusedTaoBean != null) {
            final String tel = unusedTaoBean.getTel();
            final MyAlertDialog dialog = new MyAlertDialog(this).builder();
            dialog.setTitle(getResources().getString(R.string.warn));
            dialog.setMsg("您确定要拨打" + tel + "吗？");
            dialog.setPositiveButton(getResources().getString(R.string.boda), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is captured when the dialog is built, so the number dialed is the
                    // one shown in the message.
                    PhoneUtils.callPhone(UnusedTaoDetailActivity.this, tel);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
        }
    }
}
