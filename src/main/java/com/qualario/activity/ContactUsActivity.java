/*
 * Contact screen with three tappable rows: one opens a web page in a browser, one copies the
 * account id shown in mWechat to the clipboard, and one opens the dialer with a fixed number
 * filled in. initView binds the rows and routes their clicks to onClick.
 */
package com.qualario.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.R;
import com.qualario.com.activity.BaseActivity;

public class ContactUsActivity extends BaseActivity{
	private TextView mTextView;
    private RelativeLayout mOfficial_website_layout,mWechat_number_layout;//官网，微信
    private TextView mWechat;//微信号
    private RelativeLayout mRelativeLayout;//电话


	@Override
	public int bindLayout() {
		return R.layout.activity_contact;
	}

	@Override
	public void initView() {
			mTextView=(TextView) findViewById(R.id.title_textview);
			mTextView.setText("联系我们");

            LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back_btn);
            // The back button gets its own anonymous listener, so onClick never receives
            // title_back_btn.
            title_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ContactUsActivity.this.finish();
                }
            });

		mRelativeLayout = (RelativeLayout) findViewById(R.id.Telephone_number_layout);
		mOfficial_website_layout = (RelativeLayout) findViewById(R.id.official_website_layout);
		mWechat_number_layout = (RelativeLayout) findViewById(R.id.Wechat_number_layout);
		mWechat = (TextView) findViewById(R.id.Wechat);
		
		mRelativeLayout.setOnClickListener(this);
		mOfficial_website_layout.setOnClickListener(this);
		mWechat_number_layout.setOnClickListener(this);
 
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
		Uri uri;
		Intent intent;
		switch (v.getId()) {
		case R.id.official_website_layout://官网
			uri = Uri.parse("http://www.baidu.com");
			intent = new Intent(Intent.ACTION_VIEW,uri);
			//开启Activity
			startActivity(intent);
			break;
		case R.id.Wechat_number_layout://微信
			// setText on android.content.ClipboardManager replaces the clipboard contents with the
			// current text of the mWechat view.
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// 将文本内容放到系统剪贴板里。
			cm.setText(mWechat.getText());
			Toast.makeText(this, "已复制微信号", Toast.LENGTH_LONG).show();
			
			break;
		case R.id.Telephone_number_layout://拨打电话
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call, so no call permission is needed.
			intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:400-000-0000"));
			// Starts the dialer only when some app handles the intent, so a device with no dialer
			// does nothing instead of throwing ActivityNotFoundException.
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			}
			break;

		}
	}
}
