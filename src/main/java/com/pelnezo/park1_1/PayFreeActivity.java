/*
 * Shows the payment page from Config.getPayUrl() in a WebView. JavaScript is enabled, a bridge
 * object is exposed to the page, a thin progress bar is overlaid on the page, and the page title
 * is copied into the head bar. The back key and the head button step back through the WebView
 * history before closing the screen. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and it closes the screen when it fires. A scanned code returned with
 * result code 101 is pushed into the page through its inputCode function. Separately, the static
 * wxPay posts a payment-order query through AsyncHttpExecute.
 */
package com.pelnezo.park1_1;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnezo.application.Config;
import com.pelnezo.asynchttp.AsyncHttpExecute;
import com.pelnezo.park.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

/**
 * @Desc 免密支付
 */
public class PayFreeActivity extends BaseActivity implements View.OnClickListener{

    private TextView head_text;
    private WebView webView;
    private ProgressBar progressbar;
    /**
     * Loaded once in onCreate. It is also the host reference that shouldOverrideUrlLoading
     * compares against.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_free);
        url = Config.getIns().getPayUrl();
        initView();
        IntentFilter filter = new IntentFilter();
        // Kept in pairs with the unregisterReceiver call in onDestroy. Unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(mReceiver,filter);
    }

    public void initView(){
        head_text = (TextView) this.findViewById(R.id.activity_head_title);
        ImageView headBtn = (ImageView) this.findViewById(R.id.activity_head_back);
        headBtn.setOnClickListener(this);


        webView = (WebView)findViewById(R.id.park_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is needed both by the bridge object and by the javascript:inputCode call made
        // in onActivityResult.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE sends every page load to the network instead of the cache.
        settings.setCacheMode(settings.LOAD_NO_CACHE);
        // The bridge is built with this activity, the value 2 and an empty string. Page scripts
        // reach it under the interface name registered on the next line.
        WebAppInterface wai = new WebAppInterface(this, 2, "");
        webView.addJavascriptInterface(wai, "HIKVISION_PARK_LIB_ANDROID");
        // Must run after webView is assigned, because the bar is added as a child of the WebView.
        initProgressBar();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Links to another host open outside the app, away from the JavaScript bridge;
                // the rest load in this WebView.
                String host = Uri.parse(s).getHost();
                // A URL with no host, such as a javascript: URI, returns false and stays in this
                // WebView. If no app can open an outside link, the exception is only logged and
                // the link is still consumed.
                if (host != null && !host.equals(Uri.parse(url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Shows the page's alert as a dialog that cannot be dismissed without its button.
            // result.confirm is called only from OK, which is what lets the page script continue.
            // Returning true marks the alert as handled here.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PayFreeActivity.this);
                builder.setPositiveButton(R.string.ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setMessage(message);
                builder.setTitle(R.string.title_hint);
                builder.setCancelable(false);
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once progress reaches 100. Below that it is shown with the
                // current value.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the head bar text.
                head_text.setText(title);
            }
        });
        webView.loadUrl(url);

    }
    private void initProgressBar() {
        progressbar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        // Context.getDrawable(int) exists from API 21 onward; on older devices the bar keeps the
        // default horizontal style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressbar.setProgressDrawable(this.getDrawable(R.drawable.linear_borders));
        }

        // Places the bar at x 0 and y -7, full width and 12 pixels high, layered over the top edge
        // of the page.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 12, 0, -7));
        webView.addView(progressbar);
    }

    @Override
    public void onClick(View v) {
        // Only the head back button is registered with this listener, and it behaves the same as
        // onBackPressed.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 免密支付查询接口
     * @param userId 用户id
     * @param billIndexCode 账单id
     * @param httpResponseHandler 请求回调
     */
    public static void wxPay(String userId,String billIndexCode,final TextHttpResponseHandler httpResponseHandler){
        // The session id is sent empty and the response is requested as json.
        RequestParams params = new RequestParams();
        params.put(QUERYWXPAY.SESSIONID,"");
        params.put(QUERYWXPAY.UERID,userId);
        params.put(QUERYWXPAY.MIME_TYPE,"json");
        params.put(QUERYWXPAY.BILLINDEXCODE,billIndexCode);
        String path = "https://" + Config.getMspHost()
                + "/msp/mobile/queryWxpayOrder";

        // SyncHttpClient runs the request on the calling thread, so this call blocks until the
        // handler has run.
        AsyncHttpExecute.getIns().execute(path, params,
                httpResponseHandler, new SyncHttpClient());
    }

    /**
     * Parameter keys for the order query request.
     */
    interface QUERYWXPAY{
        String SESSIONID="sessionID";
        String UERID="userID";
        String MIME_TYPE="mimeType";
        String BILLINDEXCODE="billIndexCode";
    }

    @Override
    public void onBackPressed() {
        // History is consumed one page per press before the activity closes.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }


    /**
     * Any broadcast delivered here closes the screen; the intent's contents are never read.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only result code 101 is handled, and the request code is ignored. The scanned text
        // arrives in the codeResult extra.
        if(j == 101)
        {
              String s = intent.getStringExtra("codeResult");
            // quote the scanned text as a JS string literal; "%" is escaped because javascript: URLs are percent-decoded
            String quoted = JSONObject.quote(String.valueOf(s)).replace("%", "%25");
            // A scan of ab"c becomes javascript:inputCode("ab\"c"). A missing extra becomes the
            // literal "null", because String.valueOf turns a null into that text.
            webView.loadUrl(String.format("javascript:inputCode(%s)", new Object[]{
                    quoted
            }));
        }
    }
}
