/*
 * Shows short toasts through the application instance from MainApplication. Plain text or
 * resource-string toasts go straight to makeText. The int-message overloads resolve the string and
 * funnel into makeCenterToast(CharSequence, int), which builds a vertically centred view_tips
 * toast with an optional icon and message. makeDrawableToast shows an image alone.
 */
package com.TalraVik.lyg.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.TalraVik.lyg.MainApplication;
import com.TalraVik.lyg.R;

public class ToastUtil {
	
	public static void show(String message){
		Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
	}
	
	public static void show(int resId){
		Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(resId), Toast.LENGTH_SHORT).show();
	}


	/**
	 * This is the text-only variant: an icon of 0 makes the shared builder hide the image.
	 */
	public static void makeCenterToast(CharSequence msg) {
		makeCenterToast(msg, 0);
	}

	public static void makeCenterToast(int msg) {
		makeCenterToast(MainApplication.getInstance().getString(msg), 0);
	}

	/**
	 * This is the icon-only variant: a null message makes the builder hide the text view.
	 */
	public static void makeCenterToastIC(int icon) {
		makeCenterToast(null, icon);
	}

	public static void makeCenterToast(int msg, int Icon) {
		makeCenterToast(MainApplication.getInstance().getString(msg), Icon);
	}

	public static void makeCenterToast(CharSequence msg, int Icon) {
		// The message passed here is not what appears, because setView below replaces the default
		// view; the visible text is whatever is set on tips_msg.
		Toast toast = Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT);
		LayoutInflater inflater = (LayoutInflater) MainApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastRoot = inflater.inflate(R.layout.view_tips, null);
		ImageView tips_icon = toastRoot.findViewById(R.id.tips_icon);
		// An icon of 0 means no icon, so the image is removed from layout rather than given a
		// resource.
		if (Icon == 0){
			tips_icon.setVisibility(View.GONE);
		}else{
			tips_icon.setImageResource(Icon);
		}
		TextView tips_msg = toastRoot.findViewById(R.id.tips_msg);
		if (msg == null){
			tips_msg.setVisibility(View.GONE);
		}else{
			tips_msg.setText(msg);
		}
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(0);
		toast.show();
	}
	/**
	 * 居中显示图片
	 * @param icon
	 */
	public static void makeDrawableToast(int icon) {
		final Toast result = Toast.makeText(MainApplication.getInstance(), "", Toast.LENGTH_SHORT);
		ImageView imageView = new ImageView(MainApplication.getAppContext());
		// Tapping the image cancels the toast before its short duration runs out.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				result.cancel();
			}
		});
		if (icon == 0){
			imageView.setVisibility(View.GONE);
		}else{
			imageView.setImageResource(icon);
		}
		result.setView(imageView);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(0);
		result.show();
	}
	
	
}
