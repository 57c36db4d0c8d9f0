package hik.common.isms.basic.utils;

import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.fragment.app.d;
import androidx.fragment.app.i;
import androidx.fragment.app.p;

import com.blankj.utilcode.util.k;

import hik.common.isms.basic.R;

/**
 * Fragment相关通用工作类
 */
public final class FragmentTransactionUtils {

    /**
     * 统一处理Fragment切换
     */
    public static void addFragment(i fragmentManager, d fragment, @IdRes int containerViewId, String tag) {
        // Null arguments throw right away. An empty tag is still passed through.
        requireNonNull(fragmentManager);
        requireNonNull(fragment);

        p transaction = fragmentManager.a();
        // Only the enter animator depends on k.c(). The exit animator is fixed.
        transaction.a(k.c() ? R.animator.isms_isecure_fragment_slide_right_enter_land : R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);

        transaction.a(containerViewId, fragment, tag);
        transaction.b();
    }

    public static void showFragment(i fragmentManager, String tag) {
        requireNonNull(fragmentManager);
        // An empty tag, or a tag with no matching fragment, makes this a silent no-op.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager.a(tag) == null) {
            return;
        }
        p transaction = fragmentManager.a();
        transaction.a(k.c() ? R.animator.isms_isecure_fragment_slide_right_enter_land : R.animator.isms_isecure_fragment_slide_right_enter, R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.c(fragmentManager.a(tag));
        transaction.b();
    }

    public static void hideFragment(i fragmentManager, String tag) {
        requireNonNull(fragmentManager);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Same silent no-op rule as showFragment.
        if (fragmentManager.a(tag) == null) {
            return;
        }
        p transaction = fragmentManager.a();
        // Reversed from showFragment: here the enter animator is fixed and the exit animator
        // depends on k.c().
        transaction.a(R.animator.isms_isecure_fragment_slide_right_enter, k.c() ? R.animator.isms_isecure_fragment_slide_right_exit_land : R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.b(fragmentManager.a(tag));
        // This commit call differs from the one used by addFragment and showFragment.
        transaction.c();
    }

    private static <T> T requireNonNull(T obj) {
        // Throws with no message, unlike the checks that carry a message.
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

}
