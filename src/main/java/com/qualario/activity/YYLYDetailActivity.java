/*
 * Shows one page-by-page list of application-area entries for the query key and title passed in
 * the launching Intent, fetched from the ApplicationArea service and bound to an XListView through
 * YYLYDetailAdapter. onCreate calls initView, which reads the extras and loads page 1 through
 * getApplicationArea. A pull to refresh resets pageNum to 1 and repeats that load, while a pull to
 * load more raises pageNum and calls getApplicationArea1, which appends to the same qrAppAreaList.
 * Both loaders build the same signed request and differ only in how they apply the response. Each
 * pull waits two seconds on mHandler before acting.
 */
package com.qualario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.adapter.YYLYDetailAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.QRAppAreaResData;
import com.qualario.bean.entity.QrAppAreaList;
import com.qualario.bean.requst.ApplicationAreaReq;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.ToastUtils;
import com.qualario.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用领域详情
 * 
 * @ClassName: YYLYDetailActivity
 */
public class YYLYDetailActivity extends Activity implements XListView.IXListViewListener {

	HttpUtils httpUtils = new HttpUtils();
	private XListView yyly_detail_list;
	private YYLYDetailAdapter yYLYDetailAdapter;
	/**
	 * Shared by both loaders: a page-1 load replaces this reference with the server's list, and a
	 * load-more appends to whatever list it holds at that moment.
	 */
	private List<QrAppAreaList> qrAppAreaList = new ArrayList<QrAppAreaList>();
	private String queryKey;
	private Handler mHandler;
	private RelativeLayout layout;// 无数据布局
	/**
	 * Page last requested, starting at 1; only onRefresh, onLoadMore and the load-more error path
	 * write it.
	 */
	private int pageNum = 1;// 第一页显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yyly_detail);
		// 返回上一层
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
		Intent intent = getIntent();
		// queryKey must be read before the first load, because every request copies it from this
		// field.
		queryKey = intent.getStringExtra("queryKey");
		yyly_detail_list = (XListView) findViewById(R.id.yyly_detail_list);

		yyly_detail_list.setPullLoadEnable(true);
		yyly_detail_list.setPullRefreshEnable(true);
		yyly_detail_list.setXListViewListener(YYLYDetailActivity.this);
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText(intent.getStringExtra("title"));
		layout = (RelativeLayout) findViewById(R.id.layout);
		mHandler = new Handler();
		getApplicationArea(pageNum);
	}

	/**
	 * 获取应用领域
	 * 
	 * @param pageNum
	 *            页码
	 * 
	 */
	private void getApplicationArea(int pageNum) {
		// Builds the request from device id, app version, queryKey, the page number and a page
		// size of 10, and signs it only after all those fields are set so getSign sees each of
		// them.
		ApplicationAreaReq req = new ApplicationAreaReq();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setQueryKey(queryKey);
		req.setPageNum(pageNum);
		req.setPageSize("10");
		try {
			req.setSign(Signature.getSign(req));
			UmpHttpProgress.showProgress(YYLYDetailActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);

		// Both loaders post the same JSON to the same endpoint; only the callback decides whether
		// the page replaces or extends the list.
		httpUtils.postJson("https://api.example/appService/QRStatic/ApplicationArea", json,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onstart() {
						super.onstart();
					}

					@Override
					public void onSusscess(String data) {
						Log.i("应用领域", data);
						// The list is shown first and is hidden again below if parsing fails or
						// the result is not "ok".
						layout.setVisibility(View.GONE);
						yyly_detail_list.setVisibility(View.VISIBLE);
						JsonRootBean bean = null;
						try {
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
						}
						// A body that cannot be parsed leaves bean null, and the no-data layout is
						// shown instead of the list.
						if (bean == null) {
							layout.setVisibility(View.VISIBLE);
							yyly_detail_list.setVisibility(View.GONE);
							UmpHttpProgress.closeWaiteDialog(YYLYDetailActivity.this);
							return;
						}
						// The response field holds nested JSON that is parsed a second time into
						// QRAppAreaResData.
						QRAppAreaResData base = (QRAppAreaResData) JsonUtils.fromJson(
								bean.getResponse(), QRAppAreaResData.class);
						// On "ok" the fetched page becomes the whole list behind a new adapter, so
						// a refresh drops every page loaded earlier.
						if ("ok".equals(bean.getResult())) {
							qrAppAreaList = base.getQrAppAreaList();
							yYLYDetailAdapter = new YYLYDetailAdapter(
									YYLYDetailActivity.this, qrAppAreaList);
							yyly_detail_list.setAdapter(yYLYDetailAdapter);
						} else {
							layout.setVisibility(View.VISIBLE);
							yyly_detail_list.setVisibility(View.GONE);
						}
						UmpHttpProgress.closeWaiteDialog(YYLYDetailActivity.this);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						// A network error only shows a toast and closes the dialog; the list and
						// the no-data layout keep their current state.
						Toast.makeText(YYLYDetailActivity.this,
								"加载数据失败...", Toast.LENGTH_SHORT).show();
						UmpHttpProgress.closeWaiteDialog(YYLYDetailActivity.this);
					}
				});
	}

	/**
	 * 获取更多应用领域
	 * 
	 * @param pageNum
	 *            页码
	 * 
	 */
	private void getApplicationArea1(int pageNum) {
		// Sends the same request as getApplicationArea, but the callback appends the response to
		// the list rather than replacing it.
		ApplicationAreaReq req = new ApplicationAreaReq();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setQueryKey(queryKey);
		req.setPageNum(pageNum);
		req.setPageSize("10");
		try {
			req.setSign(Signature.getSign(req));
			UmpHttpProgress.showProgress(YYLYDetailActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);

		httpUtils.postJson("https://api.example/appService/QRStatic/ApplicationArea", json,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onstart() {
						super.onstart();
					}

					@Override
					public void onSusscess(String data) {
						Log.i("应用领域", data);
						JsonRootBean bean = null;
						try {
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
						}
						// Here a null bean only closes the dialog, and the rows already loaded
						// stay on screen.
						if (bean == null) {
							UmpHttpProgress.closeWaiteDialog(YYLYDetailActivity.this);
							return;
						}
						QRAppAreaResData base = (QRAppAreaResData) JsonUtils.fromJson(
								bean.getResponse(), QRAppAreaResData.class);
						layout.setVisibility(View.GONE);
						yyly_detail_list.setVisibility(View.VISIBLE);
						if ("ok".equals(bean.getResult())) {
							// Appends the new page to the shared list and rebinds it through a
							// fresh adapter.
							qrAppAreaList.addAll(base.getQrAppAreaList());
							yYLYDetailAdapter = new YYLYDetailAdapter(
									YYLYDetailActivity.this, qrAppAreaList);
							yyly_detail_list.setAdapter(yYLYDetailAdapter);
							yYLYDetailAdapter.notifyDataSetChanged();
							// Scrolls to twelve positions before the count the list reports: if
							// getCount returns 22, position 10 is selected.
							if (pageNum > 1) {
								int position = yyly_detail_list.getCount();
								yyly_detail_list.setSelection(position - 12);
							}
						} else {
							// A non-"ok" result is taken as no further data and leaves the rows
							// already shown in place.
							ToastUtils.showToast(YYLYDetailActivity.this,
									"没有更多数据了");
						}
						UmpHttpProgress.closeWaiteDialog(YYLYDetailActivity.this);
					}

					@Override
					public void onError(String meg) {
						super.onError(meg);
						// The pageNum parameter shadows the field, so the field is set to one
						// below the failed page: a failed page 3 leaves pageNum at 2, and the next
						// pull asks for page 3 again.
						YYLYDetailActivity.this.pageNum = pageNum - 1;
						Toast.makeText(YYLYDetailActivity.this,
								"加载数据失败...", Toast.LENGTH_SHORT).show();
						UmpHttpProgress.closeWaiteDialog(YYLYDetailActivity.this);
					}
				});
	}

	// 停止刷新
	private void onLoad() {
		// Ends both the refresh and the load-more indicators and sets the header's time text.
		yyly_detail_list.stopRefresh();
		yyly_detail_list.stopLoadMore();
		yyly_detail_list.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms before resetting to page 1; onLoad then runs right after the request is
		// sent, not when its response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = 1;
				getApplicationArea(pageNum);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances before the request is sent. A network error rolls it back, but a
				// result with no data keeps it, so the next pull asks for the page after this one.
				pageNum = pageNum + 1;
				getApplicationArea1(pageNum);
				onLoad();
			}
		}, 2000);
	}
}
