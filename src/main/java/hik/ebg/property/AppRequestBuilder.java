package hik.ebg.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;
import com.bumptech.glide.m;

import java.io.File;

/**
 * Typed builder over the base class, following the same scheme as AppRequestOptions. The builder
 * is itself an options type, so option overrides can return the builder. Every named method must
 * reach the base through super, or it loops back into its own override.
 */
public class AppRequestBuilder<TranscodeType> extends k implements Cloneable {
    @Override
    public com.bumptech.glide.f.a_2 a(float multiplier) {
        return sizeMultiplier(multiplier);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(i priority) {
        return priority(priority);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(j diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.d.a.k downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(g key) {
        return signature(key);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(h option, Object value) {
        return set(option, value);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(l transformation) {
        return transform(transformation);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Class clazz) {
        return decode(clazz);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    public k a() {
        // a(), d() and clone() all return cloneBuilder(), so every copy route yields an
        // AppRequestBuilder.
        return cloneBuilder();
    }

    @Override
    public k a(Uri uri) {
        return load(uri);
    }

    @Override
    public k a(com.bumptech.glide.f.a_2 requestOptions) {
        // Both a(options) and b(options) end in apply(), which calls the base a(options). No
        // method in this class calls the base b(options).
        return apply(requestOptions);
    }

    @Override
    public k a(com.bumptech.glide.f.g requestListener) {
        return listener(requestListener);
    }

    @Override
    public k a(m transitionOptions) {
        return transition(transitionOptions);
    }

    @Override
    public k a(File file) {
        return load(file);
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
    public com.bumptech.glide.f.a_2 b(int resourceId) {
        return error(resourceId);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public k b(com.bumptech.glide.f.g requestListener) {
        // a(listener) maps to listener() and b(listener) maps to addListener(). These must match
        // the super.a and super.b calls inside those methods.
        return addListener(requestListener);
    }

    @Override
    public com.bumptech.glide.f.a_2 c(int overrideWidth, int overrideHeight) {
        return override(overrideWidth, overrideHeight);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    @Override
    public com.bumptech.glide.f.a_2 d() {
        return cloneBuilder();
    }

    @Override
    public com.bumptech.glide.f.a_2 g() {
        return asGifOptions();
    }

    @Override
    public com.bumptech.glide.f.a_2 h() {
        return asBitmapOptions();
    }

    @Override
    public com.bumptech.glide.f.a_2 i() {
        return asDrawableOptions();
    }

    @Override
    public com.bumptech.glide.f.a_2 j() {
        return asNoTransformOptions();
    }

    @Override
    public com.bumptech.glide.f.a_2 k() {
        return asCrossFadeOptions();
    }

    //Constructor must be same with RequestBuilder
    AppRequestBuilder(Class<TranscodeType> transcodeClass, k other) {
        // Copy constructor. asFile() relies on it to carry this builder's state into a File-typed
        // builder.
        super(transcodeClass, other);
    }

    AppRequestBuilder(e_2 glide, com.bumptech.glide.l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    protected k c() {
        // The base c() is routed here so that a File-typed request is also an AppRequestBuilder.
        return asFile();
    }

    protected AppRequestBuilder<File> asFile(){
        // The copy is an AppRequestBuilder, so the cast inside apply() holds. apply(a) is run on
        // the new builder, and its result is returned.
        return new AppRequestBuilder<>(File.class, this).apply(a);
    }


    public AppRequestBuilder<TranscodeType> sizeMultiplier(float p) {
        // Must call super.a, because a(float) is overridden above and would loop back into this
        // method. The cast is unchecked for TranscodeType.
        return (AppRequestBuilder)super.a(p);
    }

    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder)super.a(skip);
    }

    public AppRequestBuilder<TranscodeType> diskCacheStrategy(j diskCacheStrategy) {
        return (AppRequestBuilder)super.a(diskCacheStrategy);
    }

    public AppRequestBuilder<TranscodeType> priority(i priority) {
        return (AppRequestBuilder)super.a(priority);
    }

    public AppRequestBuilder<TranscodeType> placeholder(Drawable placeholder) {
        return (AppRequestBuilder)super.a(placeholder);
    }

    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder)super.a(resourceId);
    }

    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder)super.b(resourceId);
    }

    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder)super.b(onlyRetrieveFromCache);
    }

    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder)super.c(overrideWidth, overrideHeight);
    }

    public AppRequestBuilder<TranscodeType> signature(g key) {
        return (AppRequestBuilder)super.a(key);
    }

    public <Y> AppRequestBuilder<TranscodeType> set(h<Y> option, Y value) {
        return (AppRequestBuilder)super.a(option, value);
    }

    public AppRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (AppRequestBuilder)super.a(clazz);
    }

    public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.d.a.k downsampleStrategy) {
        return (AppRequestBuilder)super.a(downsampleStrategy);
    }

    public AppRequestBuilder<TranscodeType> asGifOptions() {
        return (AppRequestBuilder)super.g();
    }

    public AppRequestBuilder<TranscodeType> asBitmapOptions() {
        return (AppRequestBuilder)super.h();
    }

    public AppRequestBuilder<TranscodeType> asDrawableOptions() {
        return (AppRequestBuilder)super.i();
    }

    public AppRequestBuilder<TranscodeType> asNoTransformOptions() {
        return (AppRequestBuilder)super.j();
    }

    public AppRequestBuilder<TranscodeType> transform(l<Bitmap> transformation) {
        return (AppRequestBuilder)super.a(transformation);
    }

    public AppRequestBuilder<TranscodeType> asCrossFadeOptions() {
        return (AppRequestBuilder)super.k();
    }

    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.f.a_2<?> requestOptions) {
        return (AppRequestBuilder)super.a(requestOptions);
    }

    public AppRequestBuilder<TranscodeType> transition(m<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder)super.a(transitionOptions);
    }

    public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.f.g<TranscodeType> requestListener) {
        return (AppRequestBuilder)super.a(requestListener);
    }

    public AppRequestBuilder<TranscodeType> addListener(com.bumptech.glide.f.g<TranscodeType> listener) {
        return (AppRequestBuilder)super.b(listener);
    }

    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Java picks the overload at compile time. A String held in an Object variable goes
        // through the base a(Object), not a(String).
        return (AppRequestBuilder)super.a(model);
    }

    public AppRequestBuilder<TranscodeType> load(String string) {
        return (AppRequestBuilder)super.a(string);
    }

    public AppRequestBuilder<TranscodeType> load(Uri resourceUri) {
        return (AppRequestBuilder)super.a(resourceUri);
    }

    public AppRequestBuilder<TranscodeType> load(File file) {
        return (AppRequestBuilder)super.a(file);
    }

    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder)super.a(resourceId);
    }

    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        return (AppRequestBuilder)super.a();
    }
}
