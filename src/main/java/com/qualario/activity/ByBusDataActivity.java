/*
 * Lists the user's ride records page by page in a pull-to-refresh list. doBusiness loads page 1. A
 * pull-down resets to page 1 and a pull-up raises pageNum, each after a 2-second delay, and both
 * call getData. getData posts a signed request for 10 records with the stored session token, then
 * replaces the list for page 1 or appends for later pages. pageNum is shared across calls:
 * load-more raises it before requesting, and getData lowers it again when that page fails.
 */
package com.qualario.activity;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.adapter.BusDataAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.BusDataObject;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.QrPosTradeDetailInfo;
import com.qualario.bean.requst.NewsReq;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.perference.SharePreferencesUtils;
import com.qualario.tools.ToastUtils;
import com.qualario.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘车记录Activity
 * 
 * @ClassName ByBusDataActivity.java
 */
public class ByBusDataActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private TextView title_tx;
	private LinearLayout title_back;
	private BusDataAdapter busAdapter;
	private XListView bus_data_list;
	private RelativeLayout layout;
	/**
	 * Records accumulated across all loaded pages; page 1 replaces it with the response's list.
	 */
	private List<QrPosTradeDetailInfo> detailInfos = new ArrayList<QrPosTradeDetailInfo>();
	private HttpUtils httpUtils = new HttpUtils();
	/**
	 * Last page requested, counted from 1.
	 */
	private int pageNum = 1;

	@Override
	public int bindLayout() {
		return R.layout.by_busadat_activity;
	}

	@Override
	public void initView() {
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		bus_data_list = (XListView) findViewById(R.id.bus_data_list);
		bus_data_list.setPullLoadEnable(true);
		bus_data_list.setPullRefreshEnable(true);
		bus_data_list.setXListViewListener(this);
		layout = (RelativeLayout) findViewById(R.id.layout);
	}

	@Override
	public void doBusiness(Context mContext) {
		title_tx.setText("乘车记录");
		getData(pageNum);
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
		}
	}

	/**
	 * 初始化数据
	 */
	private void getData(final int pagnum) {
		NewsReq req = new NewsReq();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		req.setPageNum(pagnum);
		// Fixed page size; page n asks for records 10*(n-1)+1 to 10*n.
		req.setPageSize(10);
		req.setUsersession(SharePreferencesUtils.readToken(this, "token"));
		try {
			// The signature is computed from the filled request, so every field must be set before
			// this line.
			req.setSign(Signature.getSign(req));
			UmpHttpProgress.showProgress(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://citycard.example/appService/QRPosTradeDetail/getRecord",
				json, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String data) {
				Log.i("/***/", data);
				JsonRootBean bean = null;
				try {
					// An unparsable body closes the dialog and returns, leaving the list and
					// pageNum unchanged.
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					e.printStackTrace();
					UmpHttpProgress.closeWaiteDialog(ByBusDataActivity.this);
					return;
				}
				BusDataObject base = JsonUtils.fromJson(bean.getResponse(),
						BusDataObject.class);
				if ("ok".equals(bean.getResult())) {
					layout.setVisibility(View.GONE);
					bus_data_list.setVisibility(View.VISIBLE);
					// Page 1 replaces the data (refresh); any later page is appended to what is
					// already shown.
					if (pagnum == 1) {
						detailInfos = base.getQrPosTradeDetailInfo();
					} else {
						detailInfos.addAll(base.getQrPosTradeDetailInfo());
					}
					busAdapter = new BusDataAdapter(detailInfos,
							ByBusDataActivity.this);
					bus_data_list.setAdapter(busAdapter);
					busAdapter.notifyDataSetChanged();
					// 挑到底部
					if (pageNum > 1) {
						int position = bus_data_list.getCount();
						bus_data_list.setSelection(position - 1);
					}
				} else {
					// A non-ok result on page 1 shows the empty layout instead of the list; on
					// later pages the list stays and a "no more data" toast is shown.
					if (pagnum == 1) { 
						layout.setVisibility(View.VISIBLE);
						bus_data_list.setVisibility(View.GONE);
					} else {
						layout.setVisibility(View.GONE);
						bus_data_list.setVisibility(View.VISIBLE);
						// Rolls back only if pageNum still equals this request's page; e.g. if a
						// refresh already reset pageNum to 1, a failed page 3 leaves it at 1.
						if (pageNum == pagnum) {
							pageNum = pagnum - 1;
						}
						ToastUtils.showToast(ByBusDataActivity.this, "没有更多数据了");
					}
				}
				UmpHttpProgress.closeWaiteDialog(ByBusDataActivity.this);
			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				// A network error on a later page rolls back pageNum the same way; page 1 errors
				// leave it at 1.
				if (pagnum > 1 && pageNum == pagnum) {
					pageNum = pagnum - 1;
				}
				UmpHttpProgress.closeWaiteDialog(ByBusDataActivity.this);
			}
		});
	}

	private Handler mHandler = new Handler();

	@Override
	public void onRefresh() {
		// The reload runs after 2 seconds on the main thread, so pageNum is reset before getData
		// reads it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = 1;
				getData(pageNum);
				// Stops the pull indicators right after sending, not when the response arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page number is raised before the request; getData lowers it again if that
				// page fails, so the next load-more asks for it again.
				pageNum += 1;
				getData(pageNum);
				onLoad();
			}
		}, 2000);

	}

	private void onLoad() {
		bus_data_list.stopRefresh();
		bus_data_list.stopLoadMore();
		bus_data_list.setRefreshTime("刚刚");
	}
}
