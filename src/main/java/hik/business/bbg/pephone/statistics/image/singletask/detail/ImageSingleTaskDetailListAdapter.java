/*
 * Binds each PatrolStatisticsBean to one row showing the organization name, the problem total, the
 * average lost score, the reformed-versus-needed counts and the average reform time. Only taps on
 * the row's detail button are forwarded to the item click listener.
 */
package hik.business.bbg.pephone.statistics.image.singletask.detail;

import android.content.Context;
import android.view.View;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;

/*
 * @Description: 单组织适配器
 */
public class ImageSingleTaskDetailListAdapter extends RecyclerAdapter<PatrolStatisticsBean> {
    public ImageSingleTaskDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_image_single_task_item;
    }

    @Override
    protected void bindViewHolder(final RecyclerViewHolder holder, final int position, final int viewType, final PatrolStatisticsBean item) {
        holder.setText(R.id.item_location_name, item.getOrgName());
        // Counts get the 个 suffix, and the reform time gets the 天 (day) suffix.
        holder.setText(R.id.item_issue_total_num, item.getProTotal() + "个");
        holder.setText(R.id.item_average_obtain_marks, item.getAveLoseScore());
        holder.setText(R.id.item_rectification_num,
                mContext.getString(R.string.already_reform, item.getAlreadyReformed(), item.getNeedReform()));
        holder.setText(R.id.item_rectification_efficient, item.getAveReformTime() + "天");
        View detail = holder.$(R.id.item_detail_btn);
        detail.setOnClickListener(v -> {
            if (null == mOnItemClickListener) {
                return;
            }
            // The button itself, not the whole row, is passed as the clicked view.
            mOnItemClickListener.onItemClick(detail, position, item, viewType);
        });
    }
}
