/*
 * Shows a title, a message and two buttons in a dialog fragment whose window fills the screen over
 * a transparent background. The constructor inflates the layout and looks up its views at once, so
 * the text and button setters work before show. onCreateDialog later puts that same view into the
 * dialog and writes the stored title and content into it. The second button closes the dialog
 * until setNegativeButton replaces its listener.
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
public class CustomDialog extends DialogFragment {

	private Dialog overlayInfo;
	private Activity context;

	protected View view_dialog_ddd;

	private OnClickListener negativeListener;
	private Button positiveBtn;
	private Button navigateBtn;

	private String title;
	private String content;

	private TextView view_dialog_title_tv;
	private TextView view_dialog_content_tv;

	@SuppressLint("ValidFragment")
	public CustomDialog(Activity context, String title, String content) {
		this.context = context;
		this.title = title;
		this.content = content;
		// initView inflates with context, so it must run after that field is set.
		initView();
	}

	/** Made by the system when it restores a shown dialog; that copy has no views or listeners, so it closes. */
	public CustomDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			// Turning off dialog mode before dismiss keeps the fragment from building a dialog it
			// has no content for.
			setShowsDialog(false);
			dismiss();
		}
	}

	// Adds the fragment under the tag "dialog" through the activity's FragmentManager. It needs
	// the three-argument constructor, since context is null otherwise.
	public void show() {
		this.show(this.context.getFragmentManager(), "dialog");
	}

	public Button getPositiveBtn() {
		return this.positiveBtn;
	}

	public Button getNavigateBtn() {
		return this.navigateBtn;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		overlayInfo = super.onCreateDialog(savedInstanceState);
		initDialog();
		return overlayInfo;
	}


	/** 设置常用按钮 */
	public void setPositiveButton(String text, OnClickListener listener) {
		this.positiveBtn.setText(text);
		this.positiveBtn.setOnClickListener(listener);
	}

	/** 设置清除按钮 */
	public void setNegativeButton(String text, OnClickListener listener) {
		// The given listener replaces the default one that dismisses, so it must call dismiss
		// itself if the dialog should close.
		this.negativeListener = listener;
		this.navigateBtn.setText(text);
		this.navigateBtn.setOnClickListener(listener);
	}

	/** 重写自己的dialog的样式 */
	public void initDialog() {
		// 去除dialog的标题
		overlayInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置透明背景
		overlayInfo.getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
		// The window resizes for the soft keyboard, and the keyboard starts hidden when the dialog
		// opens.
		overlayInfo.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		overlayInfo.setCancelable(true);
		// The same view is reused each time a dialog is created. It must be detached from any
		// earlier parent first, or setContentView throws IllegalStateException.
		if (view_dialog_ddd.getParent() != null) {
			((ViewGroup) view_dialog_ddd.getParent()).removeView(view_dialog_ddd);
		}
		overlayInfo.setContentView(view_dialog_ddd);
		// 下面这部分调整dialog大小
		LayoutParams params = overlayInfo.getWindow().getAttributes();
		// The window fills the screen both ways over the transparent background, so the inflated
		// layout decides where its visible part sits.
		params.height = LayoutParams.MATCH_PARENT;
		params.width = LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER;
		overlayInfo.getWindow().setAttributes(params);
		// This runs when the dialog is created and applies the current title and content,
		// including any set earlier through setTitleText or setContextText.
		view_dialog_title_tv.setText(title);
		view_dialog_content_tv.setText(content);
	}

	/**
	 * 获取 自定义的Dialog 布局View
	 */
	public View getCutomDialogView() {
		// Because a root is given, the layout is attached to the new LinearLayout and that
		// LinearLayout is returned. Lookups by id still reach its children.
		View view_dialog = View.inflate(context,
				R.layout.custom_bottomdialog, new LinearLayout(
						context));
		return view_dialog;
	}

	/** 设置标题 */
	public void setTitleText(String title) {
		this.title = title;
		// The view fields exist only after the three-argument constructor has run.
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
		positiveBtn = (Button) view_dialog_ddd
				.findViewById(R.id.bottomdialog_positive);
		navigateBtn = (Button) view_dialog_ddd
				.findViewById(R.id.bottomdialog_navigate);
		// By default, tapping the second button just dismisses the dialog.
		navigateBtn.setOnClickListener(negativeListener);
	}
}
