/*
 * Backs a ListView or GridView with a list of items: getView asks CommonViewHolder for a reused or
 * newly inflated row of the subclass's layout, then hands the holder, position and item to the
 * subclass's convert to fill in. The list given to the constructor is the one used for counting
 * and item lookup.
 */
package hik.business.bbg.hipublic.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用适配器：子类给出条目布局并在 convert 中绑定数据。
 *
 * @param <T> 数据类型
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * The caller's list itself is kept, so refilling it and calling notifyDataSetChanged shows the
     * new items.
     */
    protected final List<T> data;

    public CommonAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Inflated only when no reusable row holder exists; it should be the same layout for every
     * position.
     */
    protected abstract int getLayoutId();

    /**
     * Called for every row shown, including reused rows, so it must set every view it uses to
     * avoid showing a previous item's values.
     */
    protected abstract void convert(CommonViewHolder holder, int position, T object);

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never reached for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetches the holder before binding, so convert always works on a row whose views are
        // already cached or freshly inflated.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, getLayoutId());
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }
}
