/*
 * Lazily created singleton holding a base server address. Each getInstance call re-initialises
 * that one shared instance, so the latest isOfficial choice replaces the url for every holder of
 * it.
 */
package com.TalraVik.lyg.zhgc.controller;

public class UrlController {
    private String url;

    public static UrlController getInstance(boolean isOfficial){
        SingletonController.instance.init(isOfficial);
        return SingletonController.instance;
    }


    public void init(boolean isOfficial){
        if (isOfficial){
            setOfficialUrl();
        }else {
            setTestUrl();
        }
    }

    private void setOfficialUrl(){
        url="http://portal.example/wisdomportcity/";//正式地址
    }
    private void setTestUrl(){
        url="http://203.0.113.10:8082/wisdomportcity/";//测试地址
    }

    public String getUrl(){
        return url;
    }

    /**
     * The nested holder class delays creating the instance until getInstance first touches it.
     */
    private static class SingletonController {
        public static final UrlController instance = new UrlController();
    }
}
