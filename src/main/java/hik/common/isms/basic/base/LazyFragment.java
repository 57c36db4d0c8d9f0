/*
 * Fragment base that defers a one-time onLazyLoad until the fragment both has a view and a true
 * user-visible hint, and reports visibility changes through onVisibilityChanged.
 * setUserVisibleHint and onViewCreated run the same check, so whichever of the two comes last
 * fires the load. resetState, called in onCreate and onDestroy, arms the load again.
 */
package hik.common.isms.basic.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LazyFragment extends BaseFragment2 {

    private boolean needLoad;
    private boolean isVisibleToUser;
    private View rootView;
    private boolean useCachedView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before a view exists, the hint is only recorded by the superclass; onViewCreated reads
        // it back through getUserVisibleHint.
        if (rootView == null) {
            return;
        }
        if (needLoad && isVisibleToUser) {
            needLoad = false;
            onLazyLoad();
        }
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            onVisibilityChanged(true);
        } else if (this.isVisibleToUser) {
            this.isVisibleToUser = false;
            onVisibilityChanged(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View v = view;
        // rootView is set only while it is null, so after the first view the load and visibility
        // report here are skipped until onCreate or onDestroy resets state.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (needLoad) {
                    needLoad = false;
                    onLazyLoad();
                }
                isVisibleToUser = true;
                onVisibilityChanged(true);
            }
        }
        if (useCachedView) {
            v = rootView;
        }
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    private void resetState() {
        needLoad = true;
        isVisibleToUser = false;
        rootView = null;
        useCachedView = true;
    }

    protected boolean isFragmentVisible() {
        return isVisibleToUser;
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onLazyLoad() {
    }

}
