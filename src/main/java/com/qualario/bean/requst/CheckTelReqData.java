/*
 * A Serializable request, built on BaseReqData, that carries a mobile number and a picture
 * verification code as Strings.
 */
package com.qualario.bean.requst;

import java.io.Serializable;

public class CheckTelReqData extends BaseReqData implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized forms readable after compatible edits
     * to this class.
     */
    private static final long serialVersionUID = -3235905998344012933L;

    private String mobileNo;
    private String picVerifyCode;
    public String getMobileNo() {
        return mobileNo;
    }
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
    public String getPicVerifyCode() {
        return picVerifyCode;
    }
    public void setPicVerifyCode(String picVerifyCode) {
        this.picVerifyCode = picVerifyCode;
    }

}
