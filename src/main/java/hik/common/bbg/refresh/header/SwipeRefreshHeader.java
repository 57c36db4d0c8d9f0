/*
 * A pull-to-refresh header view that shows a looping Lottie animation centred in the frame. The
 * refresh layout drives it through the RefreshHeader callbacks. onRefresh starts playback and
 * clears isIdle, and onReset cancels playback and sets isIdle again. While idle, onPullProgress
 * flips isThresholdReached as headerBias crosses 1. The view's laid-out height serves as the
 * refresh height, and drag is capped at four times that height.
 */
package hik.common.bbg.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import hik.common.bbg.refresh.RefreshHeader;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.bbg.refresh.util.DensityUtils;

public class SwipeRefreshHeader extends FrameLayout implements RefreshHeader {
    private LottieAnimationView lottieView;
    boolean isIdle = true;
    boolean isThresholdReached = false;


    public SwipeRefreshHeader(Context context) {
        super(context, null);
        setupViews(context);
    }

    public SwipeRefreshHeader(Context context,
                              AttributeSet attrs) {
        super(context, attrs, 0);
        setupViews(context);
    }

    public SwipeRefreshHeader(Context context,
                              AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }


    /**
     * Builds a 60dp square animation view inside a horizontal LinearLayout centred in the frame.
     * Because of the null check, a repeated call only reapplies the 15dp top and bottom padding
     * instead of adding a second animation view.
     */
    private void setupViews(Context context) {
        Log.e("SwipeRefreshHeader","SwipeRefreshHeader");
        if (lottieView == null) {
            lottieView = new LottieAnimationView(context);
            lottieView.setAnimation("loadinganimation.json");
            lottieView.loop(true);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            addView(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LayoutParams) (linearLayout.getLayoutParams())).gravity = Gravity.CENTER;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
            linearLayout.addView(lottieView, params);
        }

        setPadding(0, DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15));
    }

    @Override
    public int getRefreshHeight() {
        return getHeight();
    }

    /**
     * Both heights come from the current layout, so they are 0 until the view has been measured.
     * For example, a 90px header allows 360px of drag.
     */
    @Override
    public int getMaxDragHeight() {
        return getHeight() * 4;
    }

    @Override
    public void onReset(SwipeRefreshLayout refreshLayout) {
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        isIdle = true;
    }

    @Override
    public void onVisibilityChanged(SwipeRefreshLayout refreshLayout, boolean isVisible) {

    }

    @Override
    public void onRefresh(SwipeRefreshLayout refreshLayout) {
        startAnimation();
        isIdle = false;
    }

    @Override
    public void onPullProgress(SwipeRefreshLayout refreshLayout, int behavior, float headerBias, boolean isInitial) {
        // Initial events and every event during a refresh are ignored, so the flag follows only
        // the user's drag from the idle state.
        if (isInitial || !isIdle) return;

        // A bias of 1 or more means the drag has passed the refresh point. The flag changes only
        // on a crossing: going from 0.8 to 1.2 sets it, and going from 1.2 to 0.9 clears it.
        if (headerBias >= 1f && !isThresholdReached) {
            isThresholdReached = true;
        } else if (headerBias < 1f && isThresholdReached) {
            isThresholdReached = false;
        }
    }

    /**
     * The check keeps a running loop from being restarted from its first frame.
     */
    private void startAnimation() {
        if (!lottieView.isAnimating()) {
            lottieView.playAnimation();
        }
    }

    /**
     * The duration is in milliseconds.
     */
    @Override
    public long getAnimationDuration() {
        return 200;
    }

    @Override
    public long getStartDelay() {
        return 0;
    }

    @Override
    public void onRefreshCancelled(SwipeRefreshLayout refreshLayout) {

    }
}
