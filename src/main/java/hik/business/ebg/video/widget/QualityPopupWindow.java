/*
 * Shows a popup with a radio group for choosing a video stream quality. Callers first pick which
 * options appear with setAvailableQualities, then mark the current one with setQuality, then show
 * it above an anchor view with showAnchored. When the user picks an option, the popup closes and
 * the matching StreamType goes to the QualityChangeListener given at construction.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ScreenUtils;

import hik.business.ebg.video.R;
import hik.common.isms.player.bean.StreamType;

public class QualityPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {

    private QualityChangeListener listener;
    private final View contentView;
    private RadioGroup qualityGroup;
    private RadioButton fluentButton;
    private RadioButton standardButton;
    private RadioButton highButton;
    private RadioButton superHighButton;


    /**
     * The layout is inflated with a null root, so contentView has no layout params until the popup
     * attaches it. The transparent background, together with outside-touchable and focusable, lets
     * a touch outside the popup close it.
     */
    public QualityPopupWindow(Context context, QualityChangeListener listener) {
        super(context);
        this.listener = listener;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.ebg_video_popup_video_quality, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.ebg_video_anim_popup_bibo);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        qualityGroup = contentView.findViewById(R.id.rg_quality_vertical);
        fluentButton = contentView.findViewById(R.id.rb_fluent);
        standardButton = contentView.findViewById(R.id.rb_standard);
        highButton = contentView.findViewById(R.id.rb_high);
        superHighButton = contentView.findViewById(R.id.rb_super_high);
    }


    public void setQuality(StreamType type) {
        // The listener is detached while a button is checked in code, so setChecked does not run
        // onCheckedChanged, which would dismiss the popup and report the caller's own value back
        // to it. A type other than the three handled here leaves the current check unchanged.
        qualityGroup.setOnCheckedChangeListener(null);
        if (type == StreamType.SUB_STREAM_LOW) {
            fluentButton.setChecked(true);
        } else if (type == StreamType.SUB_STREAM_STANDARD) {
            standardButton.setChecked(true);
        } else if (type == StreamType.MAIN_STREAM_HIGH) {
            highButton.setChecked(true);
        }
        qualityGroup.setOnCheckedChangeListener(this);
    }

    public void setAvailableQualities(StreamType[] types) {
        // Every option is hidden first, so only the types in the array end up visible. An empty
        // array hides all options, and a null array throws when the loop starts.
        fluentButton.setVisibility(View.GONE);
        standardButton.setVisibility(View.GONE);
        highButton.setVisibility(View.GONE);
        superHighButton.setVisibility(View.GONE);
        for (StreamType type : types) {
            if (type == StreamType.SUB_STREAM_LOW) {
                fluentButton.setVisibility(View.VISIBLE);
            } else if (type == StreamType.SUB_STREAM_STANDARD) {
                standardButton.setVisibility(View.VISIBLE);
            } else if (type == StreamType.MAIN_STREAM_HIGH) {
                highButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Places the popup so that its bottom edge sits on the anchor's top edge, using y = anchorTop
     * - popupHeight + yOffset. For example, an anchor at screen y 800 and a popup 300 high with
     * yOffset 0 gives y 500.
     */
    public void showAnchored(View anchor, int xOffset, int yOffset) {
        final int[] anchorPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        // Before the view has been laid out its height is 0. A fixed height from the layout params
        // is then used as is, while WRAP_CONTENT, MATCH_PARENT or missing params fall back to
        // measuring.
        int measuredHeight = contentView.getHeight();
        if (measuredHeight == 0) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp != null) {
                measuredHeight = lp.height;
                if (measuredHeight == ViewGroup.LayoutParams.WRAP_CONTENT || measuredHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    contentView.measure(getWidthMeasureSpec(), getHeightMeasureSpec());
                    measuredHeight = contentView.getMeasuredHeight();
                }
            } else {
                contentView.measure(getWidthMeasureSpec(), getHeightMeasureSpec());
                measuredHeight = contentView.getMeasuredHeight();
            }
        }

        showAtLocation(anchor, Gravity.NO_GRAVITY,
                anchorPos[0] + xOffset, (anchorPos[1] - measuredHeight + yOffset));
    }
    
    /**
     * AT_MOST with the screen size lets wrap-content children measure to their natural size,
     * capped by the screen.
     */
    protected int getWidthMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec
                .AT_MOST);
    }

    protected int getHeightMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec
                .AT_MOST);
    }


    /**
     * The popup is dismissed before the listener check, so it closes even when no listener is set.
     * A checked id outside the three handled ids reports nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        dismiss();
        if (listener == null) return;

        if (checkedId == R.id.rb_fluent){
            listener.onQualityChange(StreamType.SUB_STREAM_LOW);
        }
        else if (checkedId == R.id.rb_standard){
            listener.onQualityChange(StreamType.SUB_STREAM_STANDARD);
        }
        else if (checkedId == R.id.rb_high){
            listener.onQualityChange(StreamType.MAIN_STREAM_HIGH);
        }
    }


    public interface QualityChangeListener{
        void onQualityChange(StreamType newQuality);
    }
}
