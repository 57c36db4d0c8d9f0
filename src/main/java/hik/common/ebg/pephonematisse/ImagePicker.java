/*
 * Starts the album picker and reads back its result. from() captures the calling activity or
 * fragment, choose() resets the shared SelectionConfig and returns a SelectionCreator whose
 * setters write straight into that shared config, and forResult() launches MatisseActivity. The
 * options are not carried in the intent; the picker screen reads them from the shared config. The
 * call order is therefore fixed: choose first, then the options, then forResult, and no other
 * choose in between. The static obtain methods read the chosen Uris or paths from the result
 * intent.
 */
package hik.common.ebg.pephonematisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Set;

import hik.common.ebg.pephonematisse.internal.entity.CaptureStrategy;
import hik.common.ebg.pephonematisse.internal.entity.SelectionConfig;
import hik.common.ebg.pephonematisse.ui.MatisseActivity;

/**
 * Entry of the album picker: {@code ImagePicker.from(activity).choose(types, false).countable(..)
 * .maxSelectable(n).forResult(requestCode)}, then {@link #obtainResult(Intent)} in
 * onActivityResult gives the chosen Uris.
 */
public class ImagePicker {

    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    protected ImagePicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Keeps the application context for the picker's later work.
     */
    public static void init(Context context) {
        // Keeping the application context rather than the one given means an activity passed here
        // is not held after it ends; a null clears the field.
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static ImagePicker from(Activity activity) {
        return new ImagePicker(activity, null);
    }

    public static ImagePicker from(Fragment fragment) {
        // A fragment that is not attached gives a null activity, and forResult then does nothing.
        return new ImagePicker(fragment.getActivity(), fragment);
    }

    public static List<Uri> obtainResult(Intent data) {
        // Null when data is null or when the result carries no such extra.
        return data == null ? null : data.getParcelableArrayListExtra("extra_result_selection");
    }

    public static List<String> obtainPathResult(Intent data) {
        return data == null ? null : data.getStringArrayListExtra("extra_result_selection_path");
    }

    /**
     * Starts a new selection of the given types. mediaTypeExclusive: images and videos cannot be
     * mixed in one selection.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        // The config is a single shared instance, so this wipes every option of any earlier
        // selection; setting options before choose loses them.
        SelectionConfig config = SelectionConfig.getCleanInstance();
        config.mimeTypeSet = mimeTypes;
        config.mediaTypeExclusive = mediaTypeExclusive;
        return new SelectionCreator(this, config);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        // Defaults to not mixing images and videos.
        return choose(mimeTypes, true);
    }

    /**
     * Options of one selection.
     */
    public static final class SelectionCreator {
        private final ImagePicker picker;
        private final SelectionConfig config;

        SelectionCreator(ImagePicker picker, SelectionConfig config) {
            this.picker = picker;
            this.config = config;
        }

        public SelectionCreator countable(boolean countable) {
            config.countable = countable;
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            // Zero or negative is rejected; 1 together with countable(false) is what
            // SelectionConfig treats as single-selection mode.
            if (maxSelectable < 1) {
                throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            }
            config.maxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator capture(boolean enable) {
            config.capture = enable;
            return this;
        }

        public SelectionCreator captureStrategy(CaptureStrategy strategy) {
            config.captureStrategy = strategy;
            return this;
        }

        public SelectionCreator restrictOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public SelectionCreator theme(int themeId) {
            config.themeId = themeId;
            return this;
        }

        /**
         * Nothing is started without an activity, so a detached fragment's request is silently
         * dropped.
         */
        public void forResult(int requestCode) {
            Activity activity = picker.activity;
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, MatisseActivity.class);
            // Starting from the fragment sends the result to the fragment's onActivityResult
            // rather than the activity's.
            if (picker.fragment != null) {
                picker.fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
