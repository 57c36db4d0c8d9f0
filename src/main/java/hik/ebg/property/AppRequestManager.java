/*
 * Makes every request started from this manager produce an AppRequestBuilder, and keeps the
 * manager's default options typed as AppRequestOptions. as(Class) is the one place builders are
 * created. asBitmap, asGif, asDrawable and the load overloads call the base version and narrow its
 * result by cast. setRequestOptions converts plain options before handing them to the base.
 */
package hik.ebg.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * xxRequestManager为了自定义RequestBuilder, RequestBuilder为了自定义RequestOptions
 */
public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide,
                             Lifecycle lifecycle,
                             RequestManagerTreeNode treeNode,
                             Context context) {

        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder made here is an AppRequestBuilder. The casts in asBitmap, asGif,
        // asDrawable and load hold only if the base creates its builders through the as(Class)
        // override, which leads here.
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }


    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder)super.asBitmap();
    }

    public AppRequestBuilder<GifDrawable> asGif() {
        return (AppRequestBuilder)super.asGif();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder)super.asDrawable();
    }

    /**
     * The load overloads return Drawable builders because the base loads through asDrawable, which
     * comes back through as(Class). The returned builder's own load override then keeps its type.
     */
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder)super.load(string);
    }

    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder)super.load(uri);
    }

    public AppRequestBuilder<Drawable> load(Integer resourceId) {
        return (AppRequestBuilder)super.load(resourceId);
    }

    public AppRequestBuilder<Drawable> load(Object model) {
        return (AppRequestBuilder)super.load(model);
    }

    // Plain request options are wrapped into AppRequestOptions before being applied
    @Override
    protected void setRequestOptions(RequestOptions options) {
        // An AppRequestOptions is passed on as it is, so no second copy is made.
        if (options instanceof AppRequestOptions){
            super.setRequestOptions(options);
        } else {
            // apply copies the settings of the plain options onto a new AppRequestOptions. For
            // example, options with centerCrop and a placeholder become an AppRequestOptions with
            // both, and that object is what the base stores.
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }
}
