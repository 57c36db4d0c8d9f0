/*
 * Builds short view animations that all last DURATION milliseconds: vertical slides measured in
 * fractions of the view's own height, and alpha fades. Each factory method returns a fresh
 * Animation that the caller starts itself. The exception is flash, which makes the view visible,
 * fades it out, and hides it when the fade ends.
 */
package hik.common.isms.basic.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Short show/hide animations of the player controls, and the white flash of a capture.
 */
public final class AnimUtils {
    /**
     * Milliseconds shared by every animation built here.
     */
    private static final long DURATION = 250;

    private AnimUtils() {
    }

    private static Animation translate(float fromY, float toY) {
        // Y offsets are fractions of the view's own height, so -1 is one full height above its
        // laid-out position and 0 is in place; X stays fixed.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    private static Animation alpha(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation showFromTop() {
        return translate(-1f, 0f);
    }

    public static Animation hideToTop() {
        return translate(0f, -1f);
    }

    public static Animation showFromBottom() {
        return translate(1f, 0f);
    }

    public static Animation hideToBottom() {
        return translate(0f, 1f);
    }

    public static Animation getShowAnimation() {
        return alpha(0f, 1f);
    }

    public static Animation getHideAnimation() {
        return alpha(1f, 0f);
    }

    /** Shows the view as a short flash that fades out, then hides it again. */
    public static void flash(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = alpha(1f, 0f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // GONE rather than INVISIBLE, so the flash view takes no layout space once the
                // fade is over.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}
