/*
 * Immutable event carrying a single int result code set at construction.
 */
package com.TalraVik.lyg.zhgc.event;

public class WxPayEvent {
    private int resultCode;

    public WxPayEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

}
