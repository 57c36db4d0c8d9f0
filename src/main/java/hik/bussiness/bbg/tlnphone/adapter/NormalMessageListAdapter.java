/*
 * Binds general message rows from NormalMsgListResponse.ListBean. bindNormalItem turns extendJson
 * into up to three value labels, chooses title views by whether a title and detail exist, shows an
 * optional picture and an unread dot, and picks the type label and icon by looking up resources
 * named after the lowercased comId and moduleId. When the lookups fail it falls back to the module
 * name and a default icon. convert casts the NormalMessageViewHolder made in createBaseViewHolder.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.adapter.viewholder.NormalMessageViewHolder;
import hik.bussiness.bbg.tlnphone.utils.GlideUtils;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 常规消息适配器
 * </pre>
 */
public class NormalMessageListAdapter extends BaseQuickAdapter<NormalMsgListResponse.ListBean, BaseViewHolder> {
    public NormalMessageListAdapter(int layoutResId, @Nullable List<NormalMsgListResponse.ListBean> data) {
        super(layoutResId, data);
    }

    // Rows are bound through the NormalMessageViewHolder fields, so the holder is made as one.
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new NormalMessageViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, NormalMsgListResponse.ListBean item) {
        NormalMessageViewHolder holder = (NormalMessageViewHolder)helper;
        bindNormalItem(holder, item);
    }

    protected void bindNormalItem(NormalMessageViewHolder holder, NormalMsgListResponse.ListBean item) {
        // Holds the non-empty values of the extend JSON, in field order.
        List<String> ext = new ArrayList<>();
        JSONObject jsonObject;

        try {
            // Any exception during parsing leaves ext with whatever was added before it, and the
            // row is still bound.
            jsonObject = JSONObject.parseObject(item.getExtendJson(), Feature. OrderedField);
            for (String rec : jsonObject.keySet()) {
                if (jsonObject.get(rec) != null && !"".equals(jsonObject.get(rec))) {
                    ext.add(String.valueOf(jsonObject.get(rec)));
                }
            }
        } catch (Exception e) {

        }

        //内容情况
        if(item.getMsgDetail() == null) {
            // Without a detail text only the second title view is shown and the content view is
            // hidden.
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle2.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
        }

        //标题情况
        if(item.getMsgTitle() == null) {
            // This runs after the detail check so that a null title hides both title views
            // whatever that check chose.
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.GONE);
        }

        //图片情况
        if(item.getPicUrl() != null && !"".equals(item.getPicUrl())) {
            holder.ivContent.setVisibility(View.VISIBLE);
            // The picture is loaded through GlideUtils.loadImageWithToken, as in
            // BacklogListAdapter.
            GlideUtils.loadImageWithToken(mContext, item.getPicUrl(), holder.ivContent);
        } else {
            holder.ivContent.setVisibility(View.GONE);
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
        holder.tvTitle.setText(item.getMsgTitle());
        holder.tvTitle2.setText(item.getMsgTitle());
        //时间
        holder.tvTime.setText(item.getMsgCreateTime());
        //正文
        holder.tvContent.setText(item.getMsgDetail());

        //未读标识(红点)
        if(item.getReadFlag() == 0) {  //未读
            holder.ivIsRead.setVisibility(View.VISIBLE);
        } else {  //已读
            holder.ivIsRead.setVisibility(View.GONE);
        }

        //消息类型的图标
        //类别
        holder.rlType.setVisibility(View.VISIBLE);
        // For example, comId "ABC" and moduleId "Alarm" look up the string named "abc_alarm";
        // getString throws when no such string exists (id 0), and a null comId or moduleId throws
        // too, and both land in the catch.
        try {
            holder.tvType.setText(mContext.getString(resolveStringResId(item.getComId().toLowerCase() + "_" + item.getModuleId().toLowerCase())));
        //【缺省布局】
        } catch (Exception e) {
            if(item.getModuleName() != null && !"".equals(item.getModuleName())) {
                holder.tvType.setText(item.getModuleName());
            } else {
                // With neither a matching string nor a module name, the whole type row is hidden.
                holder.rlType.setVisibility(View.GONE);
            }
        }

        try {
            // The same comId_moduleId name is used to find an icon; a result of 0 means no mipmap
            // or drawable has that name.
            if(resolveImageResId(item.getComId().toLowerCase() + "_" + item.getModuleId().toLowerCase()) == 0) {
                holder.ivType.setImageResource(R.mipmap.bbg_tlnphone_event_center_messageitem);
            } else {
                holder.ivType.setImageResource(resolveImageResId(item.getComId().toLowerCase() + "_" + item.getModuleId().toLowerCase()));
            }
        } catch (Exception e) {
            // A null comId or moduleId ends here and falls back to the default icon.
            holder.ivType.setImageResource(R.mipmap.bbg_tlnphone_event_center_messageitem);
            Logger.e("NormalMessageListAdapte", "类别图片拼装失败");
        }
    }

    /**
     * 动态调用【资源文件】
     */
    public int resolveImageResId(String iconName) {
        // getIdentifier returns 0 when no resource of that name and type exists, so mipmap is
        // tried first and drawable second; 0 is returned if neither matches.
        int mipmapId = mContext.getResources().getIdentifier(iconName, "mipmap",
                mContext.getPackageName());
        if (mipmapId != 0) {
            return mipmapId;
        } else {
            return mContext.getResources().getIdentifier(iconName, "drawable",
                    mContext.getPackageName());
        }
    }

    /**
     * 动态调用【字符串文件】
     */
    public int resolveStringResId(String stringName) {
        // Returns 0 when no string of that name exists in the app package.
        return mContext.getResources().getIdentifier(stringName, "string",
                mContext.getPackageName());
    }
}
