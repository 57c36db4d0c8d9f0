package hik.bussiness.isms.vmsphone.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/**
 * The playback page opened from a preview window: one playback window playing the camera's
 * records of today, with its auto-hide controls; closing it returns to the preview.
 */
public class SinglePlaybackFragment extends Fragment {
    private static final String KEY_RESOURCE = "args_resource";
    private PlaybackWindowView playbackWindow;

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
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(0xFF000000);
        root.setClickable(true);
        WindowGroup windowGroup = new WindowGroup(inflater.getContext());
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
        controls.setCloseWindowClick(new SinglePlaybackAutoHideView.CloseWindowListener() {
            @Override
            public void onCloseWindowClick(@NonNull View v) {
                close();
            }
        });

        ResourceBean resource = getArguments() == null ? null
                : new Gson().fromJson(getArguments().getString(KEY_RESOURCE), ResourceBean.class);
        if (resource != null) {
            controls.setCameraName(resource.getName());
            playbackWindow.startPlaybackByIndex(resource);
        }
        return root;
    }

    private void close() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        if (playbackWindow != null) {
            playbackWindow.stopPlayback();
        }
        super.onDestroyView();
    }
}
