/*
 * Shows a withdrawal result screen whose detail views are bound in initView; the title-bar back
 * button and the confirm button both just finish the activity.
 */
package com.qualario.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.qualario.com.activity.BaseActivity;

public class WithdrawSuccessActivity extends BaseActivity {
	private TextView title_tx,qx,sxf,dzsj,qxzh;
	private LinearLayout title_back;
	private Button sure_btn;
	

	@Override
	public int bindLayout() {
		return R.layout.withdraw_success_layout;
	}

	@Override
	public void initView() {
		title_tx = (TextView) findViewById(R.id.title_textview);
		title_back = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back.setOnClickListener(this);
		
		qx = (TextView) findViewById(R.id.qx);
		sxf = (TextView) findViewById(R.id.sxf);
		dzsj = (TextView) findViewById(R.id.dzsj);
		qxzh = (TextView) findViewById(R.id.qxzh);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
		
		
		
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

	/**
	 * Both handled ids end in finish(); any other id falls to the default case and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.sure_btn:
			finish();
			break;

		default:
			break;
		}
		
	}

}
