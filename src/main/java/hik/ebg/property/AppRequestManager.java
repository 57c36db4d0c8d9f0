package hik.ebg.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.d.e.c;

/**
 * xxRequestManager为了自定义RequestBuilder, RequestBuilder为了自定义RequestOptions
 */
public class AppRequestManager extends l {

    @Override
    public k a(Uri uri) {
        return load(uri);
    }

    @Override
    public k a(Class resourceClass) {
        return as(resourceClass);
    }

    @Override
    public k a(Integer resourceId) {
        return load(resourceId);
    }

    @Override
    public k a(Object model) {
        return load(model);
    }

    @Override
    public k a(String string) {
        return load(string);
    }

    @Override
    public k f() {
        return asBitmap();
    }

    @Override
    public k g() {
        return asGif();
    }

    @Override
    public k h() {
        return asDrawable();
    }

    public AppRequestManager(e_2 glide,
                             h lifecycle,
                             m treeNode,
                             Context context) {

        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every builder made here is an AppRequestBuilder. The casts in asBitmap, asGif,
        // asDrawable and load hold only if the base creates its builders through the a(Class)
        // override, which leads here.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }


    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder)super.f();
    }

    public AppRequestBuilder<c> asGif() {
        return (AppRequestBuilder)super.g();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder)super.h();
    }

    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder)super.a(string);
    }

    public AppRequestBuilder<Drawable> load(Uri uri) {
        return (AppRequestBuilder)super.a(uri);
    }

    public AppRequestBuilder<Drawable> load(Integer resourceId) {
        return (AppRequestBuilder)super.a(resourceId);
    }

    public AppRequestBuilder<Drawable> load(Object model) {
        return (AppRequestBuilder)super.a(model);
    }

    // Plain request options are wrapped into AppRequestOptions before being applied
    @Override
    protected void a(com.bumptech.glide.f.h options) {
        // An AppRequestOptions is passed on as is and never wrapped twice. null fails instanceof
        // and takes the else branch.
        if (options instanceof AppRequestOptions){
            super.a(options);
        } else {
            super.a(new AppRequestOptions().apply(options));
        }
    }
}
