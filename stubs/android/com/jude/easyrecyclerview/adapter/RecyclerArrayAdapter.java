// Stand-in for com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (EasyRecyclerView 4): holds a list of
// items between header and footer rows, reports item clicks, and runs the "more"/"no more" footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -1001;

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private final List<ItemView> mHeaders = new ArrayList<>();
    private final List<ItemView> mFooters = new ArrayList<>();
    private boolean mNotifyOnChange = true;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private EventFooter mEventFooter;

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return mContext;
    }

    int headerCount() {
        return mHeaders.size();
    }

    public void addHeader(ItemView view) {
        mHeaders.add(view);
        notifyItemInserted(mHeaders.size() - 1);
    }

    public void addFooter(ItemView view) {
        mFooters.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        eventFooter().mMoreRes = layoutRes;
        mEventFooter.mMoreListener = listener;
    }

    public void setNoMore(int layoutRes, OnNoMoreListener listener) {
        eventFooter().mNoMoreRes = layoutRes;
        mEventFooter.mNoMoreListener = listener;
    }

    public void resumeMore() {
        if (mEventFooter != null) {
            mEventFooter.mLoading = false;
            mEventFooter.show(EventFooter.MORE);
            mEventFooter.onMoreShown();
        }
    }

    public void stopMore() {
        if (mEventFooter != null) {
            mEventFooter.show(EventFooter.NO_MORE);
        }
    }

    private EventFooter eventFooter() {
        if (mEventFooter == null) {
            mEventFooter = new EventFooter();
            addFooter(mEventFooter);
        }
        return mEventFooter;
    }

    public void addAll(Collection<? extends T> collection) {
        int count = collection == null ? 0 : collection.size();
        if (mEventFooter != null) {
            mEventFooter.mLoading = false;
            mEventFooter.show(count > 0 ? EventFooter.MORE : EventFooter.NO_MORE);
        }
        if (count > 0) {
            int start = mHeaders.size() + mObjects.size();
            mObjects.addAll(collection);
            if (mNotifyOnChange) {
                notifyItemRangeInserted(start, count);
            }
        }
    }

    public void clear() {
        if (mEventFooter != null) {
            mEventFooter.mLoading = false;
            mEventFooter.show(EventFooter.HIDE);
        }
        mObjects.clear();
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        int count = mObjects.size();
        if (mEventFooter != null) {
            mEventFooter.mLoading = false;
            mEventFooter.show(EventFooter.HIDE);
        }
        mObjects.clear();
        if (mNotifyOnChange) {
            notifyItemRangeRemoved(mHeaders.size(), count);
        }
    }

    public void remove(int position) {
        mObjects.remove(position);
        if (mNotifyOnChange) {
            notifyItemRemoved(mHeaders.size() + position);
        }
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int maxCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int data = position - mHeaders.size();
                return data >= 0 && data < mObjects.size() ? 1 : maxCount;
            }
        };
    }

    @Override
    public final int getItemCount() {
        return mHeaders.size() + mObjects.size() + mFooters.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return TYPE_HEADER - position;
        }
        int footer = position - mHeaders.size() - mObjects.size();
        return footer >= 0 ? TYPE_FOOTER - footer : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_FOOTER) {
            return new BaseViewHolder(mFooters.get(TYPE_FOOTER - viewType).onCreateView(parent));
        }
        if (viewType < 0) {
            return new BaseViewHolder(mHeaders.get(TYPE_HEADER - viewType).onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mItemClickListener.onItemClick(holder.getAdapterPosition() - mHeaders.size());
                    }
                }
            });
        }
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return holder.getAdapterPosition() != RecyclerView.NO_POSITION
                            && mItemLongClickListener.onItemLongClick(holder.getAdapterPosition() - mHeaders.size());
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        int data = position - mHeaders.size();
        if (data >= 0 && data < mObjects.size()) {
            holder.setData(mObjects.get(data));
            return;
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
        if (data < 0) {
            mHeaders.get(position).onBindView(holder.itemView);
        } else {
            mFooters.get(data - mObjects.size()).onBindView(holder.itemView);
        }
    }

    private static class EventFooter implements ItemView {
        static final int HIDE = 0;
        static final int MORE = 1;
        static final int NO_MORE = 2;

        int mMoreRes;
        int mNoMoreRes;
        OnLoadMoreListener mMoreListener;
        OnNoMoreListener mNoMoreListener;
        boolean mLoading;
        private int mState = HIDE;
        private FrameLayout mContainer;
        private View mMoreView;
        private View mNoMoreView;

        @Override
        public View onCreateView(ViewGroup parent) {
            mContainer = new FrameLayout(parent.getContext());
            mContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mState == NO_MORE && mNoMoreListener != null) {
                        mNoMoreListener.onNoMoreClick();
                    }
                }
            });
            mMoreView = inflate(mMoreRes);
            mNoMoreView = inflate(mNoMoreRes);
            refresh();
            return mContainer;
        }

        private View inflate(int res) {
            if (res == 0) {
                return null;
            }
            View view = LayoutInflater.from(mContainer.getContext()).inflate(res, mContainer, false);
            mContainer.addView(view);
            return view;
        }

        @Override
        public void onBindView(View headerView) {
            refresh();
            if (mState == MORE) {
                onMoreShown();
            } else if (mState == NO_MORE && mNoMoreListener != null) {
                mNoMoreListener.onNoMoreShow();
            }
        }

        void onMoreShown() {
            if (!mLoading && mMoreListener != null) {
                mLoading = true;
                mMoreListener.onLoadMore();
            }
        }

        void show(int state) {
            mState = state;
            refresh();
        }

        private void refresh() {
            if (mMoreView != null) {
                mMoreView.setVisibility(mState == MORE ? View.VISIBLE : View.GONE);
            }
            if (mNoMoreView != null) {
                mNoMoreView.setVisibility(mState == NO_MORE ? View.VISIBLE : View.GONE);
            }
        }
    }
}
