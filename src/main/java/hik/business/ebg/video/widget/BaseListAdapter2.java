package hik.business.ebg.video.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: add, reset or clear the items (each notifies the
 * list) and read one by position.
 */
public abstract class BaseListAdapter2<U, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<U> mDataList = new ArrayList<>();

    public BaseListAdapter2(Context context) {
        mContext = context;
    }

    public void addAll(Collection<U> items) {
        if (items != null) {
            mDataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Replaces all items. */
    public void reset(Collection<U> items) {
        mDataList.clear();
        addAll(items);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public List<U> getDataList() {
        return mDataList;
    }

    /** The item at position, or null outside the list. */
    public U getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
