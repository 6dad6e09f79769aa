/*
 * Builds the server endpoint URLs by prefixing relative paths with one host value fetched from
 * UrlController when this class is first initialised. Because the host comes from a method call,
 * none of these strings are compile-time constants. They are computed once at class
 * initialisation, not inlined into callers, and later changes in the controller are not reflected.
 */
package com.TalraVik.lyg.zhgc.utils;

import com.TalraVik.lyg.zhgc.controller.UrlController;

public class URLUtils {
    static UrlController urlController;
    /**
     * Static initialisers run in textual order, so HOST and TESTURL are set before any endpoint
     * below. The assignment also stores the controller in urlController.
     */
    public static final String HOST = (urlController = UrlController.getInstance(true)).getUrl();
    public static final String TESTURL = HOST;


    /**
     * Paths are joined by plain concatenation with no separator added, so for a host value H this
     * yields H followed directly by app/login/getCode.
     */
    public static final String getCode= TESTURL + "app/login/getCode";
    public static final String validationCode= TESTURL + "app/login/validationCode";
    public static final String recharge_fetch_list = TESTURL + "app/version";
    public static final String upgradeInfo = TESTURL + "app/upgradeInfo/count";
    public static final String queryAppVersion2=TESTURL + "app/login/queryAppVersion2";
    public static final String getEncData=TESTURL + "app/ccbApi/getEncData";

    public static final String recharge_product = TESTURL + "recharge/product";                     //充值-充值产品和面额产品列表
    public static final String rorder_validate = TESTURL + "order/validate";
    public static final String order_submit = TESTURL + "order/submit";
    public static final String rechargeValidateOrder = TESTURL + "recharge/rechargeValidateOrder";  //验证订单
    public static final String rechargeValidateCard = TESTURL + "recharge/rechargeValidateCard";   //验证卡信息
    public static final String recharge_apply = TESTURL + "recharge/apply";                         //提交订单信息
    public static final String recharge_recharge = TESTURL + "recharge/recharge";                   //校验资金并回署圈存
    public static final String recharge_NFCNotify = TESTURL + "recharge/NFCNotify";                 //通知处理圈存
    public static final String orderStateList = TESTURL + "order/orderStateList";                   //订单状态列表
    public static final String orderTypeList = TESTURL + "order/orderTypeList";                     //订单类型列表
    public static final String order_order = TESTURL + "order/order";                               //订单列表
    public static final String order_cancel = TESTURL + "order/cancel";                             //取消订单
    public static final String order_refund = TESTURL + "order/refund";                             //申请退款
    public static final String orderPay = TESTURL + "app/acPay/orderPay";                           //支付
    
   public static final String setTradePwd=TESTURL+"app/login/setTradePwd";
    
   public static final String checkTradePwdSet=TESTURL+"app/login/checkTradePwdSet";
    
   /**
    * This endpoint and the one below end in .do while the others have no extension; each path is
    * used exactly as written.
    */
   public static final String wechatPay=TESTURL+"wechat/app/pay.do";	//微信支付接口
    
   public static final String getSign=TESTURL+"app/alipay/getSign.do";//支付宝获取签名接口


}
