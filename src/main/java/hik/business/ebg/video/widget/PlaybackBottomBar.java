/*
 * Shows a bottom bar whose button row is rebuilt from integer menu codes, with extra buttons
 * inserted by addMenuItem. Background images are chosen to match the number of buttons. The
 * capture, record and realplay views come from the inflated layout and are kept in menuViews, so
 * setMenuList can re-add them in any order. Every change to the row ends in updateBackground.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ebg.video.R;

public class PlaybackBottomBar extends RelativeLayout {

    private View rootView;
    private ViewGroup container;
    private View realplayView;
    private View captureView;
    private View recordView;
    /**
     * Menu codes: 0 is capture, 1 is record and 2 is realplay. setMenuList looks codes up here.
     */
    private SparseArray<View> menuViews = new SparseArray<>();

    public PlaybackBottomBar(Context context) {
        this(context, null);
    }

    public PlaybackBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.ebg_video_bar_playback, this);

        rootView = findViewById(R.id.root);
        container = findViewById(R.id.container);
        realplayView = findViewById(R.id.tvRealplay);
        captureView = findViewById(R.id.tvCapture);
        recordView = findViewById(R.id.tvRecord);

        menuViews.put(0, captureView);
        menuViews.put(1, recordView);
        menuViews.put(2, realplayView);
    }

    public void setMenuList(int[] menus) {
        // Clearing first also drops any buttons added through addMenuItem. Unknown codes are
        // skipped. A repeated code would add a view that already has a parent, which
        // ViewGroup.addView rejects with an exception. Example: {2, 0} gives realplay then
        // capture, two children.
        container.removeAllViews();
        for (int menu : menus) {
            View view = menuViews.get(menu);
            if (view != null) {
                container.addView(view);
            }
        }
        updateBackground();
    }

    public void addMenuItem(String title, Drawable icon, View.OnClickListener listener, int positiion) {
        // Inflated with this as root but not attached, so the XML layout attributes produce layout
        // params without adding the button here.
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ebg_video_menu, this, false);

        button.setText(title);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // intrinsic size first. icon must not be null.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        button.setCompoundDrawables(null, icon, null, null);
        button.setOnClickListener(listener);

        // positiion is the index in the row: 0 up to the current child count, or -1 for the end.
        // Other values throw.
        container.addView(button, positiion);

        // Weight 1 and vertical centring are applied only when the params after adding are
        // LinearLayout params.
        if (button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) button.getLayoutParams();
            param.weight = 1;
            param.gravity = Gravity.CENTER_VERTICAL;
            button.setLayoutParams(param);
        }

        updateBackground();
    }

    private void updateBackground() {
        // Counts 1 to 5 have matching background pairs. An empty row or more than five buttons
        // leaves the previous backgrounds in place.
        switch (container.getChildCount()) {
            case 1:
                rootView.setBackgroundResource(R.mipmap.video_bottombar_bg_shadow_1);
                container.setBackgroundResource(R.mipmap.video_bottombar_bg_white_1);
                break;
            case 2:
                rootView.setBackgroundResource(R.mipmap.video_bottombar_bg_shadow_2);
                container.setBackgroundResource(R.mipmap.video_bottombar_bg_white_2);
                break;
            case 3:
                rootView.setBackgroundResource(R.mipmap.video_bottombar_bg_shadow_3);
                container.setBackgroundResource(R.mipmap.video_bottombar_bg_white_3);
                break;
            case 4:
                rootView.setBackgroundResource(R.mipmap.video_bottombar_bg_shadow_4);
                container.setBackgroundResource(R.mipmap.video_bottombar_bg_white_4);
                break;
            case 5:
                rootView.setBackgroundResource(R.mipmap.video_bottombar_bg_shadow_5);
                container.setBackgroundResource(R.mipmap.video_bottombar_bg_white_5);
                break;
        }
    }

    /**
     * Only capture and record follow the state. Realplay stays as it is, and views added through
     * addMenuItem are untouched.
     */
    public void setState(boolean enabled) {
        captureView.setEnabled(enabled);
        recordView.setEnabled(enabled);
    }

    public PlaybackBottomBar setRealplayClickListener(View.OnClickListener listener) {
        realplayView.setOnClickListener(listener);
        return this;
    }

    public PlaybackBottomBar setCaptureClickListener(View.OnClickListener listener) {
        captureView.setOnClickListener(listener);
        return this;
    }
}
