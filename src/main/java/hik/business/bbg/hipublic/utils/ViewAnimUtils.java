/*
 * Runs view animations loaded from resources. An arrow toggles between down and up rotations, with
 * its current direction stored as a view tag, and a scale animation plays after which the view is
 * left visible.
 */
package hik.business.bbg.hipublic.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.anim.AnimationListenerAdapter;

public class ViewAnimUtils {

    /**
     * 反转向上箭头
     */
    public static void toggleRotate(View view) {
        if (view == null) {
            return;
        }
        // Only rotateDown and rotateUp set this tag. An untagged view counts as up, so its first
        // toggle rotates it down.
        Boolean isDown = (Boolean) view.getTag(R.id.bbg_public_flag_is_down);
        if (isDown == null) {
            isDown = Boolean.FALSE;
        }
        if (isDown) {
            rotateUp(view);
        } else {
            rotateDown(view);
        }
    }

    public static void rotateDown(View view) {
        if (view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bbg_public_rotate_down);
        // fillAfter keeps the view at its final angle after the animation ends, so the arrow stays
        // pointing the new way.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        // The tag records the new direction as soon as the animation starts, so a toggle during
        // the animation reverses it.
        view.setTag(R.id.bbg_public_flag_is_down, Boolean.TRUE);
    }

    public static void rotateUp(View view) {
        if (view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bbg_public_rotate_up);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        view.setTag(R.id.bbg_public_flag_is_down, Boolean.FALSE);
    }

    /**
     * 先执行缩放动画，动画结束后清除动画，并将view设置为可见
     *
     * @param view 执行动画的view
     */
    public static void hideWithAnimation(View view){
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bbg_public_scale_in_tr2bl);
        // Without fillAfter, the view drops its scaled end state when the animation stops.
        animation.setFillAfter(false);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
            }
        });
        view.startAnimation(animation);
    }


}
