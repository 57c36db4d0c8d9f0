/*
 * Binds each PatrolStatisticsBean into one row layout that shows the organisation, problem total,
 * patroller, reform counts, average reform time and average score. The score label depends on the
 * current task mode, and only the detail button reports clicks to the item listener.
 */
package hik.business.bbg.pephone.statistics.videotask.detail.patrol;

import android.content.Context;
import android.view.View;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;
import hik.business.bbg.pephone.statistics.videotask.TaskModeProvider;

/**
 * desc   : 巡查任务按条件查询的adpater
 */
public class PatrolConditionListAdapter extends RecyclerAdapter<PatrolStatisticsBean> {

    public PatrolConditionListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int index) {
        return R.layout.bbg_pephone_condition_patrol_item;
    }

    @Override
    protected void bindViewHolder(RecyclerViewHolder helper, final int position, final int itemType, final PatrolStatisticsBean item) {
        helper.setText(R.id.item_location_name, item.getOrgName()); // 巡查点
        helper.setText(R.id.item_issue_total_num, item.getProTotal() + "个"); // 巡查点问题总数
        helper.setText(R.id.item_patrol_person, item.getPatroller()); // 巡查执行人
        // already_reform is a format string filled with the reformed count first, then the count
        // that needs reform.
        helper.setText(R.id.item_rectification_num, mContext.getString(R.string.already_reform, item.getAlreadyReformed(), item.getNeedReform()));  // 已整改/需要整改
        helper.setText(R.id.item_rectification_efficient, item.getAveReformTime() + "天"); // 平均整改效率

        // 判断平均得分是得分还是扣分
        int taskMode = TaskModeProvider.getInstance().provideTaskMode();
        // Mode 1 labels the value as average score, and every other mode labels it as average
        // deduction. The number shown comes from the same getAveScore field in both cases.
        helper.setText(R.id.item_score_title, taskMode == 1 ? "平均得分："  : "平均扣分：" ); // 平均得分/平均扣分
        helper.setText(R.id.item_average_obtain_marks, "" + item.getAveScore());

        View detailView = helper.$(R.id.item_detail_btn);
        // The click reports the detail button view, not the whole row, along with the position
        // captured when the row was bound. It does nothing while no listener is set.
        detailView.setOnClickListener(v -> {
            if (mOnItemClickListener == null)
                return;
            mOnItemClickListener.onItemClick(detailView, position, item, itemType);
        });
    }
}
