/*
 * Opens a web page in a WebView with the logged-in user's profile attached. It builds a JSON
 * object of phone, id, nickname, photo, name and a timestamp, then encodes it with Des3. The
 * result is appended as the data query parameter to the url extra, and the page is loaded through
 * ShopWebViewUtil. The title comes from the title extra.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.base.ShopWebViewUtil;
import com.TalraVik.lyg.bean.UserInfo;
import com.TalraVik.lyg.utils.Des3;
import com.TalraVik.lyg.view.CTitleBar;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * 通用的WebView
 *
 * @Package com.TalraVik.lyg.activity
 */

public class MoreWebViewActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {
    private WebView mWebView;
    private ShopWebViewUtil webUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_all);

        mWebView = (WebView) getView(R.id.web_view);
        webUtil = new ShopWebViewUtil();

        // This is fastjson's JSONObject, serialized below with JSON.toJSONString.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", UserInfo.getPhone());
        jsonObject.put("id", UserInfo.getUserId());
        jsonObject.put("nickName", UserInfo.getUsername());
        jsonObject.put("photo", UserInfo.getHeadphoto());
        jsonObject.put("name", UserInfo.getName());
        // Milliseconds since the epoch at creation, so the encoded value differs on each open.
        jsonObject.put("timeStamp", new Date().getTime());
        String jsonData = JSON.toJSONString(jsonObject);
        String deskey = null;
        try {
            deskey = Des3.encode(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding fails, nothing is loaded and the WebView stays blank, though the
            // activity remains open.
            return;
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Plain concatenation: url extra + "?data=" + encoded string.
        String urls = getIntent().getStringExtra("url") + "?data=" + deskey;
        webUtil.ClientWebView(mWebView, urls, this);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // Reads the same title extra that the launching screen sets.
        titleBar.setTitle(getIntent().getStringExtra("title"));
    }
}
