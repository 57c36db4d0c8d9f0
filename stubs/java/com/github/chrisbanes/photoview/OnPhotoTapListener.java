// Stand-in for PhotoView 2.x (com.github.chrisbanes:PhotoView): tap callback, x and y are 0..1 of the view.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
