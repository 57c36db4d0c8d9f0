/*
 * Horizontal bar whose buttons share the width equally, all inflated from one layout. The four
 * fixed buttons live in menuViews under keys 0–3 and the host's buttons in actionViews.
 * setMenuList removes every button and re-adds only the chosen fixed ones, and addActionItem
 * inserts a host button by child index. setState toggles capture, record and the host buttons
 * together.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import hik.business.ebg.video.camera.ActionItem;
import hik.business.ebg.video.R;

/**
 * 预览底部菜单: capture, record, playback and PTZ buttons, plus the host's own action items.
 * Keys for setMenuList: 0 capture, 1 record, 2 PTZ, 3 playback.
 */
public class RealPlayBottomBar extends LinearLayout {
    private final TextView captureView;
    private final TextView recordView;
    private final TextView playbackView;
    private final TextView ptzView;
    /**
     * SparseArray keeps keys sorted, so valueAt walks 0 to 3: capture, record, PTZ, playback.
     */
    private final SparseArray<View> menuViews = new SparseArray<>();
    private final List<View> actionViews = new ArrayList<>();   // the host's items

    public RealPlayBottomBar(Context context) {
        this(context, null);
    }

    public RealPlayBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        captureView = menu("抓图");
        recordView = menu("录像");
        ptzView = menu("云台");
        playbackView = menu("回放");
        menuViews.put(0, captureView);
        menuViews.put(1, recordView);
        menuViews.put(2, ptzView);
        menuViews.put(3, playbackView);
        for (int i = 0; i < menuViews.size(); i++) {
            addMenu(menuViews.valueAt(i), -1);
        }
    }

    private TextView menu(String title) {
        // Not attached here, so that addMenu can choose the position and layout params.
        TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ebg_video_menu, this, false);
        view.setText(title);
        return view;
    }

    private void addMenu(View view, int position) {
        // Width 0 with weight 1 splits the bar equally; position -1 appends.
        addView(view, position, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows the given menus in this order; unknown keys are skipped. The host's items go too: its settings bring them again. */
    public void setMenuList(int[] menus) {
        for (int i = 0; i < menuViews.size(); i++) {
            // Removed buttons have no parent, which the check below relies on.
            removeView(menuViews.valueAt(i));
        }
        for (View view : actionViews) {
            removeView(view);
        }
        actionViews.clear();
        for (int menu : menus) {
            View view = menuViews.get(menu);
            // Unknown keys give null, and a key listed twice is added once: {0, 0, 1} shows
            // capture then record.
            if (view != null && view.getParent() == null) {
                addMenu(view, -1);
            }
        }
    }

    /** Adds the host's item at the position its type names (past the end: appended). */
    public void addActionItem(ActionItem item) {
        TextView button = menu(item.title);
        if (item.icon != null) {
            // setCompoundDrawables needs bounds, so the intrinsic size is set; the icon sits above
            // the text.
            item.icon.setBounds(0, 0, item.icon.getIntrinsicWidth(), item.icon.getIntrinsicHeight());
            button.setCompoundDrawables(null, item.icon, null, null);
        }
        button.setEnabled(item.enabled);
        button.setOnClickListener(item.clickListener);
        actionViews.add(button);
        // type is a child index: 0 puts the button first, getChildCount() appends, and negative or
        // larger values append too. Example: with 3 children, type 5 appends.
        addMenu(button, item.type >= 0 && item.type <= getChildCount() ? item.type : -1);
    }

    /** Capture, record and the host's items (a capture of their own) work only while playing. */
    public void setState(boolean enabled) {
        // PTZ and playback are left as they are.
        captureView.setEnabled(enabled);
        recordView.setEnabled(enabled);
        for (View view : actionViews) {
            view.setEnabled(enabled);
        }
    }

    public void setRecording(boolean recording) {
        // The selected state marks recording; the text switches between the two labels.
        recordView.setSelected(recording);
        recordView.setText(recording ? "停止录像" : "录像");
    }

    public RealPlayBottomBar setOnCaptureClickListener(View.OnClickListener listener) {
        captureView.setOnClickListener(listener);
        return this;
    }

    public RealPlayBottomBar setOnRecordClickListener(View.OnClickListener listener) {
        recordView.setOnClickListener(listener);
        return this;
    }

    public RealPlayBottomBar setOnPlaybackClickListener(View.OnClickListener listener) {
        playbackView.setOnClickListener(listener);
        return this;
    }

    public RealPlayBottomBar setOnPtzClickListener(View.OnClickListener listener) {
        ptzView.setOnClickListener(listener);
        return this;
    }
}
