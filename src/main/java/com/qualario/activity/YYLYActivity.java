/*
 * Lists application areas fetched from the server and opens a detail screen for the tapped one.
 * initView wires the title bar and list, then calls getqueryList at once; its callback builds a
 * YYLYAdapter over the returned AppAreaTypeList items. A tap reads the item back from the list and
 * passes its key and type name as the "queryKey" and "title" extras to YYLYDetailActivity.
 */
package com.qualario.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.adapter.YYLYAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.AppArea;
import com.qualario.bean.entity.AppAreaTypeList;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.ToastUtils;

import java.util.List;

public class YYLYActivity extends BaseActivity {
	private ListView yyly_list;
	/**
	 * Replaced as a whole on each "ok" reply, together with a new adapter over it.
	 */
	private List<AppAreaTypeList> listdata;
	private YYLYAdapter  yYLYAdapter;
	HttpUtils httpUtils = new HttpUtils();

	@Override
	public int bindLayout() {
		return R.layout.layout_yyly;
	}

	@Override
	public void initView() {
		TextView title_textview = (TextView) findViewById(R.id.title_textview);
		title_textview.setText("应用领域");
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		yyly_list = (ListView) findViewById(R.id.yyly_list);
		yyly_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast assumes YYLYAdapter hands back AppAreaTypeList items for each position.
				AppAreaTypeList Bean = (AppAreaTypeList) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(YYLYActivity.this, YYLYDetailActivity.class);
				intent.putExtra("queryKey", Bean.getApplicationTypeKey());
				intent.putExtra("title", Bean.getApplicationType());
				startActivity(intent);
				
			}
		});
		// The fetch starts only after the list view and its click listener exist, so the callback
		// has yyly_list to fill.
		getqueryList();
	}

	@Override
	public void doBusiness(Context mContext) {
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
		default:
			break;
		}
		
	}
	
	private void getqueryList() {
		// Sends only the device id, app version and sign; unlike the withdrawal requests, no
		// session token is included.
		BaseReqData req = new BaseReqData();
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 显示等待弹出框
		UmpHttpProgress.showProgress(this);
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://api.example/appService/QRStatic/ApplicationAreaList",
				json, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String data) {
				Log.i("/***/", data);
				JsonRootBean bean = null;
				try {
					bean = JsonUtils.stringToJsonBean(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply that fails to parse leaves bean null; this check closes the dialog and
				// returns so nothing is read from it.
				if (bean == null) {
					UmpHttpProgress.closeWaiteDialog(YYLYActivity.this);
					return;
				}
				AppArea base = JsonUtils.fromJson(bean.getResponse(),
						AppArea.class);
				if ("ok".equals(bean.getResult())) {
					listdata = base.getAppAreaTypeList();
					yYLYAdapter = new YYLYAdapter(YYLYActivity.this, listdata);
					yyly_list.setAdapter(yYLYAdapter);
				} else {
					// A non-"ok" result toasts the server's error text and leaves any earlier list
					// in place.
					ToastUtils.showToast(YYLYActivity.this,
							base.getErrorText());
				}
				UmpHttpProgress.closeWaiteDialog(YYLYActivity.this);
			}

			@Override
			public void onError(String meg) {
				super.onError(meg);
				// A network error shows its message as a toast before the dialog closes.
				Toast.makeText(YYLYActivity.this, meg, Toast.LENGTH_SHORT)
						.show();
				UmpHttpProgress.closeWaiteDialog(YYLYActivity.this);
			}
		});
	}

}
