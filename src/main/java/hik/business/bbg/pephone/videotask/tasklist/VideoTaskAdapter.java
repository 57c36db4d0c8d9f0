/*
 * Binds task-list entries to rows inflated from the video task item layout. Each row gets the
 * name, start date, percentage, remaining time, the three progress counts and a status badge. Only
 * the first row gets a top margin, and the status value sets both the badge text and its
 * background drawable.
 */
package hik.business.bbg.pephone.videotask.tasklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.videotask.enums.VideoTaskStatus;

class VideoTaskAdapter extends BaseRecyclerViewAdapter<VideoTaskListBean, VideoTaskViewHolder> {


    VideoTaskAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VideoTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params and
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_videotask_item, parent, false);
        return new VideoTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoTaskViewHolder holder, int position) {
        if (holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Rows are recycled, so the else branch must reset the margin; without it, a holder
            // that once showed position 0 would keep its 12dp top gap further down the list.
            if (position == 0) {
                lp.setMargins(0, SizeUtils.dp2px(12), 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            holder.itemView.setLayoutParams(lp);
        }
        VideoTaskListBean taskListBean = getItem(position);
        holder.tvName.setText(taskListBean.getTaskName());
        holder.tvDate.setText(taskListBean.getStartDate());
        // The percent is shown as the value followed by a percent sign, so 75 becomes "75%".
        holder.tvPercent.setText(taskListBean.getPercent() + "%");
        holder.tvTimeRemaining.setText(taskListBean.getTimeRemain());
        holder.tvFinishCount.setText(String.valueOf(taskListBean.getCompleteNum()));
        holder.tvIngCount.setText(String.valueOf(taskListBean.getProgressNum()));
        holder.tvNotStartedCount.setText(String.valueOf(taskListBean.getUnStartNum()));
        switch (taskListBean.getStatus()) {
            case VideoTaskStatus.ING:
                holder.tvState.setText("进行中");
                holder.tvState.setBackgroundResource(R.drawable.pephone_videotask_bg_state_ing);
                break;
            case VideoTaskStatus.FINISH:
                holder.tvState.setText("已完成");
                holder.tvState.setBackgroundResource(R.drawable.pephone_videotask_bg_state_finish);
                break;
            // OVERTIME shares the default branch, so any status other than ING or FINISH is shown
            // as expired with the notstarted background.
            case VideoTaskStatus.OVERTIME:
            default:
                holder.tvState.setText("已过期");
                holder.tvState.setBackgroundResource(R.drawable.pephone_videotask_bg_state_notstarted);
                break;
        }


    }
}
