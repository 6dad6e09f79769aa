/*
 * Shows a paged news list with pull-to-refresh and load-more, and opens a detail screen for a
 * tapped item. getqueryNews posts a signed request for a page of ten items. The reply replaces the
 * list for page 1 and is appended for later pages, and the adapter is then rebuilt. pageNum is
 * shared state: onRefresh resets it to 1, onLoadMore raises it before requesting, and onError
 * lowers it again so a failed page is asked for next time. Both pull gestures wait two seconds
 * through mHandler, whose pending runnables are dropped in onDestroy.
 */
package com.qualario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.adapter.NewsFirstAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.NewsRes;
import com.qualario.bean.entity.QRNews;
import com.qualario.bean.requst.NewsReq;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.NetWorkUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻资讯
 */
public class NewsActivity extends Activity implements XListView.IXListViewListener {

	private NewsFirstAdapter newsAdapter;
	private XListView news_list;
	/**
	 * Holds the loaded items. Page 1 replaces this list with the server's list, and later pages
	 * append to it.
	 */
	private List<QRNews> listdata = new ArrayList<QRNews>();
	private int pageNum = 1;
	private Handler mHandler = new Handler();
	HttpUtils httpUtils = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_news);
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText("新闻资讯");
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
		news_list = (XListView) findViewById(R.id.news_list);
		news_list.setPullLoadEnable(true);
		news_list.setPullRefreshEnable(true);
		news_list.setXListViewListener(this);
		news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The detail screen opens only with a network connection, and the item is taken
				// from the list through parent.getItemAtPosition.
				if (!NetWorkUtils.networksConnect(NewsActivity.this)) {
					Toast.makeText(NewsActivity.this, "网络不给力哦！",
							Toast.LENGTH_SHORT).show();
				} else {
					QRNews mNews = (QRNews) parent.getItemAtPosition(position);
					Intent intent = new Intent(NewsActivity.this,
							NewsDetailActivity.class);
					Log.i("????////", position + "");
					// The detail screen receives the item id together with the news endpoint URL
					// and a title.
					intent.putExtra("id", mNews.getId());
					intent.putExtra("url",
							"https://citycard.example/appService/QRStatic/News");
					intent.putExtra("title", "新闻资讯");
					startActivity(intent);
				}
			}
		});
		// Loads page 1 as soon as the list is set up.
		getqueryNews(pageNum);
	}

	private void getqueryNews(int pagnum) {
		NewsReq req = new NewsReq();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setPageNum(pagnum);
		// The page size is fixed at ten, so each load-more asks for ten more items.
		req.setPageSize(10);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		UmpHttpProgress.showProgress(this);
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://citycard.example/appService/QRStatic/News",
				json, new HttpUtils.HttpCallBack() {
					@Override
					public void onstart() {
						super.onstart();
					}

					@Override
					public void onSusscess(String data) {
						JsonRootBean bean = null;
						NewsRes base = null;
						try {
							// A reply that cannot be parsed closes the dialog and leaves the list
							// untouched.
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
							e.printStackTrace();
							UmpHttpProgress.closeWaiteDialog(NewsActivity.this);
							return;
						}
						Log.i("/*******/", data);
						base = (NewsRes) JsonUtils.fromJson(bean.getResponse(),
								NewsRes.class);
						if ("ok".equals(bean.getResult())) {
							// Branches on the shared pageNum rather than on the pagnum argument;
							// the two are equal for calls from initView, onRefresh and onLoadMore.
							if (pageNum == 1) {
								listdata = base.getQrNews();
							} else {
								listdata.addAll(base.getQrNews());
							}
							Log.i("/*******/", "***" + listdata.size());
							// A new adapter is set for every page, which resets the scroll
							// position; the setSelection below moves it back near the new items.
							newsAdapter = new NewsFirstAdapter(NewsActivity.this, listdata);
							news_list.setAdapter(newsAdapter);
							newsAdapter.notifyDataSetChanged();
							if (pageNum > 1) {
								int position = news_list.getCount();
								// After a later page, the selection moves to 12 rows before the
								// end of the list's count, so a count of 22 puts row 10 at the
								// top.
								news_list.setSelection(position - 12);
							}
						} else {
							ToastUtils.showToast(NewsActivity.this,
									base.getErrorText());
						}

						UmpHttpProgress.closeWaiteDialog(NewsActivity.this);
					}

					@Override
					public void onError(String meg) {
						// Undoes the increment from onLoadMore so the same page is requested
						// again. Page 1 is never lowered.
						if (pageNum > 1) {
							pageNum--;
						}
						// Without a network connection a fixed message is shown; otherwise the
						// callback's error text is shown.
						if (!NetWorkUtils.networksConnect(NewsActivity.this)) {
							Toast.makeText(NewsActivity.this, "网络不给力哦！",
									Toast.LENGTH_SHORT).show();
							UmpHttpProgress
									.closeWaiteDialog(NewsActivity.this);
						} else {
							super.onError(meg);
							Toast.makeText(NewsActivity.this, meg, Toast.LENGTH_SHORT)
									.show();
							UmpHttpProgress
									.closeWaiteDialog(NewsActivity.this);
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Waits two seconds, then reloads from page 1 and stops the pull indicators right after
		// the request is sent, without waiting for the reply.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageNum = 1;
				getqueryNews(pageNum);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page number advances before the request; onError moves it back.
				pageNum++;
				getqueryNews(pageNum);
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Stops both the refresh and load-more indicators and sets the header's last-refresh label.
	 */
	private void onLoad() {
		news_list.stopRefresh();
		news_list.stopLoadMore();
		news_list.setRefreshTime("刚刚");
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed refresh or load-more runnables so none of them runs after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
