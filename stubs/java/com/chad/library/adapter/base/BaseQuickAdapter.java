// Stand-in for the list-adapter library's BaseQuickAdapter: a RecyclerView.Adapter over a list with
// item and child clicks and a load-more footer row (view type 546) after the last item.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Imitates the library adapter over one data list with an optional load-more footer row. Unlike
 * the library, it has no header, footer or empty views.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 0x00000001;
    public static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    /**
     * Null until setLoadMoreView is called, so no footer row appears without one. The library
     * instead starts with its own default footer view.
     */
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnable;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** The stand-in shows rows without an animation. */
    public void openLoadAnimation(int animationType) {
    }

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
    }

    /** Turns load-more on from its start, also after loadMoreEnd. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnable = true;
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    /**
     * The RecyclerView argument is ignored here, unlike the library, which binds load-more to that
     * view.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        // An ended load-more stays ended until setOnLoadMoreListener.
        if (loadMoreView == null || status == LoadMoreView.STATUS_DEFAULT && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END) {
            return;
        }
        loadMoreView.setLoadMoreStatus(status);
        notifyDataSetChanged();
    }

    /** Turns load-more off, and on again once the laid-out rows do not all fit the view. */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        loadMoreEnable = false;
        notifyDataSetChanged();
        checkFullPage(recyclerView, 10);
    }

    private void checkFullPage(RecyclerView recyclerView, int tries) {
        recyclerView.postDelayed(() -> {
            if (tries > 0 && (recyclerView.isLayoutRequested() || recyclerView.hasPendingAdapterUpdates())) {
                checkFullPage(recyclerView, tries - 1);
                return;
            }
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager && loadMoreListener != null
                    && ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition() < mData.size() - 1) {
                setOnLoadMoreListener(loadMoreListener);
            }
        }, 50);
    }

    private int getLoadMoreViewCount() {
        if (loadMoreListener == null || loadMoreView == null || !loadMoreEnable || mData.isEmpty()
                || loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END && loadMoreView.isLoadEndGone()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? 0 : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        boolean footer = viewType == LOADING_VIEW;
        View view = LayoutInflater.from(mContext).inflate(footer ? loadMoreView.getLayoutId() : mLayoutResId, parent, false);
        // Always builds a plain BaseViewHolder and casts it to K. The library builds the adapter's
        // own holder subclass, so here code that expects a subclass gets the wrong type.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (footer) {
                if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                    requestLoadMore();
                    loadMoreView.convert(holder);
                }
            } else if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOADING_VIEW) {
            convert(holder, mData.get(position));
            return;
        }
        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
            requestLoadMore();
        }
        loadMoreView.convert(holder);
    }

    /** Asks the listener once, after the current layout pass. */
    private void requestLoadMore() {
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        handler.post(() -> {
            if (loadMoreEnable && loadMoreListener != null && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) {
                loadMoreListener.onLoadMoreRequested();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
