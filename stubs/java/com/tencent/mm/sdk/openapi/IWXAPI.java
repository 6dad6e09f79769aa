// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Registers the app id with WeChat; false when WeChat is not there. */
    boolean registerApp(String appId);

    /** Sends a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
