/*
 * Displays a help text page chosen by the helpFlag intent extra. onCreate posts that flag to
 * URLUtils.queryHelpcontent while a KProgressHUD spinner shows, and the response's result object
 * supplies a title and an HTML body. The title goes into the title bar's label, captured in
 * initializeTitleBar. The body is rendered in the WebView, and the plain tv_content view is
 * hidden.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.ToastUtil;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpanTextActivity extends BaseActivity implements CTitleBar.CTitleBarContainer{

    private WebView web_content;
    private TextView tv_content, title;
    private String helpFlag;
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_span_text);
        web_content = (WebView) findViewById(R.id.web_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        kProgressHUD = KProgressHUD.create(this);
        helpFlag = getIntent().getStringExtra("helpFlag");
        // The request runs asynchronously, so tv_content is hidden immediately, before any reply
        // arrives.
        queryHelpcontent();
        tv_content.setVisibility(View.GONE);
    }

    private void queryHelpcontent() {
        kProgressHUD.show();
        Map<String, String> par = new HashMap<>();
        par.put("helpFlag", helpFlag);
        HttpUtil.getDefault().doPostAsync(URLUtils.queryHelpcontent, par, new CallbackOk() {
            @Override
            public void onErrorMessage(int code, String msg) {
                kProgressHUD.dismiss();
                ToastUtil.makeCenterToast(msg);
            }

            @Override
            public void onResponse(String response) {
                // The spinner is dismissed first in both the error and response paths, so it never
                // stays up after a reply.
                kProgressHUD.dismiss();
                String title1, content;
                try {
                    // A missing result, helpTitle or helpContent throws JSONException and shows a
                    // retry toast. Empty strings leave the title and the body unchanged.
                    JSONObject jsonObject = new JSONObject(response).getJSONObject("result");
                    title1 = jsonObject.getString("helpTitle");
                    content = jsonObject.getString("helpContent");
                    if (!TextUtils.isEmpty(title1)) {
                        title.setText(title1);
                    }
                    if (!TextUtils.isEmpty(content)) {
                        // With a null base URL, the content string is rendered as UTF-8 HTML. The
                        // web view is made visible only when the content is non-empty.
                        web_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        web_content.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.makeCenterToast("加载失败，请重试");
                }

            }
        });
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        // Keeps the title bar's label so the help response can set the page title.
        title = titleBar.getLblTitle();
    }
}
