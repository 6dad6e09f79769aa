/*
 * Makes the image view's height follow the drawable's height-to-width ratio at the width the
 * parent gives, so images of any size fill the width without distortion; with no drawable set,
 * normal ImageView measuring applies.
 */
package com.TalraVik.lyg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 此控件用于显示宽度有可能不同的图片，按原图片宽高比等比放大和缩小显示，控件宽度应该设置为match_parent
 */
public class AutoScaleWidthImageView extends ImageView {

	public AutoScaleWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null) {
			// height follows the drawable's aspect ratio for the given width
			int width = d.getMinimumWidth();
			float scaleY = (float) d.getMinimumHeight() / width;
			// For example, a 200x100 drawable in a 1080-pixel-wide spec gives scaleY 0.5 and a
			// height of 540.
			int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * scaleY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		}
		// Width is passed on unchanged; only height is forced to EXACTLY.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


}
