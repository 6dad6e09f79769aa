/*
 * Shows one news item or one question as HTML in a WebView, with the title and the item id taken
 * from the launching Intent. onCreate binds the title bar and back button, then initView compares
 * the "url" extra with two fixed endpoints and sends the request to the news method or the
 * question method. Both methods build and sign the same kind of request, show a progress dialog,
 * post it as JSON, and on an "ok" result load the first returned item into the WebView. The
 * progress dialog is closed in both callbacks. News HTML first passes through the one-argument
 * getNewContent, which rewrites image sizes; question HTML is loaded as it arrives.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.MoreProObject;
import com.qualario.bean.entity.NewsRes;
import com.qualario.bean.entity.QRNews;
import com.qualario.bean.entity.QuestionList;
import com.qualario.bean.requst.MJHXieY;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @des 资讯详情页面
 */
public class NewsDetailActivity extends Activity {
    private TextView title;
    private WebView webView;
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_news_detail);
        title = (TextView) findViewById(R.id.title_textview);
        LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
        title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run after title is assigned above, because it writes the "title" extra
        // into that view.
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));
        String url = intent.getStringExtra("url");
        // The match is exact string equality. A URL that matches neither endpoint sends no
        // request, so only the title is shown and the WebView stays empty.
        if (url.equals("https://service.example/appService/QRStatic/News")) {
            getNewContent(url, intent.getStringExtra("id"));
        } else if(url.equals("https://api.citycard.example/appService/QRStatic/Question")){
            getQuesTionContent(url, intent.getStringExtra("id"));
        }

    }

    /**
     * 获取资讯及公告
     */
    private void getNewContent(String url, String id) {
        // The request carries the device id, the app version and the item id as the query key.
        // Signature.getSign is called only after these setters run, so it gets the filled-in
        // request. If signing throws, the stack trace is printed and the request is still sent.
        MJHXieY req = new MJHXieY();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        req.setQueryKey(id);
        try {
            req.setSign(Signature.getSign(req));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress dialog is closed in the callback once the request succeeds or fails.
        UmpHttpProgress.showProgress(this);
        String json = JsonUtils.toJson(req);
        httpUtils.postJson(url, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("/***/", data);
                JsonRootBean bean = null;
                try {
                    // A parse failure is swallowed and leaves bean null, which sends control to
                    // the early return below that closes the dialog.
                    bean = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                }
                Log.i("/*******/", data);
                if (bean == null) {
                    UmpHttpProgress.closeWaiteDialog(NewsDetailActivity.this);
                    return;
                }
                NewsRes base = (NewsRes) JsonUtils.fromJson(bean.getResponse(), NewsRes.class);
                // Content is loaded only when the result is "ok". For any other result the page
                // stays blank, but the dialog below still closes.
                if ("ok".equals(bean.getResult())) {
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    webView.getSettings().setJavaScriptEnabled(true);
                    // Only the first QRNews in the list is shown. Its HTML goes through the
                    // image-resizing overload before loading, with no base URL and UTF-8 encoding.
                    webView.loadDataWithBaseURL(null, getNewContent(((QRNews) base.getQrNews().get(0)).getNewsContent()), "text/html", "UTF-8", null);
                }
                UmpHttpProgress.closeWaiteDialog(NewsDetailActivity.this);
            }

            @Override
            public void onError(String meg) {
                super.onError(meg);
                UmpHttpProgress.closeWaiteDialog(NewsDetailActivity.this);
            }
        });
    }

    /**
     * 获取问题内容
     */
    private void getQuesTionContent(String url, String id) {
        MJHXieY req = new MJHXieY();
        req.setUdid(Constants.getImei());
        req.setAppversion(Constants.appVersion);
        req.setQueryKey(id);
        try {
            req.setSign(Signature.getSign(req));
        } catch (Exception e) {
            e.printStackTrace();
        }
        UmpHttpProgress.showProgress(this);
        String json = JsonUtils.toJson(req);
        httpUtils.postJson(url, json, new HttpUtils.HttpCallBack() {
            @Override
            public void onSusscess(String data) {
                Log.i("/***/", data);
                JsonRootBean bean = null;
                try {
                    bean = JsonUtils.stringToJsonBean(data);
                } catch (Exception e) {
                }
                Log.i("/*******/", data);
                if (bean == null) {
                    UmpHttpProgress.closeWaiteDialog(NewsDetailActivity.this);
                    return;
                }
                MoreProObject base = (MoreProObject) JsonUtils.fromJson(bean.getResponse(), MoreProObject.class);
                if ("ok".equals(bean.getResult())) {
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    webView.getSettings().setJavaScriptEnabled(true);
                    // The question path loads the first QuestionList entry's HTML as it is,
                    // without the image-resizing step used for news.
                    webView.loadDataWithBaseURL(null, ((QuestionList) base.getQuestionList().get(0)).getQuestionContent(), "text/html", "UTF-8", null);
                }
                UmpHttpProgress.closeWaiteDialog(NewsDetailActivity.this);
            }

            @Override
            public void onError(String meg) {
                super.onError(meg);
                UmpHttpProgress.closeWaiteDialog(NewsDetailActivity.this);
            }
        });
    }

    /**
     * 调整Html中图片的宽高，返回处理后的Html字符串
     */
    private String getNewContent(String htmltext) {
        // Jsoup.parse wraps a fragment in html, head and body, so the returned string is a
        // complete document. For example, an input of <img src="a.png" width="640"> comes back
        // with width="100%" height="auto". Any existing size is overwritten, so each image scales
        // to the WebView's width.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            //设置img的长和宽
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

}
