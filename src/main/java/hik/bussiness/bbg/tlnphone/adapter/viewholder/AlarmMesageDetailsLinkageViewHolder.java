/*
 * Holds the views of one linkage item in an alarm's details list: a content image, a play image, a
 * name text and a type text. Each is looked up once by id, and binding code then sets them through
 * these public fields.
 */
package hik.bussiness.bbg.tlnphone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;

/**
 * description: 告警详情中联动抓拍/录像/预览的列表项布局
 */
@Keep
public class AlarmMesageDetailsLinkageViewHolder extends BaseViewHolder {

    public ImageView mIvContent;

    public ImageView mIvPlay;

    public TextView mTvName;

    public TextView mIvVideoType;

    /**
     * Assumes the item layout holds all four ids; findViewById leaves a field null for any id it
     * cannot find.
     */
    public AlarmMesageDetailsLinkageViewHolder(View itemView) {
        super(itemView);
        mIvContent = itemView.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_item_content_iv);
        mIvPlay = itemView.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_item_play_iv);
        mTvName = itemView.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_item_name_tv);
        mIvVideoType = itemView.findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_item_type_tv);
    }
}
