/*
 * Shows one row with a label, a value and a divider line beneath it. A caller can hide the divider
 * for the last row of a group, as RoomView does.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;

/**
 *     desc   : 信息模块Item控件
 */
public class Type1ItemView extends LinearLayout {
    private TextView nameText;
    private TextView detailText;
    private View lineView;

    public Type1ItemView(Context context) {
        this(context, null);
    }

    public Type1ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Type1ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_item_info_type_1, this);
        nameText = findViewById(R.id.tv_name);
        detailText = findViewById(R.id.tv_detail);
        // These lookups assume the layout defines the ids; setInfo and hideLine use the fields
        // without checks.
        lineView = findViewById(R.id.view_line);
    }

    /**
     * 设置Item展示文字
     *
     * @param name
     * @param detail
     */
    public void setInfo(String name, String detail) {
        nameText.setText(name);
        detailText.setText(detail);
    }


    /**
     * 隐藏ItemView末尾线条
     */
    public void hideLine() {
        // GONE also removes the line's space from the layout, and no method here shows it again.
        lineView.setVisibility(GONE);
    }
}
