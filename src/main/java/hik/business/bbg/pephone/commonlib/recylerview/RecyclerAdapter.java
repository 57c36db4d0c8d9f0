/*
 * A generic RecyclerView adapter over a LinkedList of items: subclasses give a layout for each
 * view type and bind each item to a RecyclerViewHolder. The mutators change the list and then send
 * a matching fine-grained notification, but only while mNotifyOnChange is true. onCreateViewHolder
 * inflates the row through RecyclerViewHolder.create. onBindViewHolder wires the item-click
 * listener into the row before it hands off to bindViewHolder.
 */
package hik.business.bbg.pephone.commonlib.recylerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.gxlog.GLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * desc：recyclerView的通用adapter.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private static final String TAG = "RecyclerAdapter";
    protected Context mContext;
    protected List<T> mData ;
    protected RecyclerAdapter.OnItemClickListener<T> mOnItemClickListener;
    protected RecyclerAdapter.OnItemLongClickListener<T> mOnItemLongClickListener;
    /**
     * This is false until setNotifyOnChange(true) is called, so until then mutations are silent
     * and the caller must refresh the view itself.
     */
    protected boolean mNotifyOnChange ;
    /**
     * When true, the row view itself also gets the click listener, not only its clickable children
     * that have ids.
     */
    private boolean mIncludeItemView ;

    public RecyclerAdapter(Context context) {
        mData = new LinkedList<>();
        mIncludeItemView = true;
        this.mContext = context;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to objects do not reach
     * the adapter.
     */
    public RecyclerAdapter(Context context, List<T> objects) {
        mData = new LinkedList<>();
        mIncludeItemView = true;
        if (objects != null && !objects.isEmpty()) {
            mData.addAll(objects);
        }
        this.mContext = context;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the contents in place, so getData keeps returning the same list object.
     */
    public void setData(List<T> objects) {
        mData.clear();
        if (objects != null && !objects.isEmpty()) {
            mData.addAll(objects);
        }

        if (mNotifyOnChange) {
            this.notifyDataSetChanged();
        }

    }

    /**
     * Clamps the position into range. On a 4-item list, -3 gives item 0 and 10 gives item 3.
     */
    public T getItem(int position) {
        if (position < 0) {
            position = 0;
        } else if (position >= mData.size()) {
            position = mData.size() - 1;
        }

        return mData.get(position);
    }

    /**
     * New items go at the end, so the inserted range starts at the old size. For example, 3 items
     * plus 2 more notifies the range (3, 2).
     */
    public void add(List<T> objects) {
        if (objects != null && !objects.isEmpty()) {
            int startPosition = mData.size();
            mData.addAll(objects);
            if (mNotifyOnChange) {
                notifyItemRangeInserted(startPosition, objects.size());
            }
        } else if (mNotifyOnChange) {
            notifyItemRangeInserted(mData.size(), 0);
        }

    }

    /**
     * A null item is dropped without notice.
     */
    public void add(T object) {
        if (object != null) {
            mData.add(object);
            if (mNotifyOnChange) {
                notifyItemInserted(mData.size() - 1);
            }
        }

    }

    /**
     * Finds the item with equals and notifies its row even when mNotifyOnChange is false. If the
     * item is absent, it returns -1 and notifies nothing.
     */
    public int update(T object) {
        int position = mData.indexOf(object);
        if (-1 != position) {
            notifyItemChanged(position);
        }

        return position;
    }

    public void update(int index) {
        if (index >= 0 && index < mData.size()) {
            notifyItemChanged(index);
        }

    }

    /**
     * An index equal to size appends. An index outside 0..size is logged and ignored, and a null
     * object is ignored.
     */
    public void insert(T object, int index) {
        if (index >= 0 && index <= mData.size()) {
            if (object != null) {
                try {
                    mData.add(index, object);
                    if (mNotifyOnChange) {
                        notifyItemInserted(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            GLog.e(TAG, "insert: 非法的数据插入");
        }
    }

    public void remove(int index) {
        if (index < mData.size() && index >= 0) {
            mData.remove(index);
            if (mNotifyOnChange) {
                notifyItemRemoved(index);
            }

        }
    }

    /**
     * The index is found before removal because the removal notice needs the old position. Only
     * the first equal item is removed.
     */
    public int remove(T object) {
        if(object == null){
            return -1;
        }

        int index = mData.indexOf(object);
        mData.remove(object);
        if (mNotifyOnChange) {
            if (index != -1) {
                notifyItemRemoved(index);
            }
        }

        return index;
    }

    /**
     * Removes every item equal to any in objects and redraws the whole list, because the removed
     * positions are not tracked.
     */
    public void remove(List<T> objects) {
        mData.removeAll(objects);
        if (mNotifyOnChange) {
            this.notifyDataSetChanged();
        }

    }

    public void clear() {
        mData.clear();
        if (mNotifyOnChange) {
            this.notifyDataSetChanged();
        }

    }

    /**
     * Both positions must be in range. The two rows are then redrawn in place.
     */
    public void swap(int src, int target) {
        if (this.isPositionWithinRange(src) && this.isPositionWithinRange(target)) {
            Collections.swap(mData, src, target);
            if (mNotifyOnChange) {
                notifyItemChanged(src);
                notifyItemChanged(target);
            }

        }
    }

    /**
     * Moves the item to the front. Every row from 0 to its old index shifts by one, so that whole
     * range is redrawn; for example, index 3 redraws rows 0 to 3.
     */
    public void popToTop(T item) {
        if (item != null) {
            int index = this.mData.indexOf(item);
            if (index != -1) {
                this.mData.add(0, mData.remove(index));
                if (this.mNotifyOnChange) {
                    this.notifyItemRangeChanged(0, index + 1);
                }
            }
        }

    }

    /**
     * Index 0 is skipped because that item is already first.
     */
    public void popToTop(int item_index) {
        if (item_index > 0 && item_index < mData.size()) {
            this.mData.add(0, mData.remove(item_index));
            if (this.mNotifyOnChange) {
                this.notifyItemRangeChanged(0, item_index + 1);
            }
        }
    }

    /**
     * By default the listener also goes on the row view.
     */
    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener<T> onItemClickListener) {
        this.setOnItemClickListener(onItemClickListener, true);
    }

    public void setOnItemClickListener(RecyclerAdapter.OnItemClickListener<T> onItemClickListener, boolean includeItemView) {
        this.mOnItemClickListener = onItemClickListener;
        this.mIncludeItemView = includeItemView;
    }

    public RecyclerAdapter.OnItemClickListener<T> getOnItemClickListener() {
        return this.mOnItemClickListener;
    }

    public RecyclerAdapter.OnItemLongClickListener<T> getOnItemLongClickListener() {
        return this.mOnItemLongClickListener;
    }

    public void setOnItemLongClickListener(RecyclerAdapter.OnItemLongClickListener<T> onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    private boolean isPositionWithinRange(int position) {
        return position >= 0 && position < this.mData.size();
    }

    public boolean isNotifyOnChange() {
        return this.mNotifyOnChange;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return RecyclerViewHolder.create(viewGroup.getContext(), viewGroup, getLayoutRes(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        T item = this.getItem(position);
        if (mOnItemClickListener != null) {
            View.OnClickListener clickListener = view -> mOnItemClickListener.onItemClick(view, position, item, viewType);
            this.setOnClickListenerForView(holder.itemView, clickListener);
            if (mIncludeItemView) {
                holder.itemView.setOnClickListener(clickListener);
            }
        }
        this.bindViewHolder(holder, position, viewType, item);
    }

    /**
     * Walks the row's view tree depth first and gives the listener to each clickable view whose id
     * is not View.NO_ID (-1). It does not descend into an AdapterView's children.
     */
    private void setOnClickListenerForView(View view, View.OnClickListener clickListener) {
        if (view != null && clickListener != null) {
            if (view.getId() != -1 && view.isClickable()) {
                view.setOnClickListener(clickListener);
            }

            if (view instanceof AdapterView) {
                return;
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    this.setOnClickListenerForView(viewGroup.getChildAt(i), clickListener);
                }

            }

        }
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }


    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data, int viewType);
    }


    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, int position, T data);
    }

    /**
     * Layout resource that onCreateViewHolder inflates for the given view type.
     */
    public abstract int getLayoutRes(int viewType);


    /**
     * Called at the end of every bind, with the item already looked up through getItem.
     */
    protected abstract void bindViewHolder(RecyclerViewHolder viewHolder, int position, int viewType, T item);
}
