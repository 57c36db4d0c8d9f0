/*
 * Keeps a RecyclerView adapter's rows in its own list, items, which subclasses read when binding.
 * Only replaceItems tells the view about changes, so callers of clear, addItems or removeItem must
 * call a notify method themselves.
 */
package hik.common.inspection.patrolitems;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

abstract class BaseListAdapter2<U,V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected Context context;
    protected List<U> items = new ArrayList<>();

    public BaseListAdapter2(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
    }

    public void addItems(Collection<U> newItems) {
        // A null collection is ignored, so replaceItems(null) just empties the list.
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public void removeItem(int pos) {
        if (pos >= 0 && items.size() > pos) {
            items.remove(pos);
        }
    }

    public void replaceItems(Collection<U> newItems) {
        clear();
        addItems(newItems);
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position at or past the end instead of throwing.
     */
    public U getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
