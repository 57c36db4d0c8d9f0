/*
 * Shows a fixed-title section with two label–value rows: the total absence duration and the last
 * seen time. setInfo builds them and appends them to ll_info. rootLayout is looked up, but this
 * class never changes its visibility, so the section stays shown even for empty values.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;

public class ErrorInfoView extends RelativeLayout {

    private TextView titleView;
    private LinearLayout infoContainer;
    private RelativeLayout rootLayout;
    private Context context;

    public ErrorInfoView(Context context) {
        this(context, null);
    }

    public ErrorInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_layout_item, this);
        titleView = findViewById(R.id.tv_title);
        infoContainer = findViewById(R.id.ll_info);
        rootLayout = findViewById(R.id.rl_root);

        titleView.setText("异常信息");
    }

    public void setInfo(String longTimeNoSee, String lastTime) {
        Type1ItemView absentItemView = new Type1ItemView(context);
        absentItemView.setInfo("累计未出现时长", longTimeNoSee);
        infoContainer.addView(absentItemView);

        Type1ItemView lastTimeItemView = new Type1ItemView(context);
        lastTimeItemView.setInfo("最后出现时间", lastTime);
        // The last-seen row is the final row, so its divider line is hidden.
        lastTimeItemView.hideLine();
        infoContainer.addView(lastTimeItemView);
    }

}
