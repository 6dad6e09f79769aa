package com.TalraVik.lyg.http;

/**
 * One request of HttpUtil and what came back: the URL, the HTTP status (-1
 * when no response arrived) and the response body. It travels to the main thread inside a
 * CallbackMessage.
 */
public class HttpInfo {

    /**
     * Status used when the request could not be made or no response arrived.
     */
    public static final int NO_RESPONSE = -1;

    private final String url;
    private int retCode = NO_RESPONSE;
    private String retDetail;

    public HttpInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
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
}
