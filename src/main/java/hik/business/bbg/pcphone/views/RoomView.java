/*
 * Shows a house information card titled '房屋信息' that holds one Type1ItemView row for each entry
 * passed to setData, each row labelled '楼栋户室'.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;

import java.util.List;

/**
 * 房屋信息item控件
 */

public class RoomView extends RelativeLayout {
    private TextView titleText;
    private LinearLayout infoLayout;
    private RelativeLayout rootLayout;
    private Context context;

    public RoomView(Context context) {
        this(context, null);
    }

    public RoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_layout_item, this);
        titleText = findViewById(R.id.tv_title);
        infoLayout = findViewById(R.id.ll_info);
        rootLayout = findViewById(R.id.rl_root);
        titleText.setText("房屋信息");
    }

    public void setData(List<String> data) {
        // A null or empty list hides the whole card and adds no rows.
        if (data != null && data.size() != 0) {
            rootLayout.setVisibility(VISIBLE);
        } else {
            rootLayout.setVisibility(GONE);
            return;
        }

        // Each call appends rows to any already in infoLayout. Example: three entries give three
        // rows, and only the third hides its divider, so the card has no line under its last row.
        for (int i = 0; i < data.size(); i++) {
            Type1ItemView type1ItemView = new Type1ItemView(context);
            type1ItemView.setInfo("楼栋户室", data.get(i));
            infoLayout.addView(type1ItemView);
            if (i == data.size() - 1) {
                type1ItemView.hideLine();
            }
        }
    }
}
