/*
 * Supplies pages to a looping RollPagerView, one page per BannerBean. Each page is a new ImageView
 * that Glide fills from the photo link, showing a placeholder first; once the bitmap arrives, the
 * view is resized to screen width while keeping the image's aspect ratio. Tapping a page that has
 * a photo path opens BaseWebViewActivity, passing the title and using the path as the URL.
 */
package com.TalraVik.lyg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseWebViewActivity;
import com.TalraVik.lyg.bean.BannerBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

/**
 * Banner适配器
 */
public class BannerAdapter extends LoopPagerAdapter {
    private List<BannerBean> list;
    private Context ctx;

    /**
     * The number of real banners, which the looping adapter repeats; the list must not be null.
     */
    @Override
    public int getRealCount() {
        return list.size();
    }

    public BannerAdapter(RollPagerView viewPager, Context ctx, List<BannerBean> list) {
        super(viewPager);
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(ctx);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages with an empty photo path do nothing when tapped.
                if (!TextUtils.isEmpty(list.get(position).getPhotoPath())) {
                    Intent intent = new Intent(ctx, BaseWebViewActivity.class);
                    intent.putExtra("title", list.get(position).getPhotoTitle());
                    intent.putExtra("url", list.get(position).getPhotoPath());
                    ctx.startActivity(intent);
                }
            }
        });

        // dontAnimate shows the loaded image without a transition from the placeholder, and
        // skipMemoryCache(false) keeps memory caching on.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.xianzhitaozhanwei)
                .dontAnimate()
                .skipMemoryCache(false);
        Glide.with(ctx).asBitmap().load(list.get(position).getPhotoLink())
                .apply(options).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();
                        int screenWidth = ScreenUtils.getScreenWidth(ctx);
                        // With integer math, a 1080-wide screen and a 750x300 image give 1080 *
                        // 300 / 750 = 432.
                        int scaleHeight = screenWidth * imgHeight / imgWidth;
                        // The existing layout params are edited in place before the bitmap is set.
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = scaleHeight;
                        params.width = screenWidth;
                        imageView.setImageBitmap(resource);
                    }
        });
        return imageView;
    }
}
