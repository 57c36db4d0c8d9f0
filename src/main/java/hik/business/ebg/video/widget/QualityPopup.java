package hik.business.ebg.video.widget;

import android.content.Context;

/**
 * The stream quality list of the full-screen player: the same choices as {@link QualityPopupWindow},
 * shown at the side of the screen.
 */
public class QualityPopup extends QualityPopupWindow {

    public QualityPopup(Context context, QualityChangeListener listener) {
        super(context, listener);
    }
}
