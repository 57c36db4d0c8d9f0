/*
 * Binds SubTaskListBean items to rows that show a name, a circular progress bar and a state label,
 * and refreshes one row in place when new progress arrives. update finds the row by uuid, writes
 * percent and status into that bean and notifies only that position. onBindViewHolder then works
 * out the bar colour, the progress value and the label from those two fields.
 */
package hik.business.bbg.pephone.task.subtask;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.PatrolConstants;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.SubTaskListBean;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.widget.loading.CircleProgressBar;

class SubTaskAdapter extends BaseRecyclerViewAdapter<SubTaskListBean, SubTaskAdapter.ViewHolder> {

  SubTaskAdapter(Context context) {
    super(context);
  }

  /**
   * Stops at the first bean whose uuid matches. An empty uuid skips every row, and an unknown uuid
   * leaves the list unchanged.
   */
  public void update(String uuid, int percent, int status) {
    for (int i = 0; i < getItemCount(); i++) {
      SubTaskListBean bean = getItem(i);
      if (TextUtils.isEmpty(uuid) || bean == null) {
        continue;
      }
      if (bean.getUuid().equals(uuid)) {
        bean.setPercent(percent);
        bean.setStatus(status);
        notifyItemChanged(i);
        break;
      }
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(mContext)
        .inflate(R.layout.bbg_pephone_sub_task_list_item, parent, false));
  }

  @Override
  public void onBindViewHolder(SubTaskAdapter.ViewHolder h, int pos) {
    SubTaskListBean bean = mDataList.get(pos);
    if (bean == null) {
      return;
    }
    h.tvName.setText(bean.getName());
    float percent = bean.getPercent();
    // Only exactly 100 counts as finished: it sets the finish label and the finish colour at both
    // ends of the bar. Any other value uses the in-progress colour, and its label stays hidden
    // unless the status is not-started.
    if (percent == 100) {
      h.tvState.setText(R.string.bbg_pephone_task_finish);
      h.circleProgressBar
          .setProgressStartColor(
              ContextCompat.getColor(mContext, R.color.bbg_pephone_color_task_finish));
      h.circleProgressBar
          .setProgressEndColor(
              ContextCompat.getColor(mContext, R.color.bbg_pephone_color_task_finish));
    } else {
      h.circleProgressBar
          .setProgressStartColor(
              ContextCompat.getColor(mContext, R.color.bbg_pephone_color_task_doing));
      h.circleProgressBar
          .setProgressEndColor(
              ContextCompat.getColor(mContext, R.color.bbg_pephone_color_task_doing));
    }
    // Fractional progress is truncated before drawing, so 99.9 is drawn as 99.
    h.circleProgressBar.setProgress((int) percent);
    // This runs after the finish branch, so a not-started status replaces the finished text even
    // when percent is 100.
    if (bean.getStatus() == PatrolConstants.STATUS_SUB_TASK_LIST_NOT_START) {
      h.tvState.setText(R.string.bbg_pephone_task_not_start);
    }
    // 已完成或未开始时显示状态文字
    boolean isNotStart = percent == 100 || bean.getStatus() == PatrolConstants.STATUS_SUB_TASK_LIST_NOT_START;
    // The label is visible only when finished or not started. Otherwise it is gone, and any text
    // left over from a recycled row stays hidden.
    h.tvState.setVisibility(isNotStart ? View.VISIBLE : View.GONE);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    CircleProgressBar circleProgressBar;
    TextView tvName;
    TextView tvState;
    ImageView ivOverDate;

    public ViewHolder(View view) {
      super(view);
      circleProgressBar = view.findViewById(R.id.circleProgressBar);
      tvName = view.findViewById(R.id.tvName);
      // The state label uses the view id tvNotStart, even though it also shows the finished text.
      tvState = view.findViewById(R.id.tvNotStart);
      ivOverDate = view.findViewById(R.id.ivOverDate);
    }
  }
}
