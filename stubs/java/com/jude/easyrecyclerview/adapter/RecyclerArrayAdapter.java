// Replacement of library EasyRecyclerView 4.x (com.jude.easyrecyclerview): list adapter with item clicks and a load-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter over a list of T. Subclasses create their rows in {@link #OnCreateViewHolder} and may
 * split rows into kinds with {@link #getViewType(int)}.
 * <p>
 * Load more: after {@link #setMore(int, OnLoadMoreListener)} a footer row follows the data. When
 * that footer comes into view, the listener's onLoadMore runs once; the next {@link #addAll} ends
 * the load. A non-empty page makes the footer ready to load again; an empty page means there is
 * no more data, and the footer shows the {@link #setNoMore(int)} view (or disappears if none was
 * set) until the data is cleared. The footer only shows while the list holds data.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    /** View type of the footer row; negative and far away from any type a subclass returns. */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    private static final int STATE_READY = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_PAUSED = 3;

    protected List<T> mObjects;
    private final Object mLock = new Object();
    private Context mContext;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    private OnLoadMoreListener mLoadMoreListener;
    private int mMoreLayout;
    private int mNoMoreLayout;
    private View mMoreView;
    private View mNoMoreView;
    private int mMoreState = STATE_READY;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
        mObjects = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Creates the holder of a data row. viewType is what {@link #getViewType(int)} returned.
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Kind of the data row at position. All rows are of one kind unless a subclass says otherwise.
     */
    public int getViewType(int position) {
        return 0;
    }

    // ---- data ----

    public void addAll(Collection<? extends T> collection) {
        boolean any = collection != null && !collection.isEmpty();
        if (any) {
            synchronized (mLock) {
                mObjects.addAll(collection);
            }
        }
        onPageArrived(any);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        boolean removed;
        synchronized (mLock) {
            removed = mObjects.remove(object);
        }
        if (removed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list. Load more starts afresh: the next page that arrives may bring the footer
     * back.
     */
    public void clear() {
        synchronized (mLock) {
            mObjects.clear();
        }
        mMoreState = STATE_READY;
        notifyDataSetChanged();
    }

    /** A copy of the data, in order. */
    public List<T> getAllData() {
        synchronized (mLock) {
            return new ArrayList<>(mObjects);
        }
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** Number of data items (the footer not counted). */
    public int getCount() {
        return mObjects.size();
    }

    // ---- load more ----

    /**
     * Shows the layout moreLayout below the data; when it comes into view, listener.onLoadMore runs.
     */
    public void setMore(@LayoutRes int moreLayout, OnLoadMoreListener listener) {
        mMoreLayout = moreLayout;
        mMoreView = null;
        mLoadMoreListener = listener;
        notifyFooterChanged();
    }

    /**
     * Layout shown below the data once a load brought nothing more.
     */
    public void setNoMore(@LayoutRes int noMoreLayout) {
        mNoMoreLayout = noMoreLayout;
        mNoMoreView = null;
        notifyFooterChanged();
    }

    /**
     * The load failed: the footer stays and loads again when tapped.
     */
    public void pauseMore() {
        mMoreState = STATE_PAUSED;
        notifyFooterChanged();
    }

    private void onPageArrived(boolean hadItems) {
        if (mLoadMoreListener == null) {
            return;
        }
        if (hadItems) {
            mMoreState = STATE_READY;
        } else if (mObjects.size() > 0) {
            mMoreState = STATE_NO_MORE;
        } else {
            // Nothing at all: the list is empty and shows no footer; a later refresh starts over.
            mMoreState = STATE_READY;
        }
    }

    private void notifyFooterChanged() {
        // Only a footer that is already in the list is redrawn here; the list's empty/progress
        // state is left alone.
        if (mObjects.size() > 0) {
            notifyItemChanged(mObjects.size());
        }
    }

    private boolean hasFooter() {
        if (mLoadMoreListener == null || mObjects.size() == 0) {
            return false;
        }
        return mMoreState != STATE_NO_MORE || mNoMoreLayout != 0;
    }

    // ---- click listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public final int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (position >= mObjects.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(container);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION
                        && position < mObjects.size()) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && position < mObjects.size()) {
                    return mItemLongClickListener.onItemLongClick(position);
                }
                return false;
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            bindFooter((FrameLayout) holder.itemView);
            return;
        }
        holder.setData(getItem(position));
    }

    private void bindFooter(FrameLayout container) {
        View content;
        if (mMoreState == STATE_NO_MORE) {
            if (mNoMoreView == null && mNoMoreLayout != 0) {
                mNoMoreView = LayoutInflater.from(container.getContext()).inflate(mNoMoreLayout, container, false);
            }
            content = mNoMoreView;
        } else {
            if (mMoreView == null && mMoreLayout != 0) {
                mMoreView = LayoutInflater.from(container.getContext()).inflate(mMoreLayout, container, false);
            }
            content = mMoreView;
        }
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoreState == STATE_PAUSED) {
                    mMoreState = STATE_READY;
                    notifyFooterChanged();
                }
            }
        });
        container.removeAllViews();
        if (content != null) {
            ViewParent parent = content.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(content);
            }
            container.addView(content);
        }
        if (mMoreState == STATE_READY && mLoadMoreListener != null) {
            mMoreState = STATE_LOADING;
            final OnLoadMoreListener listener = mLoadMoreListener;
            // Run after the current layout pass: the listener may change the data right away.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMore();
                }
            });
        }
    }

    /**
     * In a grid the footer takes a whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == TYPE_FOOTER) {
                        return grid.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    private static class FooterHolder extends BaseViewHolder<Object> {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
