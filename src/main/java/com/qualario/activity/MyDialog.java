/*
 * Inflates a shared alert layout, hides its title, fills in the message and both button labels,
 * and sends each button's click to the listener together with this dialog, so the listener can
 * dismiss it.
 */
package com.qualario.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.TalraVik.lyg.R;

/**
 * A message with a left and a right button (one given no text is left out); the listener hears
 * which one was pressed and closes the dialog itself.
 */
public class MyDialog extends Dialog {

	public interface DialogClickListener {
		void onLeftBtnClick(Dialog dialog);

		void onRightBtnClick(Dialog dialog);
	}

	/**
	 * listener must be non-null, because both click handlers call it without a check.
	 */
	public MyDialog(Context context, int theme, String content, String leftText, String rightText,
			final DialogClickListener listener) {
		super(context, theme);
		setContentView(R.layout.view_alert_dialog);
		findViewById(R.id.alert_txt_title).setVisibility(View.GONE);
		((TextView) findViewById(R.id.alert_txt_msg)).setText(content);
		TextView left = (TextView) findViewById(R.id.alert_btn_neg);
		TextView right = (TextView) findViewById(R.id.alert_btn_pos);
		left.setText(leftText);
		right.setText(rightText);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLeftBtnClick(MyDialog.this);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRightBtnClick(MyDialog.this);
			}
		});
		// The divider line is hidden whenever either button is hidden, so a lone button has no
		// stray line beside it; if both texts are empty, only the message is shown.
		if (TextUtils.isEmpty(rightText)) {
			right.setVisibility(View.GONE);
			findViewById(R.id.alert_img_line).setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(leftText)) {
			left.setVisibility(View.GONE);
			findViewById(R.id.alert_img_line).setVisibility(View.GONE);
		}
	}
}
