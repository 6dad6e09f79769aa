/*
 * Shows a list of payment methods for a recharge and returns the chosen one to the caller.
 * doBusiness takes the title and the serialized PayWayView list from the launching intent and
 * hands the list to ChooseREchargeWayAdapter. Tapping a row packs that item's name, pay code and
 * icon URL into a result intent and finishes. getpayList can instead fetch the list with a signed
 * request and rebuild the adapter from the reply.
 */
package com.qualario.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.adapter.ChooseREchargeWayAdapter;
import com.qualario.bean.entity.JsonRootBean;
import com.qualario.bean.entity.PayWayObject;
import com.qualario.bean.entity.PayWayView;
import com.qualario.bean.requst.BaseReqData;
import com.qualario.com.activity.BaseActivity;
import com.qualario.okhttp.HttpUtils;
import com.qualario.okhttp.JsonUtils;
import com.qualario.okhttp.Signature;
import com.qualario.open.sdk.net.Constants;
import com.qualario.tools.ToastUtils;
import com.qualario.perference.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoseRechargeWayActivity extends BaseActivity implements AdapterView.OnItemClickListener{
      
	private TextView choose_way;
	private ImageView close;
	private ListView choose_way_list;
	private ChooseREchargeWayAdapter adapter;
	/**
	 * Replaced in doBusiness by the list from the "way" extra, so this initial empty list is not
	 * what the adapter shows.
	 */
	private List<PayWayView> wayViews=new ArrayList<PayWayView>();
	HttpUtils httpUtils = new HttpUtils();
	@Override
	public int  bindLayout() {
		return R.layout.layout_choose_rechargeway;
	}

	@Override
	public void  initView() {
		choose_way = (TextView) findViewById(R.id.choose_way);
		close =(ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		choose_way_list = (ListView) findViewById(R.id.choose_way_list);
		choose_way_list.setOnItemClickListener(this);
	}

	@Override
	public void  doBusiness(Context mContext) {
		Intent intent=getIntent();
		String title=intent.getStringExtra("title");
		choose_way.setText(title);
		// Unchecked cast: the launching intent must carry a serialized List of PayWayView under
		// "way".
		wayViews=(List<PayWayView>) intent.getSerializableExtra("way");
		adapter=new ChooseREchargeWayAdapter(wayViews, ChoseRechargeWayActivity.this);
		choose_way_list.setAdapter(adapter);
	
	}

	@Override
	public void  resume() {

	}

	@Override
	public void  destroy() {

	}

	@Override
	public void  onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			
			finish();
		
			break;
		}
	}

	/**获取充值支付方式*/
	private void getpayList(){
		BaseReqData req=new BaseReqData();
		req.setUsersession(SharePreferencesUtils.readToken(ChoseRechargeWayActivity.this, "token"));
		req.setUdid(Constants.getImei());
		req.setAppversion(Constants.appVersion);
		
		try {
			req.setSign(Signature.getSign(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = JsonUtils.toJson(req);
		httpUtils.postJson("https://service.example/appService/recharge/getPayWayList", json,
				new HttpUtils.HttpCallBack() {
					@Override
					public void onSusscess(String data) {
						Log.i("/**/", data);
						JsonRootBean bean = null;

						try {
							// A reply that fails to parse is printed and dropped, with no toast
							// and no change to the list.
							bean = JsonUtils.stringToJsonBean(data);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						PayWayObject base = JsonUtils.fromJson(
								bean.getResponse(), PayWayObject.class);
						if ("ok".equals(bean.getResult())) {
							// A new adapter is built and set rather than updating the old one, so
							// the list view rebinds to the fetched entries.
							wayViews=base.getPayWayList();
							adapter=new ChooseREchargeWayAdapter(wayViews, ChoseRechargeWayActivity.this);
							choose_way_list.setAdapter(adapter);
						} else {
							ToastUtils.showToast(ChoseRechargeWayActivity.this,
									base.getErrorText());
						}
					}
					@Override
					public void onError(String meg) {
						super.onError(meg);
						ToastUtils.showToast(ChoseRechargeWayActivity.this, meg);
					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's item comes from the adapter backing the list and is cast to PayWayView.
		PayWayView bean=(PayWayView) parent.getItemAtPosition(position);
		
		Intent intent=new Intent();
		intent.putExtra("name", bean.getPayName());
		intent.putExtra("payCode", bean.getPayCode());
		intent.putExtra("Image", bean.getIcoUrl());
		// Returns result code 11 with the extras "name", "payCode" and "Image". A caller must
		// check for that code in onActivityResult to read them.
		setResult(11, intent);
		finish();
		
	}
}
