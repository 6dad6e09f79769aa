// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk): registering is the SDK's broadcast to WeChat when WeChat is installed; no request is sent (payments stay unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChat(context);
    }

    /** The handle on WeChat: it can register the app, but sends no request. */
    private static class NoWeChat implements IWXAPI {
        private final Context context;

        NoWeChat(Context context) {
            this.context = context;
        }

        /** As the SDK does: tells WeChat (package com.tencent.mm) the app id; false without WeChat. */
        @Override
        public boolean registerApp(String appId) {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            Intent intent = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER")
                    .setPackage("com.tencent.mm")
                    .putExtra("_mmessage_appPackage", context.getPackageName())
                    .putExtra("_mmessage_content", "weixin://registerapp?appid=" + appId);
            context.sendBroadcast(intent, "com.tencent.mm.permission.MM_MESSAGE");
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
