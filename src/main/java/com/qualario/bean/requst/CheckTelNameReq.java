/*
 * A request built on BaseReqData for matching a phone number with a name. It exposes the
 * certificate number and the bank card number through getters and setters; both are null until
 * set.
 */
package com.qualario.bean.requst;

/**
 * 验证手机号码与姓名匹配结果
 *
 */
public class CheckTelNameReq extends BaseReqData {
    /** 真实姓名 */
    private String realName;
    /** 本人手机号码 */
    private String mobileNo;
    /** 证件号码 */
    private String certNo;
    /** 银行卡号 */
    private String bankCardCode;

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getBankCardCode() {
        return bankCardCode;
    }

    public void setBankCardCode(String bankCardCode) {
        this.bankCardCode = bankCardCode;
    }
}
