/*
 * Shows one piece of server-held HTML content chosen by a "queryKey" Intent extra. initView reads
 * the key and doBusiness calls index. index posts a signed request and, on an "ok" result, puts
 * the returned content name in the title bar and renders the returned HTML in the WebView. The
 * progress dialog opened in index is closed on every path: parse failure, any result and network
 * error.
 */
package com.qualario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.XWebResObject;
import com.qualario.bean.requst.MJHXieY;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;

public class XieYActivity extends BaseActivity {
	private TextView title;
	private LinearLayout title_back_btn;
	private WebView webView;
	private String queryKey;
	HttpUtils httpUtils = new HttpUtils();

	@Override
	public int bindLayout() {
		return R.layout.layout_xiey;
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title_textview);
		title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		// Read here because initView runs before doBusiness, and index sends this value as the
		// request's query key.
		queryKey = getIntent().getStringExtra("queryKey");
	}

	@Override
	public void doBusiness(Context mContext) {
		
		index();
	}

	@Override
	public void resume() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	private void index() {
		// The request carries the device id, app version and query key, and the sign is computed
		// after all three are set.
		MJHXieY req = new MJHXieY();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setQueryKey(queryKey);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 显示等待弹出框
		UmpHttpProgress.showProgress(this);
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://api.example/appService/QRStatic/GeneralContent",
				json, new HttpUtils.HttpCallBack() {
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onSusscess(String data) {
				Log.i("/******/", data);
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					Log.i("/******/", "parse failed", e);
					UmpHttpProgress.closeWaiteDialog(XieYActivity.this);
					return;
				}
				XWebResObject base = JsonUtils.fromJson(bean.getResponse(),XWebResObject.class);

				// Any non-"ok" result only logs the raw reply, leaving the title and WebView as
				// they were.
				if ("ok".equals(bean.getResult())) {
					String bodytext = base.getGeneralContent().getContent();
					title.setText(base.getGeneralContent().getContentName());
					// With a null base URL, relative links and resources in the body have no base
					// to resolve against, so only absolute URLs load.
					WebSettings settings = webView.getSettings();
					settings.setDefaultTextEncodingName("utf-8"); 
					// JavaScript is enabled before the body is loaded, so scripts in it run.
					settings.setJavaScriptEnabled(true);
					// 载入带CSS格式的内容
					webView.loadDataWithBaseURL(null, bodytext,
							"text/html", "UTF-8", null);
				} else {
					Log.i("/******/", data);
				}
				UmpHttpProgress.closeWaiteDialog(XieYActivity.this);
			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				Log.i("/******/", meg);
				UmpHttpProgress.closeWaiteDialog(XieYActivity.this);
			}
		});
	}

}
