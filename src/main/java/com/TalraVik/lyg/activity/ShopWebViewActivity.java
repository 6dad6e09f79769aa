/*
 * Shows a web page whose URL, title and title-bar visibility come from intent extras. The view is
 * handed to ShopWebViewUtil.ClientWebView with the url extra, then onCreate adds a JavaScript
 * bridge named "android" and sets its own WebViewClient and WebChromeClient. The client turns tel:
 * links into a confirm dialog and loads every other URL in place, and the chrome client drives a
 * progress bar. The title bar saved in initializeTitleBar is shared with the bridge so page script
 * can retitle it. getResources is overridden to reset the configuration to defaults on every call.
 */
package com.TalraVik.lyg.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.base.ShopWebViewUtil;
import com.TalraVik.lyg.utils.PhoneUtils;
import com.TalraVik.lyg.utils.StatusBarUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;

public class ShopWebViewActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private WebView mWebView;
    private ShopWebViewUtil webUtil;
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    public CTitleBar titleBar;
    private ProgressBar pg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_webview);
        mWebView = getView(R.id.pfWebView);
        webUtil = new ShopWebViewUtil();
        webUtil.ClientWebView(mWebView, getIntent().getStringExtra("url"), this);
        // Page script reaches the bridge as window.android. Only the methods marked
        // @JavascriptInterface are callable from the page.
        mWebView.addJavascriptInterface(new JSInterface(), "android");
        //加载网页
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are never loaded. A dialog shows a fixed number, and its positive
                // button dials that number through PhoneUtils instead of using the number in the
                // link.
                if (url.startsWith("tel:")) {
                    MyAlertDialog alertDialog = new MyAlertDialog(ShopWebViewActivity.this).builder();
                    alertDialog.setTitle(getResources().getString(R.string.warn));
                    alertDialog.setMsg("400 000 0000");
                    alertDialog.setPositiveButton(getResources().getString(R.string.boda), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PhoneUtils.callPhone(ShopWebViewActivity.this, "4000000000");
                        }
                    });
                    alertDialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
                    return true;
                } else {
                    // Other URLs load in the same view, and returning true keeps navigation inside
                    // this screen rather than handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) { // 网页加载进度，0-100的整数。
                super.onProgressChanged(view, progress);
                // The bar hides at 100 and otherwise shows with the current value, so each new
                // navigation makes it visible again.
                if (progress == 100) {
                    pg1.setVisibility(View.GONE);// 加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                    pg1.setProgress(progress);// 设置进度值
                }
            }
        });
    }

    @Override
    public void initializeTitleBar(final CTitleBar titleBar) {
        this.titleBar = titleBar;
        // An isVisibility extra of exactly 1 hides the title bar. Any other value, or no extra,
        // keeps it visible.
        if(getIntent().getIntExtra("isVisibility", 0) == 1){
            titleBar.setVisibility(View.GONE);
        }
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back arrow and the hardware back key (onKeyDown) both step back
                // through web history first. The activity only closes once there is no history
                // left.
                if (mWebView.canGoBack())
                    mWebView.goBack();
                else
                    finish();
            }
        });

        // Only when the title extra equals this exact literal do the status bar and title bar turn
        // red and a right-side "关闭" text button appear that finishes the activity.
        if ("便民商城".equals(getIntent().getStringExtra("title"))) {
            StatusBarUtils.setStatusBarColor(this, Color.parseColor("#ff0000"));
            titleBar.setBackgroundColor(Color.parseColor("#ff0000"));
            TextView rightText = titleBar.getRightText();
            rightText.setText("关闭");//设置右上角按钮的文字
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(new View.OnClickListener() {//右上角关闭按钮点击事件
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * WebView runs bridge methods on its own background thread, so title posts its UI change to
     * the main thread. callback ignores its argument and simply finishes the activity.
     */
    private final class JSInterface {
        @JavascriptInterface
        public void title(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setTitle(text);
                }
            });
        }

        @JavascriptInterface
        public void callback(String type) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown so it does not outlive the activity.
        mWebView.destroy();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Each call resets the shared Resources configuration to defaults before returning. As a
        // result, a changed system font size does not take effect on this screen, including in the
        // resources used for the tel: dialog.
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();//防止修改系统字体等乱七八糟的效果
        res.updateConfiguration(newConfig ,res.getDisplayMetrics());
        return super.getResources();
    }
}
