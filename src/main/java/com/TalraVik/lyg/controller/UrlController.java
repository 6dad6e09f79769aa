/*
 * Holds the server base URL in one lazily created shared instance. Every getInstance call re-runs
 * init, choosing the official URL when the flag is true and the test URL when it is false, so the
 * latest flag applies to every holder.
 */
package com.TalraVik.lyg.controller;

/** 配置服务器 */

public class UrlController {
    private String url;

    public static UrlController getInstance(boolean isTrue) {
        SingletonController.instance.init(isTrue);
        return SingletonController.instance;
    }

    public void init(boolean isTrue) {
        if (isTrue) {
            setOfficialUrl();
        } else {
            setTestUrl();
        }
    }

    private void setOfficialUrl() {
        url = "http://portal.example:9191/wisdomportcity/";
    }

    /** 测试服务器 */

    private void setTestUrl() {
        url = "http://203.0.113.10:8082/wisdomportcity/";
    }

    public String getUrl() {
        return url;
    }

    /**
     * The holder class is loaded on first access, so the instance is created lazily through JVM
     * class initialization.
     */
    private static class SingletonController {
        public static final UrlController instance = new UrlController();
    }

}
