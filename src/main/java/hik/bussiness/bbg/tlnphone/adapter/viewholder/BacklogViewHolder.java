/*
 * Caches the views of one backlog list row: a type block with an icon and label, two titles, a
 * content image, three extra text fields, a status and a time. Binding code fills these public
 * fields directly. findViewById returns null for an ID that is absent from the inflated row
 * layout, so every ID used here must exist in that layout.
 */
package hik.bussiness.bbg.tlnphone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;

/**
 * description: BacklogViewHolder待办消息列表的布局
 */
@Keep
public class BacklogViewHolder extends BaseViewHolder {

    public LinearLayout llType;

    public ImageView ivType;

    public TextView tvType;

    public TextView tvTitle;

    public TextView tvTitle2;

    public ImageView ivContent;

    public TextView tvExt1;

    public TextView tvExt2;

    public TextView tvExt3;

    public TextView tvStatus;

    public TextView tvTime;

    /**
     * Runs once when the row view is created, and every later bind reuses these references. That
     * is why all the lookups happen here and not on each bind.
     */
    public BacklogViewHolder(View itemView) {
        super(itemView);
        llType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_type_ll);
        ivType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_type_iv);
        tvType = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_type_tv);
        tvTitle = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_title_tv);
        tvTitle2 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_title2_tv);
        ivContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_content_iv);
        tvExt1 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_ext1_tv);
        tvExt2 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_ext2_tv);
        tvExt3 = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_ext3_tv);
        tvStatus = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_status_tv);
        tvTime = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_backlog_time_tv);
    }

}
