package com.TalraVik.lyg.base;

import android.webkit.WebSettings;

/**
 * WebViewUtil for the shop and partner pages (ShopWebViewActivity, MoreWebViewActivity). These
 * pages are laid out for a fixed text size, so the system font scale is not applied to them
 * (ShopWebViewActivity resets the font configuration for the same reason).
 */
public class ShopWebViewUtil extends WebViewUtil {

    @Override
    protected void configure(WebSettings settings) {
        super.configure(settings);
        settings.setTextZoom(100);
    }
}
