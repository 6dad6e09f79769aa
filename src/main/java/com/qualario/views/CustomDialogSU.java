/*
 * Shows a full-screen dialog fragment over a transparent background, with a title, a message and a
 * single action button taken from its own layout. Views are inflated and looked up in the
 * constructor, so the text and the button's listener can be set before show. onCreateDialog then
 * reattaches that view and writes the stored title and content. The dialog closes on cancel, which
 * setCancelable(true) allows, or through a listener the caller gives setPositiveButton.
 */
package com.qualario.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;

@SuppressLint({ "ValidFragment", "NewApi" })
public class CustomDialogSU extends DialogFragment {

	private Dialog overlayInfo;
	private Activity context;

	protected View view_dialog_ddd;

	private OnClickListener negativeListener;
	private Button positiveBtn;

	private String title;
	private String content;

	private TextView view_dialog_title_tv;
	private TextView view_dialog_content_tv;

	@SuppressLint("ValidFragment")
	public CustomDialogSU(Activity context, String title, String content) {
		this.context = context;
		this.title = title;
		this.content = content;
		// initView reads context, so it runs only after the fields are assigned.
		initView();
	}

	/** Made by the system when it restores a shown dialog; that copy has no views or listeners, so it closes. */
	public CustomDialogSU() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			// Dialog mode is turned off before dismiss so no empty dialog window is built.
			setShowsDialog(false);
			dismiss();
		}
	}

	// Needs the three-argument constructor, because context is null in an instance built with no
	// arguments.
	public void show() {
		this.show(this.context.getFragmentManager(), "dialog");
	}

	public Button getPositiveBtn() {
		return this.positiveBtn;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		overlayInfo = super.onCreateDialog(savedInstanceState);
		initDialog();
		return overlayInfo;
	}


	/** 设置常用按钮 */
	public void setPositiveButton(String text, OnClickListener listener) {
		// The caller's listener is the only click handling on this button, so it decides whether
		// the dialog closes.
		this.positiveBtn.setText(text);
		this.positiveBtn.setOnClickListener(listener);
	}

	/** 重写自己的dialog的样式 */
	public void initDialog() {
		// 去除dialog的标题
		overlayInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置透明背景
		overlayInfo.getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
		overlayInfo.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		overlayInfo.setCancelable(true);
		// The dialog view from the constructor is reused on every creation. Removing it from its
		// old parent keeps setContentView from throwing IllegalStateException.
		if (view_dialog_ddd.getParent() != null) {
			((ViewGroup) view_dialog_ddd.getParent()).removeView(view_dialog_ddd);
		}
		overlayInfo.setContentView(view_dialog_ddd);
		// 下面这部分调整dialog大小
		LayoutParams params = overlayInfo.getWindow().getAttributes();
		// The window fills the screen, so the layout's own structure places the visible box.
		params.height = LayoutParams.MATCH_PARENT;
		params.width = LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		overlayInfo.getWindow().setAttributes(params);
		// This runs when the dialog is created, so it applies the latest title and content,
		// from the constructor or from setTitleText and setContextText.
		view_dialog_title_tv.setText(title);
		view_dialog_content_tv.setText(content);
	}

	/**
	 * 获取 自定义的Dialog 布局View
	 */
	public View getCutomDialogView() {
		// A non-null root makes View.inflate attach the layout and return that new LinearLayout,
		// whose children are found by id later.
		View view_dialog = View.inflate(context,
				R.layout.customss_bottomdialog, new LinearLayout(
						context));
		return view_dialog;
	}

	/** 设置标题 */
	public void setTitleText(String title) {
		this.title = title;
		// The view is updated at once, and the stored title is applied again the next time the
		// dialog is created.
		view_dialog_title_tv.setText(title);
	}

	public void setContextText(String content) {
		this.content = content;
		view_dialog_content_tv.setText(content);
	}

	/** 初始化组件 */
	private void initView() {
		view_dialog_ddd = getCutomDialogView();
		negativeListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		view_dialog_title_tv = (TextView) view_dialog_ddd
				.findViewById(R.id.bottomdialog_dialog_title_tv);
		view_dialog_content_tv = (TextView) view_dialog_ddd
				.findViewById(R.id.bottomdialog_dialog_content_tvl);
		// This layout provides no second button lookup, so positiveBtn is the only action wired
		// here.
		positiveBtn = (Button) view_dialog_ddd
				.findViewById(R.id.bottomdialog_positive);
	}
}
