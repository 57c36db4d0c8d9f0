/*
 * Loads an image from a path into an ImageView with Glide, falling back to an error resource. A
 * listener changes the view's scale type depending on whether the load worked.
 */
package hik.business.ebg.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载工具类
 */

public class ImageLoader {


    /**
     * On success the image is stretched with FIT_XY to fill the view, ignoring aspect ratio. On
     * failure the view switches to CENTER_INSIDE, so the error picture it shows is not scaled up.
     */
    public static void load(Context context, String path, int errorResId, final ImageView imageView) {
        // Glide.with(context) binds the request to the lifecycle of that context, and
        // into(imageView) starts the load.
        Glide.with(context).load(path).error(errorResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Returning false lets Glide carry on and show the error drawable in the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        return fitImage(resource, model, target, dataSource, isFirstResource);
                    }

                    private boolean fitImage(final Drawable resource, Object model,
                                             Target<Drawable> target,
                                             DataSource dataSource, boolean isFirstResource) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return false; // false 表示可以通过 Target,这个数据继续往下分发
                    }
                }).into(imageView);
    }
}
