/*
 * Binds patroller search results into rows. Each name is shown through
 * StringFormatUtils.formatSameStr with the current key and the search match colour, and row clicks
 * are forwarded to the listener inherited from RecyclerAdapter.
 */
package hik.business.bbg.pephone.statistics.search.patroller;

import android.content.Context;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.SearchPatrollerBean;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;
import hik.business.bbg.pephone.commonlib.utils.StringFormatUtils;

/**
 * Module: 巡查统计-历史巡查结果
 * Description: 选择巡查员搜索结果的RecyclerAdapter
 */
public class PatrollerResultListAdapter extends RecyclerAdapter<SearchPatrollerBean> {

    private String key;

    public PatrollerResultListAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Stores the key and redraws every row, so titles are reformatted against it; the patroller
     * fragment passes an empty key after each load.
     */
    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_patroller_search_item;
    }

    @Override
    protected void bindViewHolder(final RecyclerViewHolder holder, final int position, final int viewType, final SearchPatrollerBean bean) {
        CharSequence content = StringFormatUtils.formatSameStr(bean.getName(), key, mContext.getResources().getColor(R.color.pephone_search_match));

        holder.setText(R.id.item_patroller, content);
        // The listener is read at click time, so one registered after binding still receives
        // clicks, while the position and bean are the ones captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.itemView, position, bean, viewType);
            }
        });
    }
}
