/*
 * Binds a home-service listing into a row with an image, title and sub-type, and a call button
 * that asks for confirmation in a dialog before dialing the listing's contact number. Dialing goes
 * through PhoneUtils.callPhone. On API 23 and above it does so only if CALL_PHONE is already
 * granted; otherwise the permission is requested from the hosting activity with
 * REQUEST_CODE_ASK_CALL_PHONE and this holder does not dial, leaving any call after the grant to
 * whatever receives that result.
 */
package com.TalraVik.lyg.viewholder;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.bean.HomeServiceBean;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class HomeServiceHolder extends BaseViewHolder<HomeServiceBean> {

    private ImageView iv_home_pic;

    private TextView tv_home_title;

    private TextView tv_home_type;

    private ImageView tv_home_call;

    /**
     * Request code sent with the permission request, so the activity's permission callback can
     * recognise it.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    public HomeServiceHolder(ViewGroup parent) {
        super(parent, R.layout.item_home_service);
        iv_home_pic = (ImageView) $(R.id.iv_home_pic);
        tv_home_title = (TextView) $(R.id.tv_home_title);
        tv_home_type = (TextView) $(R.id.tv_home_type);
        tv_home_call = (ImageView) $(R.id.tv_home_call);
    }

    @Override
    public void setData(final HomeServiceBean data) {
        // The first image loads with a placeholder, and an empty list shows the placeholder image
        // directly; a null list would throw here.
        if (data.getImgList().size() > 0) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.weixiujiazhengzhanwei);
            Glide.with(getContext()).load(data.getImgList().get(0)).apply(options).into(iv_home_pic);
        } else {
            iv_home_pic.setImageResource(R.mipmap.weixiujiazhengzhanwei);
        }
        tv_home_title.setText(data.getTitle());
        tv_home_type.setText(data.getSubType());
        tv_home_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, and the message embeds the number, so 12345
                // reads 您确定要拨打12345吗？
                final MyAlertDialog dialog = new MyAlertDialog(getContext()).builder();
                dialog.setTitle(getContext().getResources().getString(R.string.warn));
                dialog.setMsg("您确定要拨打" + data.getContactNo() + "吗？");
                dialog.setPositiveButton(
                        getContext().getResources().getString(R.string.boda),
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at confirm time from the bean captured when this row was bound.
                        final String num = data.getContactNo();
                        // Runtime permissions exist from API 23, and below it the install-time
                        // grant is assumed; the request needs an Activity, so the context must be
                        // one or the cast throws.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat
                                    .checkSelfPermission(
                                            getContext(), Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // 6.0及以上未授权时动态申请打电话权限
                                ActivityCompat.requestPermissions(
                                        (Activity) getContext(),
                                        new String[] { Manifest.permission.CALL_PHONE },
                                        REQUEST_CODE_ASK_CALL_PHONE);
                            } else {
                                //已授权
                                PhoneUtils.callPhone(getContext(), num);
                            }
                        } else {
                            //小于6.0默认有权限
                            PhoneUtils.callPhone(getContext(), num);
                        }
                    }
                });
                // Cancel is given no listener, and show() displays the dialog built above.
                dialog.setNegativeButton(getContext().getResources()
                        .getString(R.string.cancel), null)
                        .show();
            }
        });
    }
}
