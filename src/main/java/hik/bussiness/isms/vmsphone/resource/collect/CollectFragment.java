/*
 * Hosts a CollectSelectView, pairs it with a CollectPresenter and hands that presenter the
 * resource type and a pending selection. The selection is either remote ResourceBean items or
 * LocalResource items, and setting one kind clears the other. Both lists are buffered in fields,
 * so data set before onCreateView still reaches the presenter once the view is built. The page is
 * shown and hidden through FragmentTransactionUtils rather than removed. Each hide or show enables
 * or disables the back callback and posts a ScreenRotateEvent, and showing also refreshes the
 * view. In portrait the view is forced to full width and non-landscape mode.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.base.BaseFragment2;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.basic.utils.FragmentTransactionUtils;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */

public class CollectFragment extends BaseFragment2 {
    /**
     * Null until onCreateView; onResume and onHiddenChanged dereference it, so they rely on the
     * view having been created.
     */
    private CollectSelectView selectView;

    /**
     * Overwritten with -1 in onCreate, which is the value of MATCH_PARENT, and then used as the
     * width of the view's layout params.
     */
    private int viewWidth = 0;

    /**
     * Fragment-side buffers; setRemoteResources and setLocalResources clear both before filling
     * one, so at most one list holds items.
     */
    private List<ResourceBean> remoteResources = new ArrayList<>();
    private List<LocalResource> localResources = new ArrayList<>();

    /**
     * Assigned in onCreateView; setRemoteResources and setLocalResources check it for null before
     * use.
     */
    private CollectContract.CollectPresenterContract presenter;

    /** Back hides the page while it shows, so the next 收藏 shows it again. */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            FragmentTransactionUtils.hideFragment(getFragmentManager(), getTag());
        }
    };

    /**
     * The type is stored under the same key that onCreateView reads back to configure the
     * presenter.
     */
    public static CollectFragment newInstance(String type) {
        CollectFragment fragment = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args_fragment_resource_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the view spans the container width.
        viewWidth = -1;
        // Registered with this fragment as lifecycle owner, so the dispatcher drops it when the
        // fragment is destroyed; onHiddenChanged controls whether it is enabled.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        selectView = new CollectSelectView(getActivity());
        selectView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // The CollectPresenter constructor calls setPresenter on the view, so the view and
        // presenter are linked from here on.
        presenter = new CollectPresenter(selectView);

        if (getArguments() != null) {
            presenter.setResourceType(getArguments().getString("args_fragment_resource_type"));
        }
        // The presenter copies these lists into its own, so later edits to the fragment buffers do
        // not reach it without another setter call.
        presenter.setRemoteResources(remoteResources);
        presenter.setLocalResources(localResources);

        // Only portrait is handled here; in landscape the view keeps whatever landscape state it
        // starts with.
        if (ScreenUtils.isPortrait()) {
            selectView.setLandscape(false);
        }
        return selectView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes can arrive before onCreateView or after the view loses its params,
        // so nothing is changed then.
        if (selectView == null || selectView.getLayoutParams() == null) return;
        ViewGroup.LayoutParams layoutParams = selectView.getLayoutParams();
        // Only a switch to portrait is handled: width becomes MATCH_PARENT and landscape mode is
        // turned off; landscape leaves the layout untouched.
        if (ScreenUtils.isPortrait()) {
            layoutParams.width = -1;
            selectView.setLandscape(false);
            // The horizontal offset is reset only while the page is visible.
            if (isVisible()) {
                selectView.setX(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the view on every resume, not only the first time.
        selectView.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Back is consumed here only while the page is shown; while hidden the press passes to
        // other callbacks.
        backCallback.setEnabled(!hidden);
        if (hidden) {
            // Both branches post the same event with start and landscape both false; showing the
            // page additionally refreshes the view.
            postScreenRotate(false, false);
        } else {
            postScreenRotate(false, false);
            selectView.refresh();
        }
    }

    /**
     * Builds an event with id 4097 and posts it on the default EventBus, so every subscriber
     * registered there receives it.
     */
    private void postScreenRotate(boolean animStart, boolean isLandScape) {
        ScreenRotateEvent event = new ScreenRotateEvent(4097);
        event.setStart(animStart);
        event.setLandscape(isLandScape);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    public void setResourceType(String type) {
        presenter.setResourceType(type);
    }

    /**
     * The presenter's local list is emptied first, so it holds only remote items; data must be
     * non-null because addAll is called on it.
     */
    public void setRemoteResources(List<ResourceBean> data) {
        if (presenter != null) {
            presenter.setLocalResources(null);
            presenter.setRemoteResources(data);
        }

        remoteResources.clear();
        localResources.clear();

        remoteResources.addAll(data);
    }

    /**
     * Mirror of setRemoteResources: remote items are cleared in the presenter and in the buffers,
     * and data must be non-null.
     */
    public void setLocalResources(List<LocalResource> data) {
        if (presenter != null) {
            presenter.setRemoteResources(null);
            presenter.setLocalResources(data);
        }

        remoteResources.clear();
        localResources.clear();

        localResources.addAll(data);
    }
}
