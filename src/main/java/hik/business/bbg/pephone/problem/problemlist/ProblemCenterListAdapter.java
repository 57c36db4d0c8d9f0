/*
 * Binds Problem items to rows of a problem centre list. Each bind sets the row's top margin and
 * fills in the name, score, organisation, auditor and reformer. It also reformats the evaluation
 * time and labels the row by source type, showing the task name only for task patrols. Text
 * matching the search key set through setHighLightKey is highlighted. The setter does not refresh
 * any rows, so a new key only appears on rows bound afterwards.
 */
package hik.business.bbg.pephone.problem.problemlist;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.commonlib.recylerview.BaseRecyclerViewAdapter;
import hik.business.bbg.pephone.commonlib.utils.BBGStringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @Description: 问题中心列表Adapter
 */
public class ProblemCenterListAdapter extends BaseRecyclerViewAdapter<Problem, ProblemCenterListAdapter.VH> {

    /**
     * Parses evaluation times in the server pattern; appFormat then writes the same instant
     * without seconds, turning yyyy/MM/dd HH:mm:ss into yyyy/MM/dd HH:mm.
     */
    private SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat appFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);

    /**
     * Search keyword to highlight; an empty string turns highlighting off.
     */
    private String mHighLightKey = "";

    ProblemCenterListAdapter(Context context) {
        super(context);
    }

    public void setHighLightKey(String highLightKey) {
        mHighLightKey = highLightKey;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pephone_detail_item_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Only RecyclerView.LayoutParams carry margins here. The first row gets a 12dp top gap,
        // and every other row is reset to 0 so that a recycled first-row view does not keep the
        // gap.
        if (holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == 0) {
                layoutParams.setMargins(0, SizeUtils.dp2px(12), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            holder.itemView.setLayoutParams(layoutParams);
        }
        Problem problem = getItem(position);

        holder.tvName.setText(problem.getEvaluateItem());
        // The score string is parsed as HTML, so any markup in the resource is rendered as
        // styling.
        holder.tvScore.setText(Html.fromHtml(mContext.getString(R.string.pephone_detail_list_score, problem.getScore())));
        holder.tvLeftTop.setText(mContext.getString(R.string.pephone_problemcenter_list_entityname, PephoneGlobalConfig.REPLACEABLE_ENTITY, problem.getOrgName()));
        // A null auditor becomes "" so that the row does not show the text "null".
        holder.tvLeftBottom.setText(mContext.getString(R.string.pephone_detail_list_checker, problem.getAuditorName() == null ? "" : problem.getAuditorName()));
        holder.tvRightTop.setText(mContext.getString(R.string.pephone_detail_list_reformer, problem.getReformerName()));

        BBGStringUtil.autoSplitTextAndPost(holder.tvLeftTop);
        BBGStringUtil.autoSplitTextAndPost(holder.tvLeftBottom);

        // 高亮搜索关键字
        if (!TextUtils.isEmpty(mHighLightKey)) {
            // The organisation and reformer fields are highlighted only when their raw values
            // contain the key.
            if (problem.getOrgName().contains(mHighLightKey)) {
                BBGStringUtil.highLight(holder.tvLeftTop, mHighLightKey);
            }
            if (problem.getReformerName().contains(mHighLightKey)) {
                BBGStringUtil.highLight(holder.tvRightTop, mHighLightKey);
            }
            BBGStringUtil.highLight(holder.tvSubName, mHighLightKey);
        }

        // 日期格式转换
        String date;
        try {
            // On success the seconds are dropped; on ParseException the raw server string is shown
            // unchanged.
            date = appFormat.format(serverFormat.parse(problem.getEvaluateTime()));
        } catch (ParseException e) {
            date = problem.getEvaluateTime();
            e.printStackTrace();
        }
        holder.tvRightBottom.setText(mContext.getString(R.string.pephone_detail_list_time, date));

        // Only the two task patrol types show tvSubName. They set it to the task name and
        // highlight it again, because setText replaces any earlier highlighting.
        switch (problem.getSourceType()) {
            case "picturePatrol":
                holder.tvPatrolType.setText(R.string.pephone_image);
                holder.tvSubName.setVisibility(View.GONE);
                break;
            case "videoPatrol":
                holder.tvPatrolType.setText(R.string.pephone_video);
                holder.tvSubName.setVisibility(View.GONE);
                break;
            case "spotPatrol":
                holder.tvPatrolType.setText(R.string.pephone_offline);
                holder.tvSubName.setVisibility(View.GONE);
                break;
            case "pictureTaskPatrol":
                holder.tvPatrolType.setText(R.string.pephone_imagetask);
                holder.tvSubName.setVisibility(View.VISIBLE);
                holder.tvSubName.setText(problem.getTaskName());
                if (!TextUtils.isEmpty(mHighLightKey)) {
                    BBGStringUtil.highLight(holder.tvSubName, mHighLightKey);
                }
                break;
            case "videoTaskPatrol":
                holder.tvPatrolType.setText(R.string.pephone_videotask);
                holder.tvSubName.setVisibility(View.VISIBLE);
                holder.tvSubName.setText(problem.getTaskName());
                if (!TextUtils.isEmpty(mHighLightKey)) {
                    BBGStringUtil.highLight(holder.tvSubName, mHighLightKey);
                }
                break;
            default:
                break;
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSubName;
        TextView tvPatrolType;
        TextView tvScore;
        TextView tvLeftTop;
        TextView tvLeftBottom;
        TextView tvRightTop;
        TextView tvRightBottom;

        VH(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvSubName = itemView.findViewById(R.id.tvSubName);
            tvPatrolType = itemView.findViewById(R.id.tvType);
            // tvState is hidden once, when the holder is created, and is never bound, so it stays
            // hidden through every rebind.
            itemView.findViewById(R.id.tvState).setVisibility(View.GONE);
            tvScore = itemView.findViewById(R.id.tvScore);
            tvLeftTop = itemView.findViewById(R.id.tvLeftTop);
            tvLeftBottom = itemView.findViewById(R.id.tvLeftBottom);
            tvRightTop = itemView.findViewById(R.id.tvRightTop);
            tvRightBottom = itemView.findViewById(R.id.tvRightBottom);
        }
    }
}
