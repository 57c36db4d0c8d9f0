/*
 * Base fragment that shows toast messages from any thread. A call off the main looper is posted
 * through the base handler; a call already on the main thread shows the toast at once.
 */
package hik.business.ebg.video;

import android.os.Looper;

import androidx.annotation.StringRes;

import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;

public abstract class VideoBaseFragment extends BaseFragment{

    /**
     * 显示Toast 再加上判定
     * @param tips
     */
    protected void showToastOnMain(final String tips) {
        // Compares the calling thread's looper with the main looper; on a background thread with
        // no looper, myLooper is null, so it also takes the posting branch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            baseFragmentHandler.post(() -> {
                showToastInternal(tips);
            });

        } else {
            showToastInternal(tips);
        }
    }

    private void showToastInternal(String tips) {
        ToastBuilder.with(getActivity())
                .text(tips)
                .show();
    }


    protected void showToastOnMain(@StringRes int tips) {
        // getString needs the fragment to be attached, so this overload must be called while it is
        // attached.
        showToastOnMain(getString(tips));
    }

    protected void showMessage(String tips) {
        showToastOnMain(tips);
    }

}
