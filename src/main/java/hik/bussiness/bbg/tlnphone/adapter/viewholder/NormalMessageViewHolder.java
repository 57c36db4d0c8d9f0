/*
 * Caches the views of one notice-style list row so binding code can set them without searching the
 * view tree each time. The row has a title, an unread-marker icon, a content text and image, a
 * type block, a second title and three extra text fields.
 */
package hik.bussiness.bbg.tlnphone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;

/**
 * description: NormalMessageViewHolder 公告和信息发布列表布局
 */
@Keep
public class NormalMessageViewHolder extends BaseViewHolder {

    public RelativeLayout rlType;
    public TextView tvTitle;

    public ImageView ivIsRead;

    public TextView tvTime;

    public TextView tvContent;

    public ImageView ivType;

    public TextView tvType;

    public ImageView ivContent;

    public TextView tvTitle2;

    public TextView tvExt1;

    public TextView tvExt2;

    public TextView tvExt3;

    /**
     * Looks up all twelve views once for each created row. findViewById returns null for an ID
     * missing from the inflated layout, so a layout change that drops one of these IDs leaves that
     * field null on every bind.
     */
    public NormalMessageViewHolder(View itemView) {
        super(itemView);
        rlType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_type_rl);
        tvTitle = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_title_tv);
        ivIsRead = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_isRead_iv);
        tvTime = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_time_tv);
        tvContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_content_tv);
        ivType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_type_iv);
        tvType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_type_tv);
        ivContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_content_iv);
        tvTitle2 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_title2_tv);
        tvExt1 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_ext1_tv);
        tvExt2 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_ext2_tv);
        tvExt3 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_normalmessage_ext3_tv);
    }
}
