/*
 * Wraps FragmentManager transactions that add, show, hide and remove fragments by tag, picking
 * slide animators by screen orientation. Each method begins its own transaction and commits it at
 * once. Add and show use commit, which can throw once state is saved, while hide and remove use
 * commitAllowingStateLoss. Show, hide and remove return quietly when the tag is empty or no
 * fragment carries it.
 */
package hik.common.isms.basic.utils;

import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;

import hik.common.isms.basic.R;

/**
 * Fragment相关通用工作类
 */
public final class FragmentTransactionUtils {

    /**
     * 统一处理Fragment切换
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int containerViewId, String tag) {
        // Both arguments must be non-null; a null throws NullPointerException before any
        // transaction begins.
        requireNonNull(fragmentManager);
        requireNonNull(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the enter animator depends on ScreenUtils.isLandscape(). The exit animator is fixed.
        transaction.setCustomAnimations(ScreenUtils.isLandscape() ? R.animator.isms_isecure_fragment_slide_right_enter_land : R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);

        // The show, hide and remove methods later look up this tag; with a null or empty tag they
        // return early, so they can never reach this fragment.
        transaction.add(containerViewId, fragment, tag);
        transaction.commit();
    }

    public static void showFragment(FragmentManager fragmentManager, String tag) {
        requireNonNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Checking the tag first keeps a null fragment out of show; the same lookup runs again
        // below.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(ScreenUtils.isLandscape() ? R.animator.isms_isecure_fragment_slide_right_enter_land : R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.show(fragmentManager.findFragmentByTag(tag));
        transaction.commit();
    }

    public static void hideFragment(FragmentManager fragmentManager, String tag) {
        requireNonNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reversed from showFragment: here the enter animator is fixed and the exit animator
        // depends on ScreenUtils.isLandscape().
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter, ScreenUtils.isLandscape() ? R.animator.isms_isecure_fragment_slide_right_exit_land : R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.hide(fragmentManager.findFragmentByTag(tag));
        transaction.commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, String tag) {
        requireNonNull(fragmentManager);
        if (TextUtils.isEmpty(tag) || fragmentManager.findFragmentByTag(tag) == null) {
            return;
        }
        // Unlike show and hide, this transaction sets no custom animators.
        fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(tag)).commitAllowingStateLoss();
    }

    /**
     * Throws a NullPointerException with no message when obj is null, and otherwise returns obj
     * unchanged.
     */
    private static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

}
