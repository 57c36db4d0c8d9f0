// Stand-in for QMUIEmptyView of the QMUI Android library (com.qmuiteam:qmui, not served by a registry):
// an empty-state view with a title and a detail line. Only show(title, detail) and its title view
// (id "empty_view_title" of the app's resources) are used.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUIEmptyView extends LinearLayout {
    private final TextView titleView;
    private final TextView detailView;

    public QMUIEmptyView(Context context) {
        this(context, null);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        int id = context.getResources().getIdentifier("empty_view_title", "id", context.getPackageName());
        titleView.setId(id != 0 ? id : View.generateViewId());
        titleView.setGravity(Gravity.CENTER);
        detailView = new TextView(context);
        detailView.setGravity(Gravity.CENTER);
        addView(titleView);
        addView(detailView);
    }

    public void show(String titleText, String detailText) {
        setTitleText(titleText);
        setDetailText(detailText);
        setVisibility(VISIBLE);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text != null ? VISIBLE : GONE);
    }

    public void setDetailText(String text) {
        detailView.setText(text);
        detailView.setVisibility(text != null ? VISIBLE : GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
