package com.TalraVik.lyg.pay;

import android.content.Context;

import com.TalraVik.lyg.event.WxPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays an order through WeChat with the six signing fields the server made. The outcome comes
 * back later from WeChat as a WxPayEvent (0 paid, -2 cancelled, -4 failed). When the request
 * cannot be handed to WeChat (WeChat missing or refusing it), no payment takes place and a
 * WxPayEvent with the cancel code is posted at once.
 */
public class WxPay {

    private final Context context;
    private final String appId;
    private final String partnerId;
    private final String prepayId;
    private final String nonceStr;
    private final String timeStamp;
    private final String sign;

    public WxPay(Context context, String appId, String partnerId, String prepayId, String nonceStr,
                 String timeStamp, String sign) {
        this.context = context;
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public void doPay() {
        boolean sent = false;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
            api.registerApp(appId);
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            sent = api.isWXAppInstalled() && api.sendReq(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!sent) {
            EventBus.getDefault().post(new WxPayEvent(BaseResp.ErrCode.ERR_USER_CANCEL));
        }
    }
}
