// Replacement of library EasyRecyclerView 4.x (com.jude.easyrecyclerview): a RecyclerView in a pull-to-refresh layout with progress, empty and error views.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.TalraVik.lyg.R;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A FrameLayout holding a SwipeRefreshLayout around a RecyclerView, and above it three views that
 * stand in for the list: progress (until the adapter first reports data), empty (when the adapter
 * ends up with no data) and error (set with setErrorView). The layout attribute {@code layout_empty}
 * names the empty view's layout.
 * <p>
 * Whenever the adapter's data changes, the refresh spinner stops and either the list or the
 * empty view shows.
 */
public class EasyRecyclerView extends FrameLayout {

    private SwipeRefreshLayout mPtrLayout;
    private RecyclerView mRecycler;
    private FrameLayout mProgressView;
    private FrameLayout mEmptyView;
    private FrameLayout mErrorView;

    private RecyclerView.Adapter mAdapter;
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int emptyLayout = R.layout.erv_default_empty;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyRecyclerView);
            try {
                emptyLayout = a.getResourceId(R.styleable.EasyRecyclerView_layout_empty, emptyLayout);
            } finally {
                a.recycle();
            }
        }

        mPtrLayout = new SwipeRefreshLayout(context);
        // No pulling until somebody listens for refreshes.
        mPtrLayout.setEnabled(false);
        mRecycler = new RecyclerView(context);
        mRecycler.setId(R.id.erv_recycler);
        mRecycler.setClipToPadding(false);
        mPtrLayout.addView(mRecycler, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mPtrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressView = newStateContainer(context);
        mEmptyView = newStateContainer(context);
        mErrorView = newStateContainer(context);
        LayoutInflater.from(context).inflate(R.layout.erv_default_progress, mProgressView);
        LayoutInflater.from(context).inflate(emptyLayout, mEmptyView);
        showRecycler();
    }

    private FrameLayout newStateContainer(Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setVisibility(GONE);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return container;
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    /**
     * Sets the adapter and shows the progress view until the adapter reports its first data
     * (at once shows the list if the adapter already holds data).
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        attach(adapter);
        if (dataCount() == 0) {
            showProgress();
        } else {
            showRecycler();
        }
    }

    /**
     * Sets the adapter and shows the list (or the empty view if the adapter has no data) at once.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        attach(adapter);
        update();
    }

    @SuppressWarnings("unchecked")
    private void attach(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        mRecycler.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
    }

    private int dataCount() {
        if (mAdapter == null) {
            return 0;
        }
        if (mAdapter instanceof RecyclerArrayAdapter) {
            return ((RecyclerArrayAdapter) mAdapter).getCount();
        }
        return mAdapter.getItemCount();
    }

    private void update() {
        if (dataCount() == 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    /**
     * Pull-to-refresh calls listener.onRefresh.
     */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mPtrLayout.setEnabled(listener != null);
        mPtrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean isRefreshing) {
        mPtrLayout.setRefreshing(isRefreshing);
    }

    public void setErrorView(@LayoutRes int layout) {
        mErrorView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, mErrorView);
    }

    private void hideAll() {
        mProgressView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mPtrLayout.setRefreshing(false);
        // The refresh layout stays, so the user can still pull to refresh over an empty list.
        mRecycler.setVisibility(INVISIBLE);
    }

    private void showRecycler() {
        hideAll();
        mRecycler.setVisibility(VISIBLE);
    }

    public void showProgress() {
        hideAll();
        if (mProgressView.getChildCount() > 0) {
            mProgressView.setVisibility(VISIBLE);
        } else {
            mRecycler.setVisibility(VISIBLE);
        }
    }

    public void showEmpty() {
        hideAll();
        if (mEmptyView.getChildCount() > 0) {
            mEmptyView.setVisibility(VISIBLE);
        } else {
            mRecycler.setVisibility(VISIBLE);
        }
    }

    public void showError() {
        hideAll();
        if (mErrorView.getChildCount() > 0) {
            mErrorView.setVisibility(VISIBLE);
        } else {
            mRecycler.setVisibility(VISIBLE);
        }
    }
}
