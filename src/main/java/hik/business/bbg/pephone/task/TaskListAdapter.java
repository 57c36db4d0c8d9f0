/*
 * Binds each task to a row: its name, its creation time formatted with SERVER_DATE_FORMAT, and a
 * circular progress bar coloured as done or in progress. Overdue tasks hide the progress block and
 * show an overdue icon instead. The first row gets a 10dp top margin and every other row has its
 * margins reset, because recycled views keep the layout params of whatever position they last
 * showed. Data comes from the base adapter's mDataList, which TaskFragment fills through reset and
 * addAll.
 */
package hik.business.bbg.pephone.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.TaskListBean;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.DateUtils;
import hik.business.bbg.pephone.commonlib.widget.loading.CircleProgressBar;

class TaskListAdapter extends BaseRecyclerViewAdapter<TaskListBean, TaskListAdapter.ViewHolder> {
    /**
     * Pattern passed to DateUtils.formatTime for creation times; TaskFragment reuses it for the
     * sub-task screen's subtitle.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Converted from dp once, when the class is first loaded.
     */
    private final static int DP_10_TO_PX = ConvertUtils.dp2px(10);//最上面一条的margintop

    public TaskListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false creates RecyclerView layout params from
        // the parent, which onBindViewHolder later casts.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bbg_pephone_tastlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaskListBean data = mDataList.get(position);
        // A null entry is skipped without binding, so the holder keeps whatever it last displayed.
        if (data == null) {
            return;
        }
        holder.tvName.setText(data.getName());
        // Only a whole 100 gets the finished look.
        int finishPercent = data.getPercent();
        if (finishPercent == 100) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.circleProgressBar.setProgressStartColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_color_task_finish));
            holder.circleProgressBar.setProgressEndColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_color_task_finish));
        } else {
            holder.tvState.setVisibility(View.GONE);
            holder.circleProgressBar.setProgressStartColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_color_task_doing));
            holder.circleProgressBar.setProgressEndColor(ContextCompat.getColor(mContext, R.color.bbg_pephone_color_task_doing));
        }
        // The progress bar gets the raw percent whatever its colour; for example, 99 draws almost
        // full in the in-progress colour with no finished label.
        holder.circleProgressBar.setProgress(finishPercent);
        holder.tvTime.setText(DateUtils.formatTime(data.getCreateTime(), SERVER_DATE_FORMAT));
        // For overdue tasks the progress block becomes INVISIBLE rather than GONE, so it still
        // takes up its space in the row.
        if (data.getStatus() == PatrolConstants.STATUS_MAIN_TASK_LIST_OVERTIME) {//过期
            holder.rlProgress.setVisibility(View.INVISIBLE);
            holder.ivOverDate.setVisibility(View.VISIBLE);
        } else {
            holder.rlProgress.setVisibility(View.VISIBLE);
            holder.ivOverDate.setVisibility(View.GONE);
        }

        //最上面一条marginTop
        if (position == 0) {
            ((RecyclerView.LayoutParams) holder.root.getLayoutParams()).setMargins(0, DP_10_TO_PX, 0, 0);
        } else {
            ((RecyclerView.LayoutParams) holder.root.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Holds the row's views, looked up once for each inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleProgressBar circleProgressBar;
        TextView tvName;
        TextView tvTime;
        ImageView ivOverDate;
        View root;
        TextView tvState;
        View rlProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            circleProgressBar = itemView.findViewById(R.id.circleProgressBar);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivOverDate = itemView.findViewById(R.id.ivOverDate);
            root = itemView.findViewById(R.id.root);
            tvState=itemView.findViewById(R.id.tvState);
            rlProgress=itemView.findViewById(R.id.rlProgress);
        }
    }
}
