package hik.bussiness.isms.vmsphone.playback;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.resource.regionres.RegionResCardPagerView;
import hik.bussiness.isms.vmsphone.search.SearchView;
import hik.common.isms.basic.widget.bottomsheet.LockableBottomSheetBehavior;

import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * The playback page opened from a preview window: one playback window playing the camera's
 * records of today, with its auto-hide controls; closing it returns to the preview. As the
 * "vmsphone_replay" menu page it plays the camera picked in its region tree, and closing it ends the page.
 */
public class SinglePlaybackFragment extends Fragment {
    private static final String KEY_RESOURCE = "args_resource";
    private PlaybackWindowView playbackWindow;
    private SinglePlaybackAutoHideView controls;
    private RegionResCardPagerView regions;
    private WindowGroup windowGroup;

    public static SinglePlaybackFragment newInstance(ResourceBean resource) {
        SinglePlaybackFragment fragment = new SinglePlaybackFragment();
        Bundle args = new Bundle();
        args.putString(KEY_RESOURCE, new Gson().toJson(resource));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CoordinatorLayout root = new CoordinatorLayout(inflater.getContext());   // the search sheet slides in it
        root.setBackgroundColor(0xFF000000);
        root.setClickable(true);
        windowGroup = new WindowGroup(inflater.getContext());
        windowGroup.setTag(PlaybackWindowView.class.getName());
        windowGroup.getWindowGroupAdapter().setWindowCount(1);
        windowGroup.getWindowGroupAdapter().setWindowMode(1);
        root.addView(windowGroup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        windowGroup.initAdapter();
        playbackWindow = (PlaybackWindowView) windowGroup.getWindowGroupAdapter().getCurrentItemView();

        SinglePlaybackAutoHideView controls = new SinglePlaybackAutoHideView(inflater.getContext());
        root.addView(controls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        controls.setWindowGroupHelper(windowGroup);
        controls.setCurrentItemView(playbackWindow);
        playbackWindow.setOnPlayStatusChangeListener(status -> controls.refreshControls());   // enabled while playing
        playbackWindow.setOnClickListener(v -> {   // a tap on the window shows or hides the bar, as the preview's does
            if (controls.isControlsVisible()) controls.hideControls(); else controls.showControls();
        });
        controls.setCloseWindowClick(new SinglePlaybackAutoHideView.CloseWindowListener() {
            @Override
            public void onCloseWindowClick(@NonNull View v) {
                close();
            }
        });

        ResourceBean resource = getArguments() == null ? null
                : new Gson().fromJson(getArguments().getString(KEY_RESOURCE), ResourceBean.class);
        this.controls = controls;
        if (resource != null) {
            controls.setCameraName(resource.getName());
            playbackWindow.startPlaybackByIndex(resource);
        } else {   // the "vmsphone_replay" menu page: the camera is picked in the region tree
            regions = new RegionResCardPagerView(inflater.getContext(), null);
            regions.setVisibility(View.GONE);   // as in the preview's layout: showRegion shows it, lowered
            root.addView(regions, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            regions.post(() -> regions.showRegion("playback", true));   // once attached: it takes data only then
            SearchView search = new SearchView(inflater.getContext());   // the card's search icon opens it, as in the preview
            CoordinatorLayout.LayoutParams sheet = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            sheet.setBehavior(new LockableBottomSheetBehavior<>());
            root.addView(search, sheet);
            search.setBehavior((LockableBottomSheetBehavior) sheet.getBehavior());
            search.setResourceType("playback");
            regions.setOnSearchClickListener(v -> search.show());
            playbackWindow.setPlayerViewOnClickListener(v -> regions.showRegion("playback", true));   // the window's ⊕ shows the card again, as in the preview
            EventBus.getDefault().register(this);
            fitAboveCard();
        }
        return root;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (regions != null) {
            fitAboveCard();
            if (ScreenUtils.isLandscape()) regions.hideCard(); else regions.showRegion("playback", true);   // as the preview: no side panel over the bar's keys; lowered in portrait
        }
    }

    /** The menu page in portrait: the window and its bars end where the lowered card begins (its exit offset), so none lies under it. */
    private void fitAboveCard() {
        int height = ScreenUtils.isPortrait() ? (int) (getResources().getDisplayMetrics().heightPixels
                - ScreenUtils.getScreenWidth() * 0.667f - BarUtils.getStatusBarHeight()) : FrameLayout.LayoutParams.MATCH_PARENT;
        windowGroup.getLayoutParams().height = height;
        controls.getLayoutParams().height = height;
        windowGroup.requestLayout();
        controls.requestLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackEvent(VideoPlayEvent event) {
        if (event.getEventId() == 8193 && "playback".equals(event.getResourceType()) && event.getResource() != null) {
            controls.setCameraName(event.getResource().getName());
            playbackWindow.startPlaybackByIndex(event.getResource());
            regions.collapse();   // the card lowers: the picked camera plays above it
        }
    }

    private void close() {
        if (EventBus.getDefault().isRegistered(this)) {   // the menu page, which picks its camera: the page ends
            requireActivity().finish();
        } else if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (playbackWindow != null) {
            playbackWindow.stopPlayback();
        }
        super.onDestroyView();
    }
}
