/*
 * Lists access events as a titled section of LastVisitItemView rows and relays their picture taps
 * to one listener. setData rebuilds every row on each call and hides the whole section when the
 * list is empty. One row is made for every event given; the count is not capped here.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;
import hik.business.bbg.pcphone.bean.AccessEventInfo;

import java.util.List;

public class LastVisitView extends RelativeLayout {


    private TextView titleView;
    private LinearLayout itemContainer;
    private Context context;
    private RelativeLayout rootLayout;
    private OnPicClickListener listener;

    public LastVisitView(Context context) {
        this(context, null);
    }

    public LastVisitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastVisitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_layout_item, this);
        titleView = findViewById(R.id.tv_title);
        itemContainer = findViewById(R.id.ll_info);
        rootLayout = findViewById(R.id.rl_root);

        titleView.setText("最近三次出入记录");
    }


    public void setData(List<AccessEventInfo> accessEventInfos) {
        // Clearing first means a repeated call replaces the rows instead of adding to them.
        itemContainer.removeAllViews();
        // A null or empty list hides rl_root after the old rows are gone.
        if (accessEventInfos == null || accessEventInfos.size() == 0) {
            rootLayout.setVisibility(GONE);
            return;
        } else {
            rootLayout.setVisibility(VISIBLE);
        }

        for (int i = 0; i < accessEventInfos.size(); i++) {
            LastVisitItemView itemView = new LastVisitItemView(context);
            // Only the last row hides its divider. For example, with 3 events, rows 0 and 1 keep
            // their lines.
            if (i == accessEventInfos.size() - 1) {
                itemView.hideLine();
            }
            itemView.setData(accessEventInfos.get(i));
            // The listener field is read at tap time, so setPicClickListener works whether it is
            // called before or after setData. With no listener set, the tap is dropped.
            itemView.setPicClickListener(new LastVisitItemView.OnPicClickListener() {
                @Override
                public void onPicClick(String picUrl) {
                    if (listener != null) {
                        listener.onPicClick(picUrl);
                    }
                }
            });
            itemContainer.addView(itemView);
        }
    }

    public interface OnPicClickListener {
        void onPicClick(String picUrl);
    }

    public void setPicClickListener(OnPicClickListener listener) {
        this.listener = listener;
    }

}
