package hik.common.ebg.pephonematisse;

import android.app.Activity;

/**
 * The name some screens use for {@link ImagePicker}; the same entry points.
 */
public final class PhotoPicker extends ImagePicker {

    private PhotoPicker(Activity activity) {
        super(activity, null);
    }
}
