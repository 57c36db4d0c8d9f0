/*
 * Binds each StatisticsTaskMode to one row that shows its name, and forwards a tap on the whole
 * row to the item click listener with the row's position, item and view type.
 */
package hik.business.bbg.pephone.statistics.image.modal;

import android.content.Context;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.StatisticsTaskMode;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;

public class ConditionListAdapter extends RecyclerAdapter<StatisticsTaskMode> {

    public ConditionListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_screen_condition_item;
    }

    @Override
    protected void bindViewHolder(final RecyclerViewHolder holder, final int position, final int viewType, final StatisticsTaskMode item) {
        holder.setText(R.id.item_condition, item.getName());
        // The listener is read when the tap happens, so a listener set after binding still gets
        // clicks; with none set, the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if(null == mOnItemClickListener) {
                return;
            }
            mOnItemClickListener.onItemClick(holder.itemView, position, item, viewType);
        });
    }
}
