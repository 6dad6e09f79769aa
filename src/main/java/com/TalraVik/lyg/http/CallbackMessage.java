/*
 * Bundles a message code, a CallbackOk and its HttpInfo so they can travel as one
 * android.os.Message. build stores the code in what and this object in obj, so the receiver can
 * cast obj back to reach the callback and failure text.
 */
package com.TalraVik.lyg.http;

import android.os.Message;

public class CallbackMessage extends Object {
    public int what;
    public CallbackOk callback;
    public HttpInfo info;
    /**
     * Default failure text, kept unless the four-argument constructor supplies its own message.
     */
    public String failedMesaage = "请求失败";

    public CallbackMessage(int what, CallbackOk callback,
                           HttpInfo info) {
        this.what = what;
        this.callback = callback;
        this.info = info;
    }

    public CallbackMessage(int what, CallbackOk callback,
                           HttpInfo info, String msg) {
        this.what = what;
        this.callback = callback;
        this.info = info;
        this.failedMesaage = msg;
    }

    public Message build() {
        Message msg = new Message();
        msg.what = what;
        msg.obj = this;

        return msg;
    }


}
