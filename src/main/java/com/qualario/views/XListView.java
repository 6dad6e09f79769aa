/*
 * Extends ListView with a text header row and a text footer row whose labels follow a refresh
 * state and a load-more state. Touch handling compares where a finger went down and where it came
 * up: a long enough downward pull with the first row showing starts a refresh, and an upward swipe
 * with the last row showing starts a load, as does a tap on the footer. Each request raises a busy
 * flag that blocks another of its kind until the owner calls stopRefresh or stopLoadMore.
 */
package com.qualario.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks its listener for fresh data when pulled down at its top (the header says so and
 * when it last refreshed), and for the next page when its footer is tapped or the list is scrolled
 * to its end. Each turns on with setPullRefreshEnable / setPullLoadEnable; stopRefresh and
 * stopLoadMore end a request.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    /**
     * Each busy flag is raised only by refresh or loadMore and cleared only by stopRefresh or
     * stopLoadMore, so a listener that never calls those gets no further request of that kind.
     */
    private boolean refreshEnabled, loadEnabled, refreshing, loading;
    private String refreshTime = "";
    /**
     * -1 means no ACTION_DOWN was seen since the last ACTION_UP; in that case the pull distance
     * counts as 0.
     */
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = line(context);
        footer = line(context);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Both rows are added as unselectable, so list item clicks skip them and the footer
        // answers through its own listener; both stay hidden until enabled.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setPullRefreshEnable(false);
        setPullLoadEnable(false);
    }

    private static TextView line(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        // 12dp converted to pixels: at density 2.0 this is 24, which also sets the pull threshold
        // in onTouchEvent.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        v.setPadding(0, pad, 0, pad);
        return v;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        header.setVisibility(enable ? VISIBLE : GONE);
        showHeader();
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        showHeader();
    }

    public void stopRefresh() {
        refreshing = false;
        showHeader();
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void showHeader() {
        header.setText(refreshing ? "正在刷新…" : "下拉刷新" + (refreshTime.isEmpty() ? "" : "  最近更新：" + refreshTime));
    }

    private void refresh() {
        if (refreshEnabled && !refreshing && listener != null) {
            refreshing = true;
            showHeader();
            listener.onRefresh();
        }
    }

    private void loadMore() {
        if (loadEnabled && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = downY < 0 ? 0 : ev.getRawY() - downY;
                downY = -1;
                // The threshold is five times the header padding, e.g. 5 × 24 = 120 pixels at
                // density 2.0. getCount includes the header and footer rows, so the second check
                // holds when the footer's row is on screen.
                if (getFirstVisiblePosition() == 0 && pulled > header.getPaddingTop() * 5) {
                    refresh();
                } else if (pulled < 0 && getLastVisiblePosition() == getCount() - 1) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
