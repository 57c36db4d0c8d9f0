/*
 * Adapts items held in its own list to a RecyclerView. Subclasses give a layout id for each view
 * type and fill each CommonViewHolder in convert. This class inflates the holders, sets item,
 * child and long-click listeners at bind time, and changes the data through setData, addData,
 * removeItem, removeData and clear. Those methods send change notifications only while
 * notifyEnabled is true, and it starts false, so callers must turn it on with setNotifyEnabled. An
 * observer registered on attach then switches the visibility of the empty view and the
 * RecyclerView after each full change, insert or remove notification.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

import hik.business.bbg.hipublic.log.Logger2;

/**
 * 通用的Adapter，提供通用数据结构以及一些常用API
 *
 * @param <T> 具体的Item类，Adapter绑定的数据类型
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * 数据集，只能初始化和修改数据，不使用该数据集来操作数据，以保证数据修改完成后列表自动刷新显示
     */
    protected final List<T> dataList = new LinkedList<>();
    /**
     * 列表组项（Item）点击事件监听器，设置监听器以监听列表项的点击
     */
    protected OnItemClickListener<T> itemClickListener;
    /**
     * 列表子项（Child）点击事件
     */
    protected OnItemClickListener<T> childClickListener;
    /**
     * 列表项（Item）长按点击事件监听器
     */
    protected OnItemLongClickListener<T> itemLongClickListener;
    /**
     * 所处上下文环境，提供全局信息
     */
    protected final Context context;
    /**
     * 列表是否允许自动刷新，对于频繁进行Adapter数据读写的场景（例如：循环向Adapter中添加很多数据），暂时禁止自动刷新以提升性能
     */
    protected boolean notifyEnabled;

    /**
     * Set when the adapter is attached. The empty-state observer does nothing while this or
     * emptyView is null.
     */
    protected RecyclerView recyclerView;

    protected View emptyView;

    public BaseRecyclerAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Copies the given items, and a null or empty list leaves the adapter empty. No notification
     * is sent from here.
     */
    public BaseRecyclerAdapter(Context context, List<T> data) {
        super();
        if (data != null && !data.isEmpty()) {
            dataList.addAll(data);
        }
        this.context = context;
    }

    /**
     * 设置空列表时显示的View
     *
     * @see BaseRecyclerAdapter#setEmptyView(View, boolean)
     */
    public void setEmptyView(View view) {
        setEmptyView(view, true);
    }

    /**
     * 设置空列表时显示的View
     *
     * @param view      指定空列表时显示的View
     * @param immediate 是否立即隐藏空列表View
     */
    public void setEmptyView(View view, boolean immediate) {
        emptyView = view;
        // With immediate, the empty view is hidden right away. It shows again only when a later
        // notification finds the list empty.
        if (immediate && emptyView != null) {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the internal list itself, so changes made through it send no notification and leave
     * the empty view as it is.
     */
    public List<T> getData() {
        return dataList;
    }

    /**
     * 设置Adapter适配数据
     *
     * @param data 需要适配的数据
     */
    public void setData(List<T> data) {
        // A null or empty argument just empties the list. One full refresh follows if
        // notifications are on.
        dataList.clear();
        if (data != null && !data.isEmpty()) {
            dataList.addAll(data);
        }
        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    /**
     * Clamps an out-of-range position to the nearest end, so -2 reads index 0 and 7 in a five-item
     * list reads index 4.
     */
    public T getItem(int position) {
        if (position < 0) {
            position = 0;
        } else if (position >= dataList.size()) {
            position = dataList.size() - 1;
        }
        return dataList.get(position);
    }

    /**
     * 向列表中添加数据
     *
     * @param data 需要添加的数据
     */
    public void addData(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int originSize = dataList.size();
            dataList.addAll(data);
            if (notifyEnabled) {
                // The inserted range starts at the old size: with 3 items and 2 added, positions 3
                // and 4 are announced.
                notifyItemRangeInserted(originSize, data.size());
            }
        }
    }

    public void removeItem(int position) {
        if (isValidPosition(position)) {
            dataList.remove(position);
            if (notifyEnabled) {
                // Items after the removed one shift down by one. Rebinding them renews the
                // positions captured in their click listeners by bindItem; with 5 items left after
                // removing position 1, positions 1 to 4 are rebound.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, dataList.size() - position);
            }
        } else {
            // An out-of-range position changes nothing and is only logged.
            Logger2.error("RecyclerAdapter", "remove: illegal data remove aborted, check your code to find out what has went wrong");
        }
    }

    /**
     * 移除列表中指定的列表项
     */
    public void removeData(List<T> data) {
        // Removes every element equal, by equals, to one in data, then refreshes the whole list.
        dataList.removeAll(data);
        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    /**
     * 清空列表中的所有数据
     */
    public void clear() {
        dataList.clear();
        if (notifyEnabled) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < dataList.size();
    }

    /**
     * 列表组项点击监听器
     *
     * @param <D> 列表组项携带的数据类型
     */
    public interface OnItemClickListener<D> {
        void onItemClick(View view, int position, D data, int viewType);
    }

    /**
     * 列表项长按点击监听器
     */
    public interface OnItemLongClickListener<D> {
        boolean onItemLongClick(View view, int position, D data);
    }

    /**
     * 获取每项item的布局id
     *
     * @param viewType 因为可能是多个Item布局，这里可以根据需要采用viewType标志区分
     * @return 返回Item的布局id
     */
    protected abstract int getLayoutId(int viewType);

    /**
     * 绑定Item布局与Item绑定数据
     */
    protected abstract void convert(CommonViewHolder holder, int position, int viewType, T item);

    public void setNotifyEnabled(boolean enable) {
        notifyEnabled = enable;
    }


    /**
     * Keeps the empty view and the RecyclerView opposite: one is VISIBLE and the other INVISIBLE,
     * depending on whether the data list is empty. It reacts to full changes, insertions and
     * removals, but not to range-change notifications.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        private void refreshEmptyState() {
            if (recyclerView == null || emptyView == null) {
                return;
            }
            boolean visible = dataList.isEmpty();
            emptyView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            recyclerView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Ties the empty-state observer to the time the adapter is attached. It is unregistered
        // again on detach.
        registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommonViewHolder.
        bindItem((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommonViewHolder(parent, viewType);
    }

    public CommonViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, not the adapter's context field, using the layout
        // the subclass returns for this view type.
        return CommonViewHolder.create(parent.getContext(), parent, getLayoutId(viewType));
    }


    /**
     * Listeners are set only for listener fields that are non-null. Each one captures position and
     * data as they are at bind time, so a click reports the position from the latest bind. convert
     * runs last, so a subclass can replace any listener set here.
     */
    public void bindItem(final CommonViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        final T data = getItem(position);
        if (itemClickListener != null) {
            View.OnClickListener listener = v -> dispatchItemClick(position, data, viewType, v);
            holder.itemView.setOnClickListener(listener);
        }
        if (childClickListener != null) {
            View.OnClickListener listener = v -> dispatchChildClick(position, data, viewType, v);
            // Child clicks go to each descendant view that has an id and whose tag is the string
            // click. The item view gets the listener only if it carries that tag too.
            attachClickListener(holder.itemView, listener);
        }
        if (itemLongClickListener != null) {
            View.OnLongClickListener listener = v -> dispatchItemLongClick(position, data, v);
            holder.itemView.setOnLongClickListener(listener);
        }
        convert(holder, position, viewType, data);
    }

    /**
     * 执行调度点击事件
     *
     * @param position    点击元素所在位置
     * @param data        点击位置所绑定的数据
     * @param viewType    界面类型
     * @param view        被点击的View，是相应事件点击的内容
     */
    private void dispatchItemClick(int position, Object data, int viewType, View view) {
        //分发点击事件给外部使用者，进行处理
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, (T) data, viewType);
        }
    }

    private void dispatchChildClick(int position, Object data, int viewType, View view) {
        //分发点击事件给外部使用者，进行处理
        childClickListener.onItemClick(view, position, (T) data, viewType);
    }

    private boolean dispatchItemLongClick(int position, Object data, View view) {
        //分发点击事件给外部使用者，进行处理
        return itemLongClickListener.onItemLongClick(view, position, (T) data);
    }

    /**
     * 给视图挂载点击事件听器
     *
     * @param itemView 整个Item项目列表中
     * @param listener 点击事件监听器
     */
    private void attachClickListener(View itemView, View.OnClickListener listener) {
        if (itemView == null || listener == null) {
            return;
        }
        //扫描每个view的tag，并挂载上点击事件
        if (itemView.getId() != View.NO_ID && "click".equals(itemView.getTag())) {
            itemView.setOnClickListener(listener);
        }
        //如果当前view为AdapterView，不再向下遍历
        if (itemView instanceof AdapterView) {
            // The AdapterView was already checked for the click tag above; only its children are
            // left out.
            return;
        }
        //扫描布局文件child，并为其中的每个添加监听器
        if (itemView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemView;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = viewGroup.getChildAt(i);
                attachClickListener(childAt, listener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
