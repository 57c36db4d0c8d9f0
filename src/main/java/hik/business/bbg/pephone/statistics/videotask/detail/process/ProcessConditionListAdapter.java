/*
 * Binds each PatrolStatisticsBean to one row of the process-condition list. Each row shows a
 * patroller's patrol rate, finished, in-progress and not-started counts, items needing patrol,
 * issue total, rectification progress and average rectification time. The patroller name is
 * highlighted where it matches the current search key.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.process;

import android.content.Context;
import android.widget.TextView;

import hik.business.bbg.pephone.PephoneGlobalConfig;
import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;
import hik.business.bbg.pephone.commonlib.utils.StringFormatUtils;

public class ProcessConditionListAdapter extends RecyclerAdapter<PatrolStatisticsBean> {

    private String matchKey;

    public ProcessConditionListAdapter(Context context) {
        super(context);
    }

    /**
     * Rebinds every row so the highlight follows the new key.
     */
    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_condition_process_item;
    }

    @Override
    protected void bindViewHolder(RecyclerViewHolder holder, int position, int viewType,
                                  PatrolStatisticsBean data) {
        // formatSameStr colours the parts of the name that match matchKey with the search-match
        // colour; matchKey stays null until setMatchKey is called.
        CharSequence patrollerName = StringFormatUtils.formatSameStr(data.getPatroller(), matchKey,
                mContext.getResources().getColor(R.color.pephone_search_match));
        TextView title = holder.$(R.id.tv_entity_title);
        // The title is rebuilt for every row around the configurable entity term from
        // PephoneGlobalConfig.
        title.setText("需巡查" + PephoneGlobalConfig.REPLACEABLE_ENTITY + "数");
        holder.setText(R.id.item_person_name, patrollerName);
        holder.setText(R.id.item_issue_total_num,data.getPatrolRate() + "%");
        holder.setText(R.id.finish_num, String.valueOf(data.getAlreadyPatrolled()));
        holder.setText(R.id.process_num, String.valueOf(data.getPatrolling()));
        holder.setText(R.id.un_start_num, data.getNonPatrol() + "");
        holder.setText(R.id.item_patrol_entity_name, data.getNeedPatrol() + "个");
        holder.setText(R.id.item_total_issue_num, data.getProTotal() + "个");
        // Fills the already_reform resource with the reformed count first and the count still
        // needing reform second.
        holder.setText(R.id.item_rectification_num, mContext.getString(R.string.already_reform,data.getAlreadyReformed(),data.getNeedReform()));
        holder.setText(R.id.item_rectification_efficient, data.getAveReformTime() + "天");
    }
}
