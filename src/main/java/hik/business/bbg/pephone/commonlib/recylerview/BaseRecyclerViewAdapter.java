/*
 * Keeps a list of items behind a RecyclerView adapter and answers item count and lookups from it,
 * while subclasses supply the view holders. Only reset notifies the view, so after add, addAll,
 * clear or remove the caller must notify the adapter itself.
 */
package hik.business.bbg.pephone.commonlib.recylerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<U, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    protected Context mContext;
    protected List<U> mDataList = new ArrayList<U>();

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public void add(U item) {
        mDataList.add(item);
    }

    public void clear() {
        mDataList.clear();
    }

    public void addAll(Collection<U> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
    }

    public void remove(int position) {
        if (mDataList.size() > position) {
            mDataList.remove(position);
        }
    }

    /**
     * Returns the live list, so changes made through it also skip any notification.
     */
    public List<U> getDataList() {
        return mDataList;
    }

    public void reset(Collection<U> infoList) {
        clear();
        addAll(infoList);
        notifyDataSetChanged();
    }

    /**
     * Gives null for a position past the end instead of throwing.
     */
    public U getItem(int position) {
        return position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

}
