/*
 * A LinearLayout row that inflates a name label, a detail label and a divider line. setInfo fills
 * both labels, and hideLine removes the divider, as PersonRoomView does for its last row.
 */
package hik.business.bbg.cpaphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.cpaphone.R;

public class InfoItemView extends LinearLayout {

    private Context context = null;

    private TextView nameView;

    private TextView detailView;

    private View lineView;

    public InfoItemView(Context context) {
        this(context, null);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the row's children here, so the three
        // lookups below succeed.
        inflate(context, R.layout.bbg_cpaphone_info_item_view, this);
        nameView = findViewById(R.id.tv_name);
        detailView = findViewById(R.id.tv_detail);
        lineView = findViewById(R.id.view_line);
    }

    public void setInfo(String name, String detail) {
        nameView.setText(name);
        detailView.setText(detail);
    }

    public void hideLine() {
        lineView.setVisibility(GONE);
    }
}
