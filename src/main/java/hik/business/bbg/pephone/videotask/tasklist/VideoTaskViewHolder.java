/*
 * Holds the text views of one video-task row, looked up once when the row is inflated. The adapter
 * can then fill name, date, state, percent, remaining time and the finished, in-progress and
 * not-started counts without searching the row again.
 */
package hik.business.bbg.pephone.videotask.tasklist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.pephone.R;

class VideoTaskViewHolder extends RecyclerView.ViewHolder
{

    TextView tvName;
    TextView tvDate;
    TextView tvState;
    TextView tvPercent;
    TextView tvTimeRemaining;
    TextView tvFinishCount;
    TextView tvIngCount;
    TextView tvNotStartedCount;

    /**
     * Any of these ids missing from the row layout leaves its field null.
     */
    VideoTaskViewHolder(View itemView)
    {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvDate = itemView.findViewById(R.id.tvDate);
        tvState = itemView.findViewById(R.id.tvState);
        tvPercent = itemView.findViewById(R.id.tvPercent);
        tvTimeRemaining = itemView.findViewById(R.id.tvTimeRemaining);
        tvFinishCount = itemView.findViewById(R.id.tvFinishCount);
        tvIngCount = itemView.findViewById(R.id.tvIngCount);
        tvNotStartedCount = itemView.findViewById(R.id.tvNotStartedCount);
    }
}
