package com.TalraVik.lyg.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.TalraVik.lyg.utils.URLUtils;

/**
 * Sets up a WebView for the app's web pages and loads a URL in it: JavaScript and DOM storage on,
 * pages scaled to the view width, http(s) links kept inside the view and other schemes (tel:,
 * mailto:, app links) handed to the system. A URL given as a path ("/wisdomportcity/...", e.g.
 * URLUtils.SHOP_URL) is loaded from the app's server, the host of URLUtils.HOST. Only the
 * WebViewClient is set here; a WebChromeClient the caller set before stays in place, and the
 * caller may replace either client afterwards.
 */
public class WebViewUtil {

    public void ClientWebView(WebView webView, String url, final Activity activity) {
        configure(webView.getSettings());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link == null) {
                    return false;
                }
                String lower = link.toLowerCase();
                if (lower.startsWith("http://") || lower.startsWith("https://")) {
                    return false;
                }
                if (activity != null) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        String address = resolve(url);
        if (!TextUtils.isEmpty(address)) {
            webView.loadUrl(address);
        }
    }

    protected void configure(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * A path starting with "/" is put on the scheme and host of URLUtils.HOST; anything else is
     * returned as it is.
     */
    protected static String resolve(String url) {
        if (url == null || !url.startsWith("/") || url.startsWith("//")) {
            return url;
        }
        Uri host = Uri.parse(URLUtils.HOST);
        return host.getScheme() + "://" + host.getEncodedAuthority() + url;
    }
}
