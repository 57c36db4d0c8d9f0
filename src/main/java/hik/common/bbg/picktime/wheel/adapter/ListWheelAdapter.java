/*
 * Wraps a private copy of a list as wheel items, so lookups never reach past its end: an index
 * outside 0..size-1 gives a null item and an empty text, as does a null element inside the list.
 */
package hik.common.bbg.picktime.wheel.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import hik.common.bbg.picktime.b.Selectable;

/**
 * Items of a list; a Selectable shows its title, anything else its toString().
 */
public class ListWheelAdapter<T> implements WheelAdapter {

    private final List<T> items = new ArrayList<>();

    public ListWheelAdapter(Context context, List<T> items) {
        setItems(items);
    }

    /**
     * Replaces the contents instead of keeping the caller's list, so later edits to that list
     * don't show; null leaves the wheel with 0 items.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = getItem(index);
        if (item == null) {
            return "";
        }
        return item instanceof Selectable ? ((Selectable) item).getTitle() : item.toString();
    }
}
