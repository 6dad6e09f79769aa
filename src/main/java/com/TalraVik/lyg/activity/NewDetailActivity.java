/*
 * Shows one news article. On creation it requests the article whose id came in the launching
 * intent, then fills the title and time views and renders the article body as HTML in a WebView.
 * Before loading, the body goes through getNewContent, which rewrites every img tag so pictures
 * fit the view width. A progress HUD stays up for the whole request and is dismissed in both
 * callbacks.
 */
package com.TalraVik.lyg.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.bean.NewsBean;
import com.TalraVik.lyg.http.CallbackOk;
import com.TalraVik.lyg.http.HttpUtil;
import com.TalraVik.lyg.utils.JsonUtil;
import com.TalraVik.lyg.utils.LogUtils;
import com.TalraVik.lyg.utils.URLUtils;
import com.TalraVik.lyg.view.CTitleBar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewDetailActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {

    private LinearLayout lay_contains;
    private TextView tv_news_title;
    private TextView tv_time;
    private ImageView iv_des;
    private TextView des;
    private WebView web_des;
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        tv_news_title = (TextView) getView(R.id.tv_news_title);
        tv_time = (TextView) getView(R.id.tv_time);
        lay_contains = (LinearLayout) getView(R.id.lay_contains);
        kProgressHUD = KProgressHUD.create(this);
        web_des = (WebView) getView(R.id.web_des);
        WebSettings webSettings = web_des.getSettings();
        // JavaScript is enabled so that scripts embedded in the article HTML can run inside the
        // WebView.
        webSettings.setJavaScriptEnabled(true);
        // request runs last because its callbacks use the views and the HUD assigned above.
        request();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle("新闻详情");
    }

    private void request() {
        kProgressHUD.show();
        Map<String, String> param = new HashMap<>();
        // The id extra is forwarded unchanged, so if the intent carries none, the map holds a null
        // value for "id".
        param.put("id", getIntent().getStringExtra("id"));
        HttpUtil.getDefault().doPostAsync(URLUtils.getConNews, param, new CallbackOk() {
            @Override
            public void onResponse(String response) {
                kProgressHUD.dismiss();
                // The content container is made visible only here, on success; the error path
                // leaves it as the layout set it.
                lay_contains.setVisibility(View.VISIBLE);
                NewsBean bean = JsonUtil.fetchNewDetail(response);
                tv_news_title.setText(bean.getTitle());
                tv_time.setText(bean.getTime());
                // With a null base URL the WebView has no site to resolve against, so only
                // absolute image and link URLs in the body load.
                web_des.loadDataWithBaseURL(null, getNewContent(bean.getDesprition()), "text/html", "utf-8", null);
            }

            @Override
            public void onErrorMessage(int code, String message) {
                LogUtils.d("EasyRecyclerView", message);
                kProgressHUD.dismiss();
                Toast.makeText(NewDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Scales every image in the article HTML to the WebView width
    private String getNewContent(String htmltext) {
        // Jsoup.parse wraps the fragment in html, head and body elements, so the returned string
        // is a whole document. For example, <img src="a.jpg" width="800"> comes back inside a body
        // as <img src="a.jpg" width="100%" height="auto">, with the old width replaced.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height","auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }
}
