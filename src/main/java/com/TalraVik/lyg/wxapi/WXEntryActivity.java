/*
 * Inherits all WeChat callback handling from the Umeng library unchanged.
 */
package com.TalraVik.lyg.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
