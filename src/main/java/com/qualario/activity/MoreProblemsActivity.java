/*
 * Loads the FAQ list from the server and opens a detail page when a question is tapped. onCreate
 * sets the title and back button, then initView sets the item listener and calls index. index
 * builds a signed request, shows a progress dialog and posts it as JSON. In the success callback,
 * the reply is parsed into JsonRootBean. Only when its result is "ok" does the code turn the
 * response into MoreProObject and swap in a new adapter. The tap handler and the callback share
 * listdata, so taps always index the list the adapter was built from.
 */
package com.qualario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.adapter.MoreProblemsAdapter;
import com.qualario.app.open.sdk.net.progress.UmpHttpProgress;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.MoreProObject;
import com.qualario.bean.entity.MoreProblemsBean;
import com.qualario.bean.entity.QuestionList;
import com.qualario.bean.requst.NewsReq;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;

import java.util.ArrayList;
import java.util.List;

public class MoreProblemsActivity extends Activity {
	
	private List<MoreProblemsBean> list;
	private MoreProblemsAdapter moreProblemsAdapter;
	private ListView moer_problems_list;
	/**
	 * Starts empty and is replaced by each successful load. The item click reads it by position.
	 */
	private List<QuestionList> listdata = new ArrayList<QuestionList>();
	
	private HttpUtils httpUtils=new HttpUtils();
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_problems_layout);
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText("常见问题");
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoreProblemsActivity.this.finish();
			}
		});

		initView();

	}

	private void initView() {
		moer_problems_list = (ListView) findViewById(R.id.moer_problems_list);
		moer_problems_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent= new Intent(MoreProblemsActivity.this,NewsDetailActivity.class);
				// position indexes listdata, the same list passed to the adapter, so each row maps
				// to its question's id.
				intent.putExtra("id", listdata.get(position).getId());
				intent.putExtra("url", "https://api.citycard.example/appService/QRStatic/Question");
				intent.putExtra("title", "常见问题");
				startActivity(intent);		
			}
		});

		index();
	
	}
	
	
	private void index() {
		NewsReq req=new NewsReq();
		// The request carries the device id and the app version from Constants.
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		try {
			// The sign is computed from the filled-in request, so this call comes after the
			// setters. If signing throws, the request is still posted, without a sign set here.
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog opened here is closed on every callback path: a parse failure, a success with
		// any result, and onError.
		UmpHttpProgress.showProgress(this);
		String json=JsonUtils.toJson(req);
		httpUtils.postJson("https://api.citycard.example/appService/QRStatic/Question", json, new HttpUtils.HttpCallBack() {
			@Override
			public void onSusscess(String data) {
				Log.i("/******/", data);
				JsonRootBean bean = null;
				try {
					// An unparsable reply leaves bean null and is handled just below.
					bean = JsonUtils.stringToJsonBean(data);

				} catch (Exception e) {

				}
				// 返回内容无法解析时只关闭等待框
				if (bean == null) {
					UmpHttpProgress.closeWaiteDialog(MoreProblemsActivity.this);
					return;
				}
				// Mapped before the result check, but used only when the result is "ok".
				MoreProObject base = (MoreProObject) JsonUtils.fromJson(bean.getResponse(), MoreProObject.class);
				if ("ok".equals(bean.getResult())) {
						// Replaces the list reference and builds a fresh adapter on each load,
						// instead of adding to the old one.
						listdata= base.getQuestionList();
					
						moreProblemsAdapter
						= new MoreProblemsAdapter(
								MoreProblemsActivity.this, listdata);
						moer_problems_list.setAdapter(moreProblemsAdapter);
				}
				UmpHttpProgress.closeWaiteDialog(MoreProblemsActivity.this);
			}

			@Override
			public void onError(String meg) {
				// Runs the base callback's handling first, then logs and closes the dialog.
				super.onError(meg);
				Log.i("/******/", meg);
				UmpHttpProgress.closeWaiteDialog(MoreProblemsActivity.this);
			}
		});
		
	}
	
}
