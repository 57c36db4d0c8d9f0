/*
 * Binds one PatrolStatisticsBean per row of the video statistics detail list into the item layout,
 * adding a unit suffix to most counts. Taps on a row's detail button go to the adapter's item
 * click listener, which the fragment in this package sets to itself.
 */
package hik.business.bbg.pephone.statistics.video.detail;

import android.content.Context;
import android.view.View;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;

public class VideoStatisticsDetailAdapter extends RecyclerAdapter<PatrolStatisticsBean> {
    public VideoStatisticsDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        // Every row uses the same layout whatever the viewType.
        return R.layout.bbg_pephone_item_video_statistics_detail;
    }

    @Override
    protected void bindViewHolder(RecyclerViewHolder holder, int position, int viewType, final PatrolStatisticsBean statisticsBean) {
        holder.setText(R.id.item_location_name, statisticsBean.getOrgName());
        // 问题个数
        holder.setText(R.id.item_issue_num, statisticsBean.getProTotal() + "个");
        // 巡查人数与次数
        holder.setText(R.id.item_patrol_person_num, statisticsBean.getPatrollerNum() + "人");
        holder.setText(R.id.item_patrol_num, statisticsBean.getPatrolNum() + "次");
        // The average deducted score is shown as the bean returns it, with no unit suffix.
        holder.setText(R.id.item_average_deduct_marks, statisticsBean.getAveLoseScore());
        int alreadyReformed = statisticsBean.getAlreadyReformed();
        int needReform = statisticsBean.getNeedReform();
        // Shown as reformed over needing reform, for example 3 reformed and 5 needing reform gives
        // "3/5个".
        holder.setText(R.id.item_rectification_num, alreadyReformed + "/" + needReform + "个");
        holder.setText(R.id.item_rectification_efficient, statisticsBean.getAveReformTime() + "天");

        // 查看清单
        final View detailView = holder.$(R.id.item_detail_btn);
        // The listener is read when the click happens, not at bind time, so one set after binding
        // still gets clicks; with none set the click is dropped.
        detailView.setOnClickListener(view -> {
            if (mOnItemClickListener == null) {
                return;
            }
            // Position, bean and viewType are the values captured when this row was bound.
            mOnItemClickListener.onItemClick(detailView, position, statisticsBean, viewType);
        });
    }
}
