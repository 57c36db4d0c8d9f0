package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.adapter.viewholder.BacklogViewHolder;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 待办列表
 * </pre>
 */
public class BacklogListAdapter extends BaseQuickAdapter<TodoListResponse.ListBean, BaseViewHolder> {
    public BacklogListAdapter(int layoutResId, @Nullable List<TodoListResponse.ListBean> data) {
        super(layoutResId, data);
    }

    // Rows are bound through the BacklogViewHolder fields, so the holder is made as one.
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BacklogViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodoListResponse.ListBean item) {
        BacklogViewHolder holder = (BacklogViewHolder)helper;
        bindBacklogItem(holder, item);
    }

    protected void bindBacklogItem(BacklogViewHolder holder, TodoListResponse.ListBean item) {
        // Holds the non-empty values of the extend JSON, in field order.
        List<String> ext = new ArrayList<>();
        JSONObject jsonObject;

        try {
            // OrderedField keeps keys in their JSON order, so the first three labels follow the
            // order the fields arrive in.
            jsonObject = JSONObject.parseObject(item.getExtendJson(), Feature.OrderedField);
            for (String rec : jsonObject.keySet()) {
                // Only an empty string is filtered out; numbers and other non-string values always
                // pass and are shown through String.valueOf.
                if (jsonObject.get(rec) != null && !"".equals(jsonObject.get(rec))) {
                    ext.add(String.valueOf(jsonObject.get(rec)));
                }
            }
        } catch (Exception e) {

        }

        //没有任何字段的情况
        if(ext.size() == 0) {
            // With no extra values, the second title view is used in place of the first.
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle2.setVisibility(View.GONE);
        }
        //图片情况
        if(item.getPicUrl() != null && !"".equals(item.getPicUrl())) {
            holder.ivContent.setVisibility(View.VISIBLE);
            // With a picture the second title may take two lines; without one it is limited to
            // one.
            holder.tvTitle2.setMaxLines(2);
            GlideUtils.loadImageWithToken(mContext, item.getPicUrl(), holder.ivContent);
        } else {
            holder.ivContent.setVisibility(View.GONE);
            holder.tvTitle2.setMaxLines(1);
        }

        //显示字段数量
        switch (Math.min(ext.size(), 3)) {
            // Each case sets every label's visibility, because a recycled holder may still show
            // labels from an earlier item.
            case 3:
                holder.tvExt1.setVisibility(View.VISIBLE);
                holder.tvExt2.setVisibility(View.VISIBLE);
                holder.tvExt3.setVisibility(View.VISIBLE);
                holder.tvExt1.setText(String.valueOf(ext.get(0)));
                holder.tvExt2.setText(String.valueOf(ext.get(1)));
                holder.tvExt3.setText(String.valueOf(ext.get(2)));
                break;
            case 2:
                holder.tvExt1.setVisibility(View.VISIBLE);
                holder.tvExt2.setVisibility(View.VISIBLE);
                holder.tvExt3.setVisibility(View.GONE);
                holder.tvExt1.setText(String.valueOf(ext.get(0)));
                holder.tvExt2.setText(String.valueOf(ext.get(1)));
                break;
            case 1:
                holder.tvExt1.setVisibility(View.VISIBLE);
                holder.tvExt2.setVisibility(View.GONE);
                holder.tvExt3.setVisibility(View.GONE);
                holder.tvExt1.setText(String.valueOf(ext.get(0)));
                break;
            case 0:
                holder.tvExt1.setVisibility(View.GONE);
                holder.tvExt2.setVisibility(View.GONE);
                holder.tvExt3.setVisibility(View.GONE);
                break;
            // A count above 3 is capped to 3, so only the first three values show; default is
            // not reached.
            default:
                break;
        }

        //标题
        holder.tvTitle.setText(item.getMsgTitle());
        holder.tvTitle2.setText(item.getMsgTitle());
        //状态
        holder.tvStatus.setText(item.getMsgStatusStr());
        //时间
        holder.tvTime.setText(item.getMsgCreateTime());

        // The literal's equals is called first, so a null module name does not throw and falls to
        // the hidden branch.
        if(!"".equals(item.getModuleName()) && item.getModuleName() != null) {
            holder.llType.setVisibility(View.VISIBLE);
        } else {
            holder.llType.setVisibility(View.GONE);
        }
        //类别
        holder.tvType.setText(item.getModuleName());
    }
}
