/*
 * Hosts one WebView page. onCreate passes the intent's url to WebViewUtil, which sets up the view
 * and loads the page, and then adds a WebChromeClient that drives the progress bar. The title bar
 * is set up through the CTitleBarContainer callback. Both its back button and the hardware back
 * key step back through the page history while there is any, and otherwise leave the screen.
 * onDestroy releases the WebView.
 */
package com.TalraVik.lyg.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.view.CTitleBar;

/**
 * Shows one web page under the title bar. Extras: "title" (title bar text), "url" (the page,
 * loaded through WebViewUtil) and "isVisibility" (1 hides the title bar). Back, from the title bar
 * or the back key, walks the page history first and closes the screen when there is none.
 */
public class BaseWebViewActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private WebViewUtil webUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        mWebView = getView(R.id.base_web_view);
        mProgressBar = getView(R.id.base_web_progress);
        webUtil = new WebViewUtil();
        // Loads the page at once, before the chrome client below is set; a null or empty url loads
        // nothing.
        webUtil.ClientWebView(mWebView, getIntent().getStringExtra("url"), this);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At 100 the bar is hidden. Any lower value shows it again at that value, so a
                // link followed later brings the bar back (a report of 40 shows it at 40).
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // Only the value 1 hides the bar; a missing extra reads as 0 and keeps it shown. The title
        // and the back handler are still set while the bar is hidden.
        if (getIntent().getIntExtra("isVisibility", 0) == 1) {
            titleBar.setVisibility(View.GONE);
        }
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the page has history; otherwise the key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the superclass teardown, so its resources go with the
        // screen.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
