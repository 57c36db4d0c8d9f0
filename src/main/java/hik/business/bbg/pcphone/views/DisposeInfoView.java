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
        titleView = (TextView) findViewById(R.id.tv_title);
        infoContainer = (LinearLayout) findViewById(R.id.ll_info);

        titleView.setText("处理信息");
    }

    public void setInfo(String time, String name, String content) {
        Type1ItemView type1ItemView1 = new Type1ItemView(context);
        type1ItemView1.setInfo("处理时间", time);
        infoContainer.addView(type1ItemView1);

        Type1ItemView type1ItemView2 = new Type1ItemView(context);
        type1ItemView2.setInfo("处理人", name);
        infoContainer.addView(type1ItemView2);

        Type3ItemView type3ItemView = new Type3ItemView(context);
        type3ItemView.setData("情况核实反馈", content);
        type3ItemView.hideLine();
        infoContainer.addView(type3ItemView);
    }

}
