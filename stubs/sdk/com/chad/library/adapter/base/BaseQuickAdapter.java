// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base.BaseQuickAdapter): not served by
// Maven Central. Binds a list to one item layout through convert(), with item clicks, a header view, an empty view,
// a load-more footer (loading / failed, tap to retry / no more) and an optional fade-in of new rows.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_LOAD_MORE = 3;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    private final int layoutResId;
    private List<T> data;
    private View headerView;
    private int emptyLayoutResId;
    private OnItemClickListener onItemClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreState = LOAD_IDLE;
    private boolean loadMoreEndGone;
    private boolean animateRows;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadMoreState = LOAD_IDLE;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Only sets the adapter; the library's version also remembers the RecyclerView and throws when
     * the adapter is bound a second time, and this stub does neither.
     */
    public void bindToRecyclerView(RecyclerView view) {
        view.setAdapter(this);
    }

    /**
     * Keeps a single header, so a second call replaces the first, whereas the library stacks every
     * added header in its own header layout.
     */
    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId) {
        emptyLayoutResId = layoutResId;
        notifyDataSetChanged();
    }

    public void openLoadAnimation() {
        animateRows = true;
    }

    /**
     * The RecyclerView argument is ignored here; the library keeps it as the adapter's
     * RecyclerView when none is set yet.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView view) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        setLoadMoreState(LOAD_IDLE, false);
    }

    public void loadMoreFail() {
        setLoadMoreState(LOAD_FAIL, false);
    }

    /** No more pages; gone = true hides the footer, else it says so. */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreState(LOAD_END, gone);
    }

    private void setLoadMoreState(int state, boolean gone) {
        loadMoreState = state;
        loadMoreEndGone = gone;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyLayoutResId != 0;
    }

    private boolean showsLoadMore() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty()
                && !(loadMoreState == LOAD_END && loadMoreEndGone);
    }

    @Override
    public int getItemCount() {
        int body = showsEmpty() ? 1 : data.size();
        return headerCount() + body + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        return position - headerCount() < data.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = headerView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else if (viewType == TYPE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutResId, parent, false);
        } else if (viewType == TYPE_LOAD_MORE) {
            // The footer is a plain text row; the library instead inflates the layout of its
            // LoadMoreView, which shows a progress bar while loading.
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = footer;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            convert(holder, data.get(position - headerCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition() - headerCount();
                    if (onItemClickListener != null && pos >= 0 && pos < data.size()) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                    }
                }
            });
        } else if (type == TYPE_LOAD_MORE) {
            bindLoadMore((TextView) holder.itemView);
        }
    }

    private void bindLoadMore(TextView footer) {
        if (loadMoreState == LOAD_FAIL) {
            footer.setText("加载失败，点击重试");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestLoadMore();
                }
            });
            return;
        }
        footer.setOnClickListener(null);
        footer.setText(loadMoreState == LOAD_END ? "没有更多数据" : "正在加载…");
        if (loadMoreState == LOAD_IDLE) {
            // The footer came into view: ask for the next page once the current layout pass is over.
            footer.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreState == LOAD_IDLE && showsLoadMore()) {
                        requestLoadMore();
                    }
                }
            });
        }
    }

    private void requestLoadMore() {
        loadMoreState = LOAD_LOADING;
        notifyItemChanged(getItemCount() - 1);
        loadMoreListener.onLoadMoreRequested();
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (animateRows && getItemViewType(position) == TYPE_ITEM && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }
}
