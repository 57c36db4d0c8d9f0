/*
 * Base FrameLayout for the pick panels. Subclasses set contentView and receive the action
 * listeners, and show and hide slide and fade contentView with one shared ValueAnimator. hide runs
 * the animator forward, and hideListener makes the whole view INVISIBLE at the end. show makes the
 * view VISIBLE first and runs the animator in reverse. ShadowStateListener hears each change as it
 * begins.
 */
package hik.common.bbg.picktime.view.shadow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.view.CancelCallback;
import hik.common.bbg.picktime.view.MixTypeParamProvider;
import hik.common.bbg.picktime.view.OnRangeConfirmListener;
import hik.common.bbg.picktime.view.OnTimeValidFailListener;

import java.util.ArrayList;

public abstract class Shadow extends FrameLayout {

    protected OnRangeConfirmListener selectAction;
    protected CancelCallback cancelAction;
    protected OnTimeValidFailListener errorAction;
    protected ShadowStateListener stateListener;
    protected MixTypeParamProvider host;
    /**
     * Set by each subclass constructor; the animation update reads it, so it must be set before
     * show or hide.
     */
    protected View contentView;
    protected final Interpolator accelerate = new AccelerateInterpolator();
    protected final Interpolator decelerate = new DecelerateInterpolator();
    protected final Context context;
    protected final ValueAnimator animator;
    protected final Animator.AnimatorListener hideListener;

    public Shadow(Context context) {
        super(context);
        this.context = context;
        final float shadowHeight = context.getResources()
                .getDimension(R.dimen.bbg_picktime_mtv_height);
        final int duration = context.getResources()
                .getInteger(R.integer.bbg_picktime_crucial_anim_time);
        // Runs toward the mtv height dimension when played forward; its duration comes from an
        // integer resource and is the same for show and hide.
        animator = ValueAnimator.ofFloat(shadowHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(this::updateAnimation);
        hideListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        };
    }

    /**
     * Alpha falls with the fraction, 1 at fraction 0 and 0.7 at fraction 1, while the translation
     * follows the animated value.
     */
    private void updateAnimation(ValueAnimator animation) {
        final float fraction = animation.getAnimatedFraction();
        contentView.setAlpha(1 - fraction * 0.3f);
        contentView.setTranslationY((float) animation.getAnimatedValue());
    }

    public void setCancelAction(CancelCallback callback) {
        this.cancelAction = callback;
    }

    public void setSelectAction(OnRangeConfirmListener listener) {
        this.selectAction = listener;
    }

    public void setErrorAction(@Nullable OnTimeValidFailListener action) {
        this.errorAction = action;
    }

    public void setOnShadowStateChangedListener(ShadowStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Does nothing when already visible.
     */
    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        if (stateListener != null) {
            stateListener.onStateChanged(this, true);
        }
        animator.setInterpolator(accelerate);
        final ArrayList<Animator.AnimatorListener> listeners =
                animator.getListeners();
        if (listeners != null && !listeners.isEmpty()) {
            // Clearing the listener list removes hideListener, so the reversed run does not end by
            // hiding the view.
            listeners.clear();
        }
        animator.reverse();
    }

    public void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (stateListener != null) {
            stateListener.onStateChanged(this, false);
        }
        animator.setInterpolator(decelerate);
        final ArrayList<Animator.AnimatorListener> listeners =
                animator.getListeners();
        // hideListener is added only when no listener is present, so repeated hides do not stack
        // it.
        if (listeners == null || listeners.isEmpty()) {
            animator.addListener(hideListener);
        }
        animator.start();
    }

    /**
     * Only a hide run has a listener attached, so this is true during hide and false during show.
     */
    public boolean isAnimating() {
        final ArrayList<Animator.AnimatorListener> listeners =
                animator.getListeners();
        return animator.isRunning() &&
                listeners != null && !listeners.isEmpty();
    }

    public interface ShadowStateListener {
        void onStateChanged(Shadow shadow, boolean showed);
    }
}
