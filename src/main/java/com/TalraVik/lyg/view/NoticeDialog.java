/*
 * Shows a centered notice dialog with a title and an HTML body in a WebView, closed by an image
 * button. The constructor only captures the display; builder inflates the layout and creates the
 * Dialog, so it must run before setTitle, setPfWebViewText, the setCancel methods or show. These
 * all use fields that stay null until builder has run.
 */
package com.TalraVik.lyg.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;

/**
 * 公告对话框
 */
public class NoticeDialog implements OnClickListener {
	private Context context;
	private Dialog dialog;
	private TextView tv_notice_title;
	private WebView pfWebView;
	private ImageView iv_close;
	private Display display;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void OnItemClick(String content);
	}


	public NoticeDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Captured once here; builder reads its width to size the layout.
		display = windowManager.getDefaultDisplay();
	}

	public NoticeDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_notice, null);
		// 设置Dialog最小宽度为屏幕宽度的83%
		view.setMinimumWidth((int) (display.getWidth() * 0.83));

		// 获取自定义Dialog布局中的控件

		tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);

		pfWebView = (WebView) view.findViewById(R.id.pfWebView);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
		// The close image is the only view wired to this listener, which is why onClick checks
		// just that id.
		iv_close.setOnClickListener(this);
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setContentView(view);
		//获取Dialog所在的窗体
		Window dialogWindow = dialog.getWindow();
		//设置Dialog居中显示
		dialogWindow.setGravity(Gravity.CENTER);
		return this;
	}

	public void setPfWebViewText(String htmlData) {
		// A null base URL means relative links or images in the HTML have nothing to resolve
		// against; the text is read as UTF-8.
		pfWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
	}

	public void setTitle(String title) {
		tv_notice_title.setText(title);
	}

	/**
	 * Returns this so it can be chained after builder().
	 */
	public NoticeDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public NoticeDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dismissing closes the dialog; calling show again redisplays the same Dialog with its
		// current content.
		if (v.getId() == R.id.iv_close) {
			dialog.dismiss();
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
}
