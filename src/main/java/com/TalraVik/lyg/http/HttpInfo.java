package com.TalraVik.lyg.http;

import java.util.Map;

/**
 * One request of HttpUtil and what came back: the URL and parameters sent, the HTTP status (-1
 * when no response arrived) and the response body. It travels to the main thread inside a
 * CallbackMessage.
 */
public class HttpInfo {

    /**
     * Status used when the request could not be made or no response arrived.
     */
    public static final int NO_RESPONSE = -1;

    private final String url;
    private final Map<String, String> params;
    private int retCode = NO_RESPONSE;
    private String retDetail;

    public HttpInfo(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    /**
     * The response body as text, or null when there was none.
     */
    public String getRetDetail() {
        return retDetail;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    public boolean isSuccessful() {
        return retCode >= 200 && retCode < 300;
    }
}
