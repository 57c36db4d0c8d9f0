/*
 * A two-text list row whose constructors all end in one that inflates a fixed layout into this
 * LinearLayout and caches its name text, detail text and divider; setData fills the texts and
 * hideLine collapses the divider.
 */
package hik.business.bbg.pcphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;

public class Type3ItemView extends LinearLayout {
	private TextView nameView;
	private TextView detailView;
	private View lineView;

	public Type3ItemView(Context context) {
		this(context, null);
	}

	public Type3ItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors delegate here, so initView runs exactly once whether the view is
	 * built in code or inflated from XML, and the cached child views exist before setData or
	 * hideLine can be called.
	 */
	public Type3ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.bbg_pcphone_item_info_type_3, this);
		nameView = findViewById(R.id.tv_name);
		detailView = findViewById(R.id.tv_detail);
		lineView = findViewById(R.id.view_line);
	}

	public void setData(String name, String detail) {
		nameView.setText(name);
		detailView.setText(detail);
	}

	public void hideLine() {
		lineView.setVisibility(GONE);
	}
}
