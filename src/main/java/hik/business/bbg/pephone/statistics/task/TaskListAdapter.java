/*
 * Binds task beans to list rows. Each row shows the task name, with the current search key
 * highlighted in the match color, and a status label. Status 0, 1 and 2 map to "in progress",
 * "finished" and "expired", each with its own background. Any other value leaves the label as it
 * was. A row becomes clickable only if a listener was set when the row was bound.
 */
package hik.business.bbg.pephone.statistics.task;

import android.content.Context;
import android.widget.TextView;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;
import hik.business.bbg.pephone.commonlib.utils.StringFormatUtils;

/**
 * message:巡检计划搜索结果列表adapter
 */

public class TaskListAdapter extends RecyclerAdapter<StatisticsTaskBean> {


    private String searchKey;

    public TaskListAdapter(Context context) {
        super(context);
    }

    public void setSearchKey(String searchKey) {
        // Redrawing every row applies the new highlight to rows that are already visible.
        this.searchKey = searchKey;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_task_list_item;
    }

    @Override
    protected void bindViewHolder(RecyclerViewHolder viewHolder, int type, int count, final StatisticsTaskBean bean) {
        String mTaskName = bean.getName();
        // The highlight comes from whatever searchKey holds at bind time, which is null until
        // setSearchKey is called.
        CharSequence matchText = StringFormatUtils.formatSameStr(mTaskName, searchKey, mContext.getResources().getColor(R.color.pephone_search_match));
        viewHolder.setText(R.id.item_task_name, matchText);
        int state = bean.getTaskStatus();
        TextView stateView = viewHolder.$(R.id.item_task_state);
        switch (state) {
            case 0:
                stateView.setText("进行中");
                stateView.setBackgroundResource(R.drawable.bbg_pephone_task_status_processing);
                break;
            case 1:
                stateView.setText("已完成");
                stateView.setBackgroundResource(R.drawable.bbg_pephone_task_status_finish);
                break;
            case 2:
                stateView.setText("已过期");
                stateView.setBackgroundResource(R.drawable.bbg_pephone_task_status_out);
                break;
            default:
                break;
        }
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (mOnItemClickListener == null) {
            return;
        }
        // The bound type and count go into the listener's position and last arguments, while the
        // bean carries the task itself.
        viewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(viewHolder.itemView, type, bean, count));
    }
}
