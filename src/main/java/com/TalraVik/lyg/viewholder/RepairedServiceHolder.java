/*
 * Shows a RepairedServiceBean in the item_repaired_service row and lets the user phone its contact
 * number. setData loads the first image from the bean's list with Glide, fills the title and
 * sub-type, and attaches a click listener to the call icon. Tapping the icon opens a MyAlertDialog
 * that asks for confirmation. Its positive button checks the CALL_PHONE runtime permission on API
 * 23 and above. It then either asks the hosting Activity for that permission or calls
 * PhoneUtils.callPhone.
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
import com.TalraVik.lyg.bean.RepairedServiceBean;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class RepairedServiceHolder extends BaseViewHolder<RepairedServiceBean> {


    private ImageView ivWeixiuPic;
    private TextView tvRepairedTitle;
    private TextView tvRepairedFlag;
    private ImageView ivRepairedCall;

    /**
     * 请求拨号码的请求码
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    public RepairedServiceHolder(ViewGroup parent) {
        super(parent, R.layout.item_repaired_service);

        ivWeixiuPic = $(R.id.iv_weixiu_pic);
        tvRepairedTitle = $(R.id.tv_repaired_title);
        tvRepairedFlag = $(R.id.tv_repaired_flag);
        ivRepairedCall = $(R.id.iv_repaired_call);
    }

    @Override
    public void setData(final RepairedServiceBean data) {
        // Only the first image of the list is shown, and an empty list falls back to
        // weixiujiazhengzhanwei. getImgList must not return null, because size() is called on it
        // directly.
        if (data.getImgList().size() > 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.weixiujiazhengzhanwei);
            Glide.with(getContext())
                    .load(data.getImgList().get(0))
                    .apply(requestOptions)
                    .into(ivWeixiuPic);
        }else {
            ivWeixiuPic.setImageResource(R.mipmap.weixiujiazhengzhanwei);
        }

        tvRepairedTitle.setText(data.getTitle());
        tvRepairedFlag.setText(data.getSubType());

        // Each bind sets a new listener, replacing the one left from the item this row showed
        // before. The listener captures the final data, so the dialog uses the current bean's
        // number.
        ivRepairedCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final MyAlertDialog myAlertDialog = new MyAlertDialog(getContext()).builder();
                myAlertDialog.setTitle(getContext().getResources().getString(R.string.warn));
                // The confirmation text embeds the number from getContactNo, so the user sees the
                // number that will be dialled.
                myAlertDialog.setMsg("您确定要拨打" + data.getContactNo() + "吗？");
                myAlertDialog.setPositiveButton(getContext().getResources().getString(R.string.boda), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = data.getContactNo();
                        // Runtime permissions start at API 23. Below that, CALL_PHONE is granted
                        // at install and the call goes straight to PhoneUtils.
                        if (Build.VERSION.SDK_INT >= 23){
                            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
                            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                // The permission request goes to the Activity behind getContext(),
                                // tagged with REQUEST_CODE_ASK_CALL_PHONE. The cast requires that
                                // context to be an Activity. After a grant this listener does not
                                // retry, so the call happens on a later tap unless that Activity
                                // acts on the result code.
                                ActivityCompat.requestPermissions( (Activity) getContext(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                                return;
                            }else {
                                PhoneUtils.callPhone(getContext(), phone);
                            }
                        }else{
                            PhoneUtils.callPhone(getContext(), phone);
                        }
                    }
                });
                myAlertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel), null)
                        .show();
            }
        });
    }
}
