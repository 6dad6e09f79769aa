/*
 * A title bar view that inflates view_title_bar into itself and exposes setters and getters for
 * the title, back and right-side controls. Clicking the back area hides the soft keyboard and then
 * closes the screen. Once attached outside edit mode, it hands itself to its hosting context,
 * which must implement CTitleBarContainer, so the screen can configure it.
 */
package com.TalraVik.lyg.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalraVik.lyg.R;

public class CTitleBar extends RelativeLayout {

    /**
     * 顶部文字
     */
    private TextView lblTitle;//标题
    private TextView right_tv;//标题栏右边部件文字 默认隐藏
    private TextView tv_close;
    private ImageButton btnLeft;//返回按钮
    private ImageButton btnRight;//标题栏右边部件按钮 默认隐藏
    private LinearLayout backLayout;
    private RelativeLayout bg_layout;

    private CTitleFinishListener cTitleFinishListener;

    public CTitleBar(Context context) {
        this(context, null);
    }

    public CTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the layout's views children of this bar, which is
        // why the findViewById calls below succeed on this view.
        inflater.inflate(R.layout.view_title_bar, this, true);
        btnLeft = (ImageButton) findViewById(R.id.back_btn);
        bg_layout = (RelativeLayout) findViewById(R.id.bg_layout);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is dismissed first so it does not stay open after the listener acts
                // or the screen closes.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                // Without a listener, the context is cast to Activity and finished, so this
                // default path requires the bar to have an Activity context.
                if (cTitleFinishListener != null) {
                    cTitleFinishListener.finishActivity();
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
        tv_close = (TextView) findViewById(R.id.tv_close);
        btnRight = (ImageButton) findViewById(R.id.right_btn);
        lblTitle = (TextView) findViewById(R.id.title);
        right_tv = (TextView) findViewById(R.id.right_tv);
    }

    /**
     * This colours bg_layout rather than this RelativeLayout, so the usual View method sets the
     * visible bar colour.
     */
    @Override
    public void setBackgroundColor(int color){
        bg_layout.setBackgroundColor(color);
    }

    public void setTitle(int resid){
        lblTitle.setText(resid);
    }

    public TextView getLblTitle(){
        return lblTitle;
    }

    public TextView getCloseTextView(){
        return tv_close;
    }

    public void setTileBg(int resid){
        lblTitle.setBackgroundResource(resid);
    }

    public void setTileOnClickListener(OnClickListener click){
        lblTitle.setOnClickListener(click);
    }

    public void setTitle(CharSequence title){
        lblTitle.setText(title);
    }



    /**
     * 获取标题右边文字标签部件
     * @return
     */
    public TextView getRightText(){
        // Calling this getter also shows the label.
        right_tv.setVisibility(View.VISIBLE);
        return right_tv;
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBack(){
        backLayout.setVisibility(View.GONE);
    }

    /**
     * 设置标题右边部件图片以及点击事件
     * @param resid
     * @param listener
     */
    public void setRightButtonImage(int resid, OnClickListener listener) {
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(resid);
        btnRight.setOnClickListener(listener);
    }

    public void setTitleColor(int color) {
        lblTitle.setTextColor(color);
    }

    /**
     * 设置返回按钮图片
     * @param resid
     */
    public void setLeftButtonImage(int resid) {
        btnLeft.setImageResource(resid);
    }

    /**
     * 获取返回按钮
     * @return
     */
    public ImageButton getLeftButton() {
        return btnLeft;
    }

    /**
     * 获取标题栏右边按钮部件
     * @return
     */
    public ImageButton getRightButton() {
        // Like getRightText, fetching the button makes it visible as a side effect.
        btnRight.setVisibility(View.VISIBLE);
        return btnRight;
    }

    /**
     * 隐藏标题栏右边按钮部件
     */
    public void setNoRightButton() {
        // INVISIBLE keeps the button's space in the layout, unlike hideBack, which uses GONE and
        // collapses the back area.
        btnRight.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取标题栏左边按钮布局
     * @return
     */
    public LinearLayout getBackLayout(){
        return backLayout;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * A listener set here takes over the back click; passing null restores the default finish of
     * the Activity.
     */
    public void setCTitleFinishListener(CTitleFinishListener cTitleFinishListener) {
        this.cTitleFinishListener = cTitleFinishListener;
    }

    /**
     * The hosting context implements this, and onAttachedToWindow calls it on each attach.
     */
    public static interface CTitleBarContainer {
        void initializeTitleBar(CTitleBar titleBar);
    }

    public static interface CTitleFinishListener{
        void finishActivity();
    }

    @Override
    protected void onAttachedToWindow() {
        // Initialisation runs on every attach, so a detached and re-attached bar gets
        // initializeTitleBar again. A context lacking CTitleBarContainer fails the cast below.
        super.onAttachedToWindow();
        // 设计模式下不调用容器的初始化接口
        if (isInEditMode())
            return;
        ((CTitleBarContainer) getContext()).initializeTitleBar(this);
    }
}
