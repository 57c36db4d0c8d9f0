/*
 * One page of the preview pager. It shows a local picture's image in a zoomable PhotoView through
 * Glide, and for videos it overlays an icon that opens VideoPlayActivity. newInstance packs the
 * picture, its index and the list size into arguments; onCreate unpacks them, and onCreateView
 * builds the view once and reuses it afterwards. onDestroy cancels the Glide load and drops the
 * drawable.
 */
package hik.bussiness.isms.filemanager.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;

/**
 * 图片预览
 */
public class ImageFragment extends Fragment {

    private View rootView;
    private PhotoView photoView;

    private LocalPicture picture;
    /**
     * 0-based position in the pager list. It is sent to the video screen as index + 1.
     */
    private int index;
    private int totalSize;

    public static ImageFragment newInstance(LocalPicture picture, int index, int totalSize) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("isms_file_argument_image_direct", picture);
        arguments.putInt("isms_file_argument_image_index", index);
        arguments.putInt("isms_file_argument_image_total_size", totalSize);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must come from newInstance, because onCreateView reads picture without a null
        // check.
        if (getArguments() != null) {
            picture = getArguments().getParcelable("isms_file_argument_image_direct");
            index = getArguments().getInt("isms_file_argument_image_index", 0);
            totalSize = getArguments().getInt("isms_file_argument_image_total_size", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is detached from its old parent before it is returned, because a view
        // still attached to a parent cannot be added to another one (IllegalStateException).
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.filemanager_fragment_files_image, container, false);
        photoView = rootView.findViewById(R.id.photo_view);
        // RESOURCE caches the decoded, transformed result on disk rather than the source file. The
        // placeholder shows while loading, and HIGH priority moves this load ahead of other queued
        // loads.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.isms_file_icon_files_image_loading)
                .priority(Priority.HIGH);
        Glide.with(photoView.getContext())
                .load(picture.getImagePath())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(photoView);
        View videoIconView = rootView.findViewById(R.id.img_video_view);

        if (picture.getType() == LocalPicture.ImageType.PICTURE) {
            videoIconView.setVisibility(View.INVISIBLE);

        } else {
            videoIconView.setVisibility(View.VISIBLE);
            // Video thumbnails stay at a fixed scale; only the icon leads to playback.
            photoView.setZoomable(false);
            videoIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("isms_file_argument_local_image", picture);
                    // The 1-based number goes to the video screen, so the third page sends 3 along
                    // with the total.
                    intent.putExtra("isms_file_local_video_index_title", index + 1);
                    intent.putExtra("isms_file_local_file_total_size", totalSize);
                    // The scale-up animation grows the new screen from a zero-sized rectangle at
                    // the icon's centre.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(videoIconView, videoIconView.getWidth() / 2, videoIconView.getHeight() / 2, 0, 0);
                    startActivity(intent, options.toBundle());
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoView != null) {
            // Clearing through this fragment's request manager cancels any pending load and
            // releases the resource before the drawable is dropped.
            Glide.with(this).clear(photoView);
            photoView.setImageDrawable(null);
        }

    }

}
