/*
 * Carries one integer result code for a service refresh, set at construction and only read
 * afterwards.
 */
package com.TalraVik.lyg.event;

public class ServiceRefreshEvent {

    private int resultCode;

    public ServiceRefreshEvent(int resultCode) {
        this.resultCode=resultCode;
    }
    public int getResultCode(){
        return resultCode;
    }
}
