/*
 * Static helpers for video screens. One converts a CameraInfo into the ResourceBean used by the
 * video logic layer. The others show a QMUIEmptyView with a message, a small white caption and an
 * optional icon above the text.
 */
package hik.business.ebg.video;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import hik.business.ebg.video.camera.CameraInfo;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

public class VideoHelper {

    public static ResourceBean toResourceBean(CameraInfo info) {
        ResourceBean resourceBean = new ResourceBean();
        // The index code is the camera uuid, because CameraInfo stores both under one field, and
        // the device uuid becomes the parent index code.
        resourceBean.setIndexCode(info.getIndexCode());
        resourceBean.setName(info.getCameraName());

        resourceBean.setDecodeTag(info.getDecodeTag());
        resourceBean.setTransType(info.getTransType());
        resourceBean.setParentIndexCode(info.getDeviceUuid());
        resourceBean.setChannelNo(info.getChannelNo());
        // A channel number of zero or below is replaced by 1; for example, both 0 and -3 become
        // channel 1, while 4 stays 4.
        if (resourceBean.getChannelNo() <= 0) {
            // 通道号可能未设置，默认都是通道1
            resourceBean.setChannelNo(1);
        }
        return resourceBean;
    }

    public static void showEmptyIcon(QMUIEmptyView emptyView, String msg, int resId) {
        // The default bounds give a 150 by 150 pixel icon placed at the origin.
        showEmptyIcon(emptyView, msg, resId, 0, 0, 150, 150);
    }

    public static void showEmptyIcon(QMUIEmptyView emptyView, String msg, int resId, int x, int y,
                                     int right, int bottom) {
        Drawable drawable = ContextCompat.getDrawable(emptyView.getContext(), resId);
        showEmptyDrawable(emptyView, msg, drawable, x, y, right, bottom);
    }

    public static void showEmptyDrawable(QMUIEmptyView emptyView, String msg, Drawable drawable) {
        showEmptyDrawable(emptyView, msg, drawable, 0, 0, 150, 150);
    }

    public static void showEmptyDrawable(QMUIEmptyView emptyView, String msg, Drawable drawable, int x, int y,
                                         int right,
                                         int bottom) {
        emptyView.setVisibility(View.VISIBLE);
        TextView view = emptyView.findViewById(R.id.empty_view_title);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's current bounds, so they must be set first
            // or the icon is not drawn at the intended size.
            drawable.setBounds(x, y, right, bottom);
            view.setCompoundDrawablePadding(SizeUtils.dp2px(4.0F));
            // The drawable goes in the top slot, so the icon sits above the title text; a null
            // drawable leaves the title without an icon.
            view.setCompoundDrawables(null, drawable, null, null);
        }
        // The title style is applied again on every call, so the caption stays at 12 with white
        // text each time it is shown.
        view.setTextSize(12);
        view.setTextColor(Color.WHITE);
        emptyView.show(msg, null);
    }

}
