/*
 * Adds a pull-down header and a pull-up footer to ListView, all driven from onTouchEvent. A move
 * resizes the header container's height or the footer content's bottom margin, scaled down by
 * OFFSET_RADIO. On release, the size is compared with the header's full height or
 * PULL_LOAD_MORE_DELTA to start a refresh or a load-more. One shared Scroller then animates the
 * size back through computeScroll, and mScrollBack says which view it drives. onScroll keeps
 * mTotalItemCount, which the touch code uses to tell when the last row is visible.
 */
package com.TalraVik.lyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.TalraVik.lyg.R;

/**
 * ListView with pull-down refresh and pull-up (or tap) load-more.
 * Pulling the top past the header's height and releasing calls onRefresh; pulling the bottom up
 * far enough, or tapping the footer, calls onLoadMore. Each stays in progress until stopRefresh /
 * stopLoadMore. The header and footer are not list items, so they never reach an
 * OnItemClickListener; getItemAtPosition still counts the header as position 0.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Values of mScrollBack, choosing which view computeScroll resizes with the Scroller's current
     * y.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** How far (px) the footer must be pulled up before release loads more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** Finger travel is divided by this, so the header follows at a slower pace. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Shared by header and footer: NORMAL shows the pull hint, READY shows the release hint, and
     * LOADING shows the progress bar.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Raw y of the previous touch event; -1 means no gesture is tracked, so the next event seeds
     * it before any delta is taken.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private View mHeaderContainer;
    private View mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private ProgressBar mHeaderProgress;
    /**
     * Full height of the header content. Pulling the container past it arms a refresh, and a
     * running refresh holds the header at it.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable(true); while true, no second
     * load starts.
     */
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Total from the last onScroll, compared with getLastVisiblePosition to tell that the list is
     * scrolled to its end.
     */
    private int mTotalItemCount;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registered with the superclass so onScroll keeps mTotalItemCount current.
        super.setOnScrollListener(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.view_xlistview_header, null);
        mHeaderContainer = mHeaderView.findViewById(R.id.xlistview_header_container);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progress);
        // The header starts fully hidden: its visible height is the height of its container
        // (0 in the layout), whose content keeps its own height.
        addHeaderView(mHeaderView, null, false);
        // Read from layout params because nothing has been measured yet; this is a pixel size only
        // if the layout gives the content a fixed height.
        mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
        setHeaderState(STATE_NORMAL);

        mFooterView = inflater.inflate(R.layout.view_xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progress);
        // Load-more starts off, so the footer content stays hidden until setPullLoadEnable(true).
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the first adapter, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Added as not selectable, like the header, so it never reaches item-click handling.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * Turns pull-down refresh on or off; off also hides a header that is showing.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Turning refresh off also stops onTouchEvent from growing the header container.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Turns load-more on or off; the footer shows only while it is on.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears a load still marked in progress, so it is dropped without a
            // stopLoadMore call.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Ends a refresh in progress and slides the header away.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // mPullRefreshing is cleared first, so resetHeaderHeight slides the header to 0 rather
            // than to its full height.
            resetHeaderHeight();
        }
    }

    /**
     * Ends a load-more in progress.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * Text shown as the time of the last refresh, e.g. "刚刚".
     */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        if (state == STATE_READY) {
            mHeaderHintView.setText(R.string.view_xlistview_header_hint_ready);
        } else if (state == STATE_LOADING) {
            mHeaderHintView.setText(R.string.view_xlistview_header_hint_loading);
        } else {
            mHeaderHintView.setText(R.string.view_xlistview_header_hint_normal);
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        if (state == STATE_READY) {
            mFooterHintView.setText(R.string.view_xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mFooterHintView.setText(R.string.view_xlistview_header_hint_loading);
        } else {
            mFooterHintView.setText(R.string.view_xlistview_footer_hint_normal);
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Clamped at 0, so a finger moving back past its start cannot give a negative height.
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        // Clamped at 0 for the same reason as the header height.
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Example: a container of 100 px plus a delta of 20 gives 120, and above a 100 px full
            // height the hint turns to READY.
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its top while the header grows, so the pull resizes the header instead
        // of scrolling rows.
        setSelection(0);
    }

    /**
     * Slides the header back: to its full height while refreshing, else out of sight.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below full height stays where it is; only an overshoot
        // is animated back.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // Example: refreshing at height 150 with a full height of 100 scrolls by -50 to 100; not
        // refreshing, it scrolls by -150 to 0.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // delta is positive for an upward pull, so the bottom margin grows as the finger moves up.
        int height = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // Example: a margin of 40 plus 15 gives 55, which is above PULL_LOAD_MORE_DELTA (50),
            // so the hint shows READY.
            setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Guards both the footer tap and the release path against loading with load-more off or
        // while a load runs.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void startRefresh() {
        // Has no guard of its own; its caller in onTouchEvent checks mEnablePullRefresh and
        // mPullRefreshing first.
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no ACTION_DOWN seeded mLastY, the first event seeds it, so deltaY starts at 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen y is used, so the list shifting as the header resizes does not move
                // the reference point.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move when the top row is visible and the header is already
                // open or the finger moves down. Once it is open, moving up shrinks it instead of
                // scrolling.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 36 px finger move grows the header by 20 px (36 / 1.8).
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // Negated, so an upward move (a negative deltaY) grows the footer margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every action other than DOWN and MOVE ends the gesture and resets mLastY.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release with the header taller than its full height starts the refresh.
                    // resetHeaderHeight then hides the header, or holds it at full height while
                    // refreshing.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // The footer margin animates back to 0 after release, even while a load runs.
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The superclass still gets every event, so ordinary scrolling and taps go on alongside
        // the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame writes its current y to the view chosen by
        // mScrollBack and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
    }
}
