/*
 * Holds the views of one alarm-message list row. They are looked up once per holder, so binding
 * code can set the title, handling state, level, status, time and paged content without searching
 * the view tree on every bind.
 */
package hik.bussiness.bbg.tlnphone.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.adapter.AlarmContentAdapter;

/**
 * description: AlarmMessageViewHolder是事件消息列表的布局
 */
@Keep
public class AlarmMessageViewHolder extends BaseViewHolder {

    public TextView tvTitle;

    public TextView tvIsHandle;

    public TextView tvLevel;

    public TextView tvStatus;

    public TextView tvTime;

    public ViewPager vpContent;

    public AlarmContentAdapter adapter;

    public AlarmMessageViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_title_tv);
        tvIsHandle = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_ishandle);
        tvLevel = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_level_tv);
        tvStatus = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_status_tv);
        tvTime = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_time_tv);
        vpContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_item_alarmmessage_content_viewpager);
        // Each holder creates its own AlarmContentAdapter. The constructor does not attach it to
        // vpContent, so binding code must set it on the pager before any pages show.
        adapter = new AlarmContentAdapter();
    }

}
