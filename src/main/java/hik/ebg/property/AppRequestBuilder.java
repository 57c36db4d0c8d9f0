package hik.ebg.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Typed builder over the base class, following the same scheme as AppRequestOptions. The builder
 * is itself an options type, so option overrides can return the builder. Every method must
 * reach the base through super, or it loops back into its own override.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // clone() and cloneBuilder() share one copy path, so every copy is an AppRequestBuilder.
        return cloneBuilder();
    }

    //Constructor must be same with RequestBuilder
    AppRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        // Copy constructor. asFile() relies on it to carry this builder's state into a File-typed
        // builder.
        super(transcodeClass, other);
    }

    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        // The base getDownloadOnlyRequest() is routed here so that a File-typed request is also an
        // AppRequestBuilder.
        return asFile();
    }

    protected AppRequestBuilder<File> asFile(){
        // The copy is an AppRequestBuilder, so the cast inside apply() holds.
        // apply(DOWNLOAD_ONLY_OPTIONS) is run on the new builder, and its result is returned.
        return new AppRequestBuilder<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }


    public AppRequestBuilder<TranscodeType> sizeMultiplier(float p) {
        // Must call super, because a plain sizeMultiplier(p) would loop back into this method.
        // The cast is unchecked for TranscodeType.
        return (AppRequestBuilder)super.sizeMultiplier(p);
    }

    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder)super.skipMemoryCache(skip);
    }

    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder)super.diskCacheStrategy(diskCacheStrategy);
    }

    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder)super.priority(priority);
    }

    public AppRequestBuilder<TranscodeType> placeholder(Drawable placeholder) {
        return (AppRequestBuilder)super.placeholder(placeholder);
    }

    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder)super.placeholder(resourceId);
    }

    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder)super.error(resourceId);
    }

    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder)super.override(overrideWidth, overrideHeight);
    }

    public AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder)super.signature(key);
    }

    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder)super.set(option, value);
    }

    public AppRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (AppRequestBuilder)super.decode(clazz);
    }

    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder)super.downsample(downsampleStrategy);
    }

    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder)super.optionalCenterCrop();
    }

    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder)super.centerCrop();
    }

    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder)super.optionalFitCenter();
    }

    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder)super.optionalCenterInside();
    }

    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder)super.transform(transformation);
    }

    public AppRequestBuilder<TranscodeType> dontAnimate() {
        return (AppRequestBuilder)super.dontAnimate();
    }

    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (AppRequestBuilder)super.apply(requestOptions);
    }

    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder)super.transition(transitionOptions);
    }

    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder)super.listener(requestListener);
    }

    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        return (AppRequestBuilder)super.addListener(listener);
    }

    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Java picks the overload at compile time. A String held in an Object variable goes
        // through the base load(Object), not load(String).
        return (AppRequestBuilder)super.load(model);
    }

    public AppRequestBuilder<TranscodeType> load(String string) {
        return (AppRequestBuilder)super.load(string);
    }

    public AppRequestBuilder<TranscodeType> load(Uri resourceUri) {
        return (AppRequestBuilder)super.load(resourceUri);
    }

    public AppRequestBuilder<TranscodeType> load(File file) {
        return (AppRequestBuilder)super.load(file);
    }

    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder)super.load(resourceId);
    }

    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        return (AppRequestBuilder)super.clone();
    }
}
