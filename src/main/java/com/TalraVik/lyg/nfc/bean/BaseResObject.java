package com.TalraVik.lyg.nfc.bean;

/**
 * The "response" part of a recharge/order answer when it carries no data of its own, and the
 * parent of those that do: errorCode and errorText are set when "result" is not "ok"
 * (40003 not logged in, 61001 no more data, 61009/61011/61012/61013 card checks).
 */
public class BaseResObject {
    private String errorCode;
    private String errorText;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }
}
