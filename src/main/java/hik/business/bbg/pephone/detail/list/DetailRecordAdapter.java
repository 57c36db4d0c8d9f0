/*
 * Binds patrol detail records to rows of a RecyclerView list. Each row shows the organisation
 * name, with the search key highlighted when one is set, and a score, then fills the type label,
 * status, sub-name and four corner text fields according to the record's patrol type. Server
 * timestamps are reformatted for display, and the first row alone gets a 12dp top margin.
 */
package hik.business.bbg.pephone.detail.list;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;
import hik.business.bbg.pephone.detail.enums.PatrolType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class DetailRecordAdapter extends BaseRecyclerViewAdapter<DetailRecordListBean, DetailRecordAdapter.VH> {

    /**
     * SimpleDateFormat is not thread-safe, so these shared instances must only be used from the
     * thread that binds rows.
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Display format uses slashes and minute precision, so seconds from the server are dropped.
     */
    private SimpleDateFormat appFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);

    /**
     * Search key to highlight in organisation names; an empty key turns highlighting off.
     */
    private String mHighLightKey = "";

    DetailRecordAdapter(Context context) {
        super(context);
    }

    /**
     * Takes effect for rows bound afterwards; rows already on screen keep their old highlight
     * until they are rebound.
     */
    public void setHighLightKey(String highLightKey) {
        this.mHighLightKey = highLightKey;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_detail_item_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Margins are only adjusted when the row's layout params are RecyclerView.LayoutParams;
        // any other params are left alone.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) lp;
            // only the first item gets a top margin
            if (position == 0) {
                params.setMargins(0, SizeUtils.dp2px(12), 0, 0);
            } else {
                // Resetting is needed because holders are recycled: a holder that once showed row
                // 0 would otherwise keep its 12dp margin at other positions.
                params.setMargins(0, 0, 0, 0);
            }

            // Setting the params again makes the view request a new layout with the changed
            // margins.
            holder.itemView.setLayoutParams(params);
        }

        DetailRecordListBean item = getItem(position);

        holder.tvName.setText(item.getOrgName());

        if (!TextUtils.isEmpty(mHighLightKey)) {
            // Runs after setText so the highlight applies to the name just set.
            BBGStringUtil.highLight(holder.tvName, mHighLightKey);
        }

        // The score string resource is formatted with the score and parsed as HTML, so markup in
        // it renders as styled text.
        holder.tvScore.setText(Html.fromHtml(mContext.getString(R.string.pephone_detail_list_score, item.getScore())));

        // With no patrol type the row gets only name and score; every other field keeps whatever a
        // recycled holder showed before.
        if (item.getPatrolType() == null) {
            return;
        }
        // There is no default case: an unknown or empty type leaves the type-specific views as
        // they were, as the null case above does.
        switch (item.getPatrolType()) {
            case PatrolType.VideoPatrol:
                holder.tvScore.setVisibility(View.VISIBLE);
                holder.tvPatrolType.setText(R.string.pephone_video);
                holder.tvSubName.setVisibility(View.GONE);
                holder.tvState.setVisibility(View.GONE);
                holder.tvLeftTop.setText(mContext.getString(R.string.pephone_detail_list_patrolitem, item.getItemName()));
                holder.tvLeftBottom.setText(mContext.getString(R.string.pephone_detail_list_checker, item.getPatrolUserName()));
                holder.tvRightTop.setText(mContext.getString(R.string.pephone_detail_list_reformer, item.getReformUserName()));
                holder.tvRightBottom.setText(mContext.getString(R.string.pephone_detail_list_time, formatTime(item.getPatrolTime())));
                break;
            case PatrolType.SpotPatrol:
                holder.tvScore.setVisibility(View.VISIBLE);
                holder.tvPatrolType.setText(R.string.pephone_offline);
                holder.tvSubName.setVisibility(View.GONE);
                holder.tvState.setVisibility(View.GONE);
                holder.tvLeftTop.setText(mContext.getString(R.string.pephone_detail_list_patrolitem, item.getItemName()));
                holder.tvLeftBottom.setText(mContext.getString(R.string.pephone_detail_list_checker, item.getPatrolUserName()));
                holder.tvRightTop.setText(mContext.getString(R.string.pephone_detail_list_reformer, item.getReformUserName()));
                holder.tvRightBottom.setText(mContext.getString(R.string.pephone_detail_list_time, formatTime(item.getPatrolTime())));
                break;
            // Picture and video task rows show a status and the task name, count problems instead
            // of naming one item, and use the submit time instead of the patrol time.
            case PatrolType.PictureTaskPatrol:
                holder.tvScore.setVisibility(View.VISIBLE);
                holder.tvPatrolType.setText(R.string.pephone_imagetask);
                holder.tvSubName.setVisibility(View.VISIBLE);
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(item.getTaskStatus());
                holder.tvSubName.setText(item.getTaskName());
                holder.tvLeftTop.setText(mContext.getString(R.string.pephone_detail_list_count_problem_total, item.getProblemNum()));
                holder.tvLeftBottom.setText(mContext.getString(R.string.pephone_detail_list_checker, item.getPatrolUserName()));
                holder.tvRightTop.setText(mContext.getString(R.string.pephone_detail_list_count_problem_need_reformation, item.getNeedReformNum()));
                holder.tvRightBottom.setText(mContext.getString(R.string.pephone_detail_list_submit_time, formatTime(item.getSubmitTime())));
                break;
            case PatrolType.VideoTaskPatrol:
                holder.tvScore.setVisibility(View.VISIBLE);
                holder.tvPatrolType.setText(R.string.pephone_videotask);
                holder.tvSubName.setVisibility(View.VISIBLE);
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(item.getTaskStatus());
                holder.tvSubName.setText(item.getTaskName());
                holder.tvLeftTop.setText(mContext.getString(R.string.pephone_detail_list_count_problem_total, item.getProblemNum()));
                holder.tvLeftBottom.setText(mContext.getString(R.string.pephone_detail_list_checker, item.getPatrolUserName()));
                holder.tvRightTop.setText(mContext.getString(R.string.pephone_detail_list_count_problem_need_reformation, item.getNeedReformNum()));
                holder.tvRightBottom.setText(mContext.getString(R.string.pephone_detail_list_submit_time, formatTime(item.getSubmitTime())));
                break;
            // INVISIBLE hides the score but keeps its space, unlike GONE, so the row layout does
            // not shift.
            case PatrolType.PicturePatrol:
                holder.tvScore.setVisibility(View.INVISIBLE);
                holder.tvPatrolType.setText(R.string.pephone_image);
                holder.tvSubName.setVisibility(View.GONE);
                holder.tvState.setVisibility(View.GONE);
                holder.tvLeftTop.setText(mContext.getString(R.string.pephone_detail_list_count_picture_browsed, item.getPreviewCount()));
                holder.tvLeftBottom.setText(mContext.getString(R.string.pephone_detail_list_checker, item.getPatrolUserName()));
                holder.tvRightTop.setText(mContext.getString(R.string.pephone_detail_list_count_picture_not_pass, item.getEvaluateCount()));
                holder.tvRightBottom.setText(mContext.getString(R.string.pephone_detail_list_time, formatTime(item.getPatrolTime())));
                break;
        }
    }

    /**
     * Converts server time text in "yyyy-MM-dd HH:mm:ss" form to "yyyy/MM/dd HH:mm", dropping the
     * seconds; text that fails to parse is returned unchanged.
     */
    private String formatTime(String time) {
        try {
            return appFormat.format(serverFormat.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Caches the nine text views of one row so that binding avoids repeated findViewById lookups.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvSubName;
        TextView tvPatrolType;
        TextView tvState;
        TextView tvScore;
        TextView tvLeftTop;
        TextView tvLeftBottom;
        TextView tvRightTop;
        TextView tvRightBottom;

        VH(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvSubName = itemView.findViewById(R.id.tvSubName);
            // The patrol type label is the view with id tvType.
            tvPatrolType = itemView.findViewById(R.id.tvType);
            tvState = itemView.findViewById(R.id.tvState);
            tvScore = itemView.findViewById(R.id.tvScore);
            tvLeftTop = itemView.findViewById(R.id.tvLeftTop);
            tvLeftBottom = itemView.findViewById(R.id.tvLeftBottom);
            tvRightTop = itemView.findViewById(R.id.tvRightTop);
            tvRightBottom = itemView.findViewById(R.id.tvRightBottom);
        }
    }

}
