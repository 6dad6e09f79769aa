package com.qualario.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description: (图片加载库封装类)
 */
public class ImageFetcher {
	/**
	 * Stays 0 until setLoadingImage is called, and getOptions maps 0 to its fallback drawable.
	 */
	private int id;

	public void loadImage(String data, ImageView imageView) {
		loadImage(data, imageView, id);
	}

	public void loadImage(String data, ImageView imageView, int defaultResId) {
		if (!ImageLoader.getInstance().isInited()) {
			BaseActivityManage.initImageLoader(imageView.getContext().getApplicationContext());
		}
		ImageLoader.getInstance().displayImage(data, imageView, BaseActivityManage.getOptions(defaultResId));
	}


	/**
	 * Joined with no separator, so BaseUrl must end with '/' if data has none; a null BaseUrl
	 * yields a URL starting with "null".
	 */
	public void loadImageE(String data, String BaseUrl, ImageView imageView) {
		String url = BaseUrl + data;
		ImageLoader.getInstance().displayImage(url, imageView, BaseActivityManage.getOptions(id));
	}

	public void setLoadingImage(int id) {
		this.id = id;
	}

}
