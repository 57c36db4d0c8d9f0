/*
 * Shows a fixed-title section of handling details. The time and the handler appear as two
 * label–value rows, and the feedback text as a longer row. Each setInfo call appends these three
 * rows to ll_info without clearing it, so a second call shows six rows.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;

public class DisposeInfoView extends RelativeLayout {

    private TextView titleView;
    private LinearLayout infoContainer;
    private Context context;

    public DisposeInfoView(Context context) {
        this(context, null);
    }

    public DisposeInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisposeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_layout_item, this);
        titleView = findViewById(R.id.tv_title);
        infoContainer = findViewById(R.id.ll_info);

        titleView.setText("处理信息");
    }

    public void setInfo(String time, String name, String content) {
        Type1ItemView timeItemView = new Type1ItemView(context);
        timeItemView.setInfo("处理时间", time);
        infoContainer.addView(timeItemView);

        Type1ItemView nameItemView = new Type1ItemView(context);
        nameItemView.setInfo("处理人", name);
        infoContainer.addView(nameItemView);

        Type3ItemView type3ItemView = new Type3ItemView(context);
        type3ItemView.setData("情况核实反馈", content);
        // The feedback row is last, so its divider line is hidden.
        type3ItemView.hideLine();
        infoContainer.addView(type3ItemView);
    }

}
