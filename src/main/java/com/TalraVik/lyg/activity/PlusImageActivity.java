/*
 * Pages through a list of picture paths or addresses and lets the user delete the one on screen.
 * onCreate reads the list, clamps the start index, attaches ImagePagerAdapter (which loads each
 * page with Glide) and records the first result. mPosition follows the pager through
 * onPageSelected and drives both the title and deletion. After each deletion the result intent is
 * rewritten, the pages are rebuilt and the index is pulled back into range.
 */
package com.TalraVik.lyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.view.CTitleBar;
import com.TalraVik.lyg.view.MyAlertDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 查看大图
 * Shows the pictures of "img_list" (paths or addresses) one per page, starting at "position".
 * The shown picture can be removed. The list left is returned under "img_list" with result
 * code 11.
 */
public class PlusImageActivity extends BaseActivity implements CTitleBar.CTitleBarContainer, ViewPager.OnPageChangeListener {

    /**
     * The result code callers check to find the updated list under "img_list".
     */
    public static final int RESULT_IMG_LIST = 11;

    private ViewPager viewPager;
    private ArrayList<String> imgList;
    private int mPosition;
    private ImagePagerAdapter mAdapter;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        // An intent without a list gives an empty pager instead of a crash.
        imgList = getIntent().getStringArrayListExtra("img_list");
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        mPosition = getIntent().getIntExtra("position", 0);
        // An index outside the list falls back to the first picture: position 7 with 5 pictures,
        // or any position with none, becomes 0.
        if (mPosition < 0 || mPosition >= imgList.size()) {
            mPosition = 0;
        }
        viewPager = getView(R.id.viewPager);
        mAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(mPosition);
        // Set before any change, so closing at once still returns the full list.
        updateResult();
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        tv_title = titleBar.getLblTitle();
        updateTitle();
        TextView rightText = titleBar.getRightText();
        rightText.setText("删除");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePic();
            }
        });
    }

    /**
     * The title shows "current/total", e.g. "2/5".
     */
    private void updateTitle() {
        if (tv_title != null) {
            tv_title.setText(imgList.isEmpty() ? "" : (mPosition + 1) + "/" + imgList.size());
        }
    }

    private void deletePic() {
        // With nothing to delete, no dialog opens.
        if (imgList.isEmpty()) {
            return;
        }
        final MyAlertDialog dialog = new MyAlertDialog(this).builder();
        dialog.setTitle(getResources().getString(R.string.warn));
        dialog.setMsg("要删除这张图片吗？");
        dialog.setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mPosition is the picture on screen, kept current by onPageSelected.
                imgList.remove(mPosition);
                updateResult();
                // With no picture left there is nothing to show, so the list goes back at once.
                if (imgList.isEmpty()) {
                    finish();
                    return;
                }
                // Deleting the last picture moves back one: with 5 pictures at index 4, the
                // removal leaves 4, mPosition becomes 3 and the title reads 4/4.
                if (mPosition >= imgList.size()) {
                    mPosition = imgList.size() - 1;
                }
                mAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(mPosition);
                updateTitle();
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    /**
     * Kept up to date after every change, so the list goes back however the screen is closed.
     */
    private void updateResult() {
        Intent intent = new Intent();
        // A copy goes into the intent, so later removals do not change a result that is already
        // set.
        intent.putStringArrayListExtra("img_list", new ArrayList<>(imgList));
        setResult(RESULT_IMG_LIST, intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PlusImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The same string is handed to Glide whether it is a local path or a web address.
            Glide.with(PlusImageActivity.this).load(imgList.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a removal, so no page keeps a picture that moved.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
