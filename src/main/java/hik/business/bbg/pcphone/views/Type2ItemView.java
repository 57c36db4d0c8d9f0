/*
 * Shows one row with a label and a value, like Type1ItemView but without a divider, and lets a
 * caller react to taps on the value text.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;

/**
 *     desc   : 信息模块Item控件
 */
public class Type2ItemView extends LinearLayout {
    private TextView nameText;
    private TextView detailText;

    public Type2ItemView(Context context) {
        this(context, null);
    }

    public Type2ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Type2ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.bbg_pcphone_item_info_type_2, this);
        nameText = findViewById(R.id.tv_name);
        detailText = findViewById(R.id.tv_detail);
    }

    /**
     * 设置Item展示文字
     *
     * @param name
     * @param detail
     */
    public void setInfo(String name, String detail) {
        // Both texts are replaced on every call.
        nameText.setText(name);
        detailText.setText(detail);
    }

    /**
     * 设置详情点击监听
     *
     * @param listener
     */
    public void setClickListener(OnClickListener listener) {
        // Only the value text receives the listener, so taps on the label or elsewhere in the row
        // do not reach it; null removes the listener.
        detailText.setOnClickListener(listener);
    }
}
