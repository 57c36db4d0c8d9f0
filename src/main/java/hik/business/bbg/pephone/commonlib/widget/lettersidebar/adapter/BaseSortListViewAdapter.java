/*
 * Sorts the list it is given in place, on the caller's own list object, both at construction and
 * in updateListView. Subclasses supply the row layout, the holder built from a new row, and the
 * binding. getView inflates a row only when no recycled view is passed in, and stores the holder
 * in the view's tag.
 */
package hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hik.business.bbg.pephone.commonlib.widget.lettersidebar.SortHelper;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.entity.SortModel;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter of letter-sorted items: the list is sorted by sort letter on every update, and the
 * side bar finds the first row of a letter through {@link #getPositionForLetter(String)}.
 */
public abstract class BaseSortListViewAdapter<T extends SortModel, VH extends BaseViewHolder> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseSortListViewAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list becomes an empty one, so getCount and positionOf never see null.
        mDatas = datas == null ? new ArrayList<>() : datas;
        SortHelper.sort(mDatas);
    }

    public abstract int getLayoutId();

    public abstract VH getViewHolder(View convertView);

    public abstract void bindValues(VH holder, int position);

    public void updateListView(List<T> list) {
        mDatas = list == null ? new ArrayList<>() : list;
        // Sorting before the notify keeps the positions from getPositionForLetter in step with the
        // rows shown.
        SortHelper.sort(mDatas);
        notifyDataSetChanged();
    }

    public int getPositionForLetter(String letter) {
        return SortHelper.positionOf(mDatas, letter);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            // With attachToRoot false, the ListView attaches the row itself, but the parent's
            // layout params still apply to it.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast is unchecked; a recycled row carries the holder that was stored when it was
            // first inflated.
            holder = (VH) convertView.getTag();
        }
        bindValues(holder, position);
        return convertView;
    }
}
