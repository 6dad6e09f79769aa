package com.TalraVik.lyg.nfc.bean;

/**
 * Envelope of a recharge/order answer: {"result":"ok","response":{...}}. response holds the
 * inner object as JSON text, which the caller parses into the bean it expects.
 */
public class JsonRootBean {
    private String result;
    private String response;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
