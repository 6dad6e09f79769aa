/*
 * Carries one integer result code, set at construction and exposed only through its getter.
 */
package com.TalraVik.lyg.event;

public class RefreshEvent {

    private int resultCode;

    public RefreshEvent(int resultCode) {
        this.resultCode=resultCode;
    }
    public int getResultCode(){
        return resultCode;
    }
}
