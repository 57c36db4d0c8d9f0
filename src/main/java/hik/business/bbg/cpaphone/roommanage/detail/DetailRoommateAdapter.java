/*
 * RecyclerView adapter for the detail screen's roommate list. Position 0 is a header row
 * (INDEX_LAYOUT), and each later position p shows roommate p-1. With n roommates there are n+1
 * rows, and there are none when the list is empty. Tapping a row's operate view asks the owning
 * DetailActivity to confirm an unbind. removeRoommate drops an entry and returns its list index.
 * Change notifications are sent only while editable is true.
 */
package hik.business.bbg.cpaphone.roommanage.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RoommateItem;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 住户列表的Adapter
 */
public class DetailRoommateAdapter extends RecyclerView.Adapter {
    /**
     * Layout ids double as view type values, so onCreateViewHolder can inflate the type it
     * receives directly.
     */
    static final int ROOMMATE_LAYOUT = R.layout.bbg_cpaphone_recycler_item_roommate;
    static final int INDEX_LAYOUT = R.layout.bbg_cpaphone_recycler_item_index;
    private final List<RoommateItem> roommates = new LinkedList<>();
    private boolean editable;
    private final DetailActivity detailActivity;

    public DetailRoommateAdapter(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    /**
     * Copies the elements into the adapter's own list instead of keeping the argument, so later
     * changes to the caller's list do not reach the adapter. Null or empty input leaves the
     * adapter empty.
     */
    public void setRoommates(List<RoommateItem> roommates) {
        this.roommates.clear();
        if (roommates != null && !roommates.isEmpty()) {
            this.roommates.addAll(roommates);
        }
        // The RecyclerView is notified only when editable is true.
        if (editable) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the index in the roommate list (not the adapter position), or -1 for null or an item
     * not present. Example: removing index 2 of 4 notifies adapter position 3 because of the
     * header. Removing the last roommate drops the count from 2 to 0, header included, so a full
     * refresh is sent instead.
     */
    public int removeRoommate(RoommateItem roommate) {
        if (roommate == null) {
            return -1;
        }
        // The index is taken before remove, because removal shifts the later entries.
        int index = this.roommates.indexOf(roommate);
        this.roommates.remove(roommate);
        if (editable && index != -1) {
            if (!roommates.isEmpty()) {
                this.notifyItemRemoved(index + 1);
            } else {
                this.notifyDataSetChanged();
            }
        }
        return index;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && !roommates.isEmpty() ? INDEX_LAYOUT : ROOMMATE_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
        return createHolder(parent, layout);
    }

    public CommonViewHolder createHolder(ViewGroup parent, int layout) {
        Context context = parent.getContext();
        return CommonViewHolder.create(context, parent, layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);

        if (viewType == ROOMMATE_LAYOUT) {
            // position - 1 skips the header row.
            final RoommateItem roommate = roommates.get(position - 1);
            holder
                .setText(R.id.tv_roommate_name, roommate.getName())
                .setOnClickListener(R.id.tv_roommate_operate, v -> onOperateClick(roommate, v));
        }
    }

    private void onOperateClick(RoommateItem roommate, View v) {
        detailActivity.confirmUnbind(roommate);
    }

    @Override
    public int getItemCount() {
        int count = roommates.size();
        return count == 0 ? 0 : count + 1;
    }
}
