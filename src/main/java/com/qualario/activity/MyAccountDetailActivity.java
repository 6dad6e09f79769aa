/*
 * Shows the details of one account transaction that the caller passes in as six string extras.
 * onCreate sets the title and a back button that finishes, then initView copies each extra into
 * the TextView with the matching id.
 */
package com.qualario.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;

public class MyAccountDetailActivity extends Activity {
	
	private TextView jyje,jylx,jysj,jylsh,bz,jyzt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, which is the ordering Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myaccount_detail_layout);
		
		TextView title = (TextView) findViewById(R.id.title_textview);
		title.setText("账户明细");
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyAccountDetailActivity.this.finish();
			}
		});
		
		initView();
		
	}
	
	private void initView() {
		// The caller must put extras under the keys "jyje", "jylx", "jysj", "jylsh", "bz" and
		// "jyzt". A missing key gives null, and TextView shows null as empty text.
		Intent intent=getIntent();
		String jyje_string=intent.getStringExtra("jyje");
		String jylx_string=intent.getStringExtra("jylx");
		String jysj_string=intent.getStringExtra("jysj");
		String jylsh_string=intent.getStringExtra("jylsh");
		String bz_string=intent.getStringExtra("bz");
		String jyzt_string=intent.getStringExtra("jyzt");
		
		jyje=(TextView) findViewById(R.id.jyje);
		jylx=(TextView) findViewById(R.id.jylx);
		jysj=(TextView) findViewById(R.id.jysj);
		jylsh=(TextView) findViewById(R.id.jylsh);
		bz=(TextView) findViewById(R.id.bz);
		jyzt=(TextView) findViewById(R.id.jyzt);
		
		jyje.setText(jyje_string);
		jylx.setText(jylx_string);
		jysj.setText(jysj_string);
		jylsh.setText(jylsh_string);
		bz.setText(bz_string);
		jyzt.setText(jyzt_string);

	}
	

}
