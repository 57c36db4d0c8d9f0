package hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.commonlib.widget.lettersidebar.SortHelper;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.entity.SortModel;
import hik.business.bbg.pephone.commonlib.widget.lettersidebar.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of letter-sorted items: the list is sorted by sort letter on every update, and
 * the side bar finds the first row of a letter through {@link #getPositionForLetter(String)}.
 * A header or footer layout id of 0 means none.
 */
public abstract class BaseSortRecyclerViewAdapter<T extends SortModel, VH extends BaseRecyclerViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseSortRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<>() : datas;
        SortHelper.sort(mDatas);
    }

    public abstract int getItemLayoutId();

    public abstract VH getViewHolder(View view, int viewType);

    public abstract int getHeaderLayoutId();

    public abstract int getFooterLayoutId();

    public void updateRecyclerView(List<T> list) {
        mDatas = list == null ? new ArrayList<>() : list;
        SortHelper.sort(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Rows carry no letter header of their own; the row keeps its sort letter as content description
     * so the group is known to accessibility services.
     */
    protected void initLetter(VH holder, int position) {
        T item = mDatas.get(position);
        holder.itemView.setContentDescription(item == null ? null : item.getSortLetters());
    }

    public int getPositionForLetter(String letter) {
        return SortHelper.positionOf(mDatas, letter);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
