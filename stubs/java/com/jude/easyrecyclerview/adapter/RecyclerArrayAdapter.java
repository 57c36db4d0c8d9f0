// Stand-in for com.jude:easyrecyclerview's RecyclerArrayAdapter (not served by a registry): a list adapter
// with a "more" footer that asks its listener to load the next page; called members only.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = -1001;

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    protected final List<T> mObjects = new ArrayList<>();
    private final Context context;
    private int moreLayout;
    private OnMoreListener moreListener;
    private boolean moreEnabled;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public void setMore(int layoutRes, OnMoreListener listener) {
        moreLayout = layoutRes;
        moreListener = listener;
        moreEnabled = true;
    }

    /** Stops asking for more until data is added again. */
    public void pauseMore() {
        moreEnabled = false;
        notifyDataSetChanged();
    }

    /**
     * Here stopMore only hides the footer, as pauseMore does; in the library, stopMore shows the
     * no-more view and pauseMore shows the error view.
     */
    public void stopMore() {
        pauseMore();
    }

    /**
     * An empty or null page turns the more footer back on whenever a listener is set, unlike the
     * library, which treats an empty page as the end of the data.
     */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        moreEnabled = moreListener != null;
        notifyDataSetChanged();
    }

    public void add(T object) {
        mObjects.add(object);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    private boolean showMore() {
        return moreEnabled && moreLayout != 0 && !mObjects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (showMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mObjects.size() ? TYPE_MORE : getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            View more = LayoutInflater.from(parent.getContext()).inflate(moreLayout, parent, false);
            more.setOnClickListener(v -> {
                if (moreListener != null) {
                    moreListener.onMoreClick();
                }
            });
            return new BaseViewHolder<Object>(more) {
            };
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= mObjects.size()) {
            if (moreListener != null) {
                moreListener.onMoreShow();
            }
            return;
        }
        holder.setData(getItem(position));
    }
}
