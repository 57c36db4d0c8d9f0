/*
 * Binds organisation tree nodes from an entity search into list rows. Each title is built by
 * passing the node's name, the current search key and a match colour to
 * StringFormatUtils.formatSameStr, and the node's path description is shown below it. The key is
 * held in the adapter, and changing it redraws every row. A row click is forwarded to the listener
 * inherited from RecyclerAdapter, together with the bound node.
 */
package hik.business.bbg.pephone.statistics.search.entity;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.bean.OrgTreeNode;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerAdapter;
import hik.business.bbg.pephone.commonlib.recylerview.RecyclerViewHolder;
import hik.business.bbg.pephone.commonlib.utils.StringFormatUtils;

/**
 * Module: 巡查统计-统计分析
 * Description:巡查统计中选择实体现场  实体现场搜索结果的列表Adapter
 */
public class EntityResultListAdapter extends RecyclerAdapter<OrgTreeNode> {

    /**
     * Search text last given to setKey; it is null until then and is passed unchanged to
     * formatSameStr.
     */
    private String key;

    public EntityResultListAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * 设置搜索的字段，用于对匹配关键字变色
     */
    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.bbg_pephone_entity_result_item;
    }

    @Override
    protected void bindViewHolder(final RecyclerViewHolder holder, final int position, final int viewType, final OrgTreeNode bean) {
        CharSequence content = StringFormatUtils.formatSameStr(bean.getOrgName(), key, mContext.getResources().getColor(R.color.pephone_search_match));
        holder.setText(R.id.item_title, content);
        // The item_line view is shown for every row except position 0.
        holder.setVisibility(R.id.item_line, (position != 0));
        String contentPath = bean.getPathDes();
        // Drops one leading slash, so "/A/B" is shown as "A/B"; null or empty paths are shown
        // unchanged.
        if (!StringUtils.isEmpty(contentPath) && contentPath.startsWith("/")) {
            contentPath = contentPath.replaceFirst("/", "");
        }
        holder.setText(R.id.item_content, contentPath);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener == null) {
                return;
            }
            mOnItemClickListener.onItemClick(holder.itemView, position, bean, viewType);
        });
    }
}
