/*
 * Binds alarm event rows: title, handled state, level badge, relative start time, running or
 * stopped state, and a horizontal pager with one card per event source. convert casts the holder
 * made by createBaseViewHolder and hands it to bindAlarmItem. The pager gets a touch listener that
 * tells a tap from a swipe and reports taps to the OnAlarmMessageClickListener passed to the
 * constructor.
 */
package hik.bussiness.bbg.tlnphone.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.adapter.viewholder.AlarmMessageViewHolder;
import hik.bussiness.bbg.tlnphone.utils.TimeUtils;
import hik.bussiness.bbg.tlnphone.widget.AlarmMessageListItemView;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogSrc;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageListAdapter extends BaseQuickAdapter<EventDetailResponse.EventDetailList, BaseViewHolder> {

    /**
     * Called from the touch listener on every tap; it is not null-checked before use.
     */
    private OnAlarmMessageClickListener listener;   //点击事件


    public AlarmMessageListAdapter(int layoutResId, @Nullable List<EventDetailResponse.EventDetailList> data, OnAlarmMessageClickListener onItemClick) {
        super(layoutResId, data);
        listener = onItemClick;
    }

    // Rows are bound through the AlarmMessageViewHolder fields, so the holder is made as one.
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new AlarmMessageViewHolder(view);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void convert(BaseViewHolder helper, EventDetailResponse.EventDetailList item) {
        // The cast holds because createBaseViewHolder always builds an AlarmMessageViewHolder.
        AlarmMessageViewHolder holder = (AlarmMessageViewHolder) helper;
        bindAlarmItem(holder, item);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void bindAlarmItem(AlarmMessageViewHolder holder, EventDetailResponse.EventDetailList item) {
        //标题
        holder.tvTitle.setText(item.getRuleName());
        //是否处理
        if(item.getHandleStatus() == 1) {
            // Handle status 1 shows the handled text in gray; any other value shows the
            // not-handled text in red.
            holder.tvIsHandle.setText(mContext.getString(R.string.bbg_tlnphone_event_center_isHandle));
            holder.tvIsHandle.setTextColor(mContext.getResources().getColor(R.color.bbg_tlnphone_event_center_gray_text));
        } else {
            holder.tvIsHandle.setText(mContext.getString(R.string.bbg_tlnphone_event_center_nothandle));
            holder.tvIsHandle.setTextColor(mContext.getResources().getColor(R.color.bbg_tlnphone_event_center_red));
        }
        //等级
        holder.tvLevel.setBackgroundColor(Color.parseColor(item.getEventLevelColor()));
        // Badge text is the level value followed by a localized level suffix.
        holder.tvLevel.setText(item.getEventLevelValue() + mContext.getResources().getString(R.string.bbg_tlnphone_event_center_alarmmessage_list_level));
        //时间
        holder.tvTime.setText(TimeUtils.formatRelativeTime(TimeUtils.normalizeDateString(item.getStartTime())));

        //状态
        if(item.getEndTime() != null) {
            // A non-null end time marks the alarm as stopped; a null one marks it as still going
            // on.
            holder.tvStatus.setText(mContext.getString(R.string.bbg_tlnphone_event_center_alarmmessage_stopped));
        } else {
            holder.tvStatus.setText(mContext.getString(R.string.bbg_tlnphone_event_center_alarmmessage_underway));
        }

        //具体内容（可以左右滑动）
        List<EventLogSrc> list = item.getEventLogSrcList();
        // New card views are built on every bind, one per EventLogSrc, so the pager always matches
        // the current item.
        List<AlarmMessageListItemView> items = new ArrayList<>();
        for(int i = 0; i < list.size(); i++) {
            AlarmMessageListItemView sourceView = new AlarmMessageListItemView(mContext);
            // Concatenating with an empty string turns a null type name into the text "null"
            // rather than failing.
            sourceView.setType(list.get(i).getEventTypeName() + "");
            sourceView.setSource(list.get(i).getResName());
            if(!TextUtils.isEmpty(list.get(i).getRegionName())) {
                sourceView.setLocation(list.get(i).getRegionName());
            }else{
                // A null or empty region name shows this placeholder text.
                sourceView.setLocation("未知");
            }
            // Passes a 1-based index and the total; with three sources the calls are (1, 3), (2,
            // 3) and (3, 3).
            sourceView.setIndex(i + 1, list.size());
            items.add(sourceView);
        }
        holder.adapter.setItems(items);
        // Setting the adapter again after setItems makes the pager read the new page count and
        // rebuild its pages.
        holder.vpContent.setAdapter(holder.adapter);

        //点击事件
        holder.vpContent.setOnTouchListener(new View.OnTouchListener() {

            // Each bind creates a new listener, so startX belongs to the current item only and a
            // recycled row does not report the old item.
            int startX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        //判断是否是点击事件,X轴偏移量小于20为点击事件
                        int disX = Math.abs((int) (event.getX() - startX));
                        // For example, down at x=100 and up at x=112 gives 12, which counts as a
                        // tap; up at x=130 gives 30, which is treated as a swipe.
                        if(disX < 20) {
                            listener.onAlarmItemClick(item);
                        }
                        break;
                }
                return false;//表示对事件不进行拦截,既不处理,事件向下分发
            }
        });

    }
}
