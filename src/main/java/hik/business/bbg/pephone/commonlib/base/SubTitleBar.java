package hik.business.bbg.pephone.commonlib.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hik.business.bbg.pephone.R;

/**
 * A title bar with a title and a subtitle (e.g. camera name and capture time) found in the
 * activity's layout: toolBar, ivLeft, tvTitle and tvSubTitle. The back arrow finishes the activity
 * until a caller sets its own listener.
 */
public class SubTitleBar {
    public View toolbar;
    public ImageView ivLeft;
    public TextView tvTitle;
    public TextView tvSubTitle;

    public void init(Activity activity, String title, String subTitle) {
        toolbar = activity.findViewById(R.id.toolBar);
        ivLeft = activity.findViewById(R.id.ivLeft);
        tvTitle = activity.findViewById(R.id.tvTitle);
        tvSubTitle = activity.findViewById(R.id.tvSubTitle);
        if (ivLeft != null) {
            ivLeft.setOnClickListener(v -> activity.finish());
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (tvSubTitle != null) {
            tvSubTitle.setText(subTitle);
        }
    }
}
