/*
 * Adapter that binds each PatrolStatisticsBean into one row layout, turning counts and rates into
 * labelled strings with units. Taps on the row's detail button are passed to the listener stored
 * in the base adapter.
 */
package hik.business.bbg.pephone.statistics.timing.detail;

import android.content.Context;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;

public class TimingStatisticsDetailListAdapter
    extends RecyclerAdapter<PatrolStatisticsBean> {

    public TimingStatisticsDetailListAdapter(
        Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_item_timing_statistics_detail;
    }

    /**
     * Every field is set on each bind, so a recycled row never keeps text from an earlier item.
     */
    @Override
    protected void bindViewHolder(RecyclerViewHolder holder, int position,
                                  int viewType, PatrolStatisticsBean data) {
        //区域编号区域名称
        holder.setText(R.id.item_location_name, data.getOrgName());

        //扣分率
        holder.setText(R.id.item_no_pass_rate, data.getNoPassRate() + "%");

        // 不合规图片数 (扣分抓拍数/巡查抓拍数)
        int noPassNum = data.getNoPassPicNum();
        int checkNum = data.getReadPictureNum();
        // Non-passing pictures over pictures read, e.g. 3 and 40 give "(3/40)".
        holder.setText(R.id.item_pass_num, "(" + noPassNum + "/" + checkNum + ")");

        //巡查人次
        holder.setText(R.id.item_patrol_person_num, data.getPatrollerNum() + "人");

        //均分扣分
        holder.setText(R.id.item_average_deduct_marks, data.getAveLoseScore() + "分");

        //整改成功率  rectification_num/need_reform_num
        int reformNum = data.getAlreadyReformed();
        int needReformNum = data.getNeedReform();
        // Reformed over needing reform, e.g. 5 and 8 give "5/8个".
        holder.setText(R.id.item_rectification_num, reformNum + "/" + needReformNum
            + "个");

        //整改耗时
        holder.setText(R.id.item_rectification_efficient, data.getAveReformTime()
            + "天");

        // Only the detail button reports clicks, not the whole row.
        holder.$(R.id.item_detail_btn)
            .setOnClickListener(view -> {
                // The listener is read when the click happens, so it can be set after rows are
                // bound; with none set the tap is ignored.
                if (mOnItemClickListener == null) return;
                mOnItemClickListener.onItemClick(view, position, data,
                    viewType);
            });
    }
}
