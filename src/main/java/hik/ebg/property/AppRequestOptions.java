package hik.ebg.property;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.h;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.d.a.k;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.l;

/**
 * Typed options wrapper. Each short-named override forwards to a named method. Each named method
 * calls the base version through super and casts the result, so chained calls keep the
 * AppRequestOptions type.
 */
public final class AppRequestOptions extends h implements Cloneable {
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
    public com.bumptech.glide.f.a_2 a(k downsampleStrategy) {
        return downsample(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(g key) {
        return signature(key);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.h option, Object value) {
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
    public com.bumptech.glide.f.a_2 b(int resourceId) {
        return error(resourceId);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 options) {
        return apply(options);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(boolean onlyRetrieveFromCache) {
        return onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public com.bumptech.glide.f.a_2 c(int width, int height) {
        return override(width, height);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone(), d() and cloneOptions() all return the same copy, so Cloneable users and chained
        // calls share one copy path.
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.f.a_2 d() {
        return cloneOptions();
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

    @Override
    public com.bumptech.glide.f.a_2 l() {
        return lock();
    }

    @Override
    public com.bumptech.glide.f.a_2 m() {
        return autoClone();
    }

    public AppRequestOptions sizeMultiplier(float multiplier) {
        // Must call super.a. A plain a(multiplier) would hit the override above and recurse back
        // here without end. The cast holds only while the base returns an object of this runtime
        // class. The same rule applies to every named method below.
        return (AppRequestOptions) super.a(multiplier);
    }

    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.a(skip);
    }

    public AppRequestOptions diskCacheStrategy(j diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    public AppRequestOptions priority(i priority) {
        return (AppRequestOptions) super.a(priority);
    }

    public AppRequestOptions placeholder(Drawable placeholder) {
        return (AppRequestOptions) super.a(placeholder);
    }

    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.a(resourceId);
    }

    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.b(resourceId);
    }

    public AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.b(onlyRetrieveFromCache);
    }

    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.c(width, height);
    }

    public AppRequestOptions signature(g key) {
        return (AppRequestOptions) super.a(key);
    }

    public AppRequestOptions cloneOptions() {
        return (AppRequestOptions) super.d();
    }

    public <Y> AppRequestOptions set(com.bumptech.glide.load.h<Y> option, Y value) {
        // The override a(option, value) passes a raw option, so only callers of this generic form
        // get the option and value types checked together.
        return (AppRequestOptions) super.a(option, value);
    }

    public AppRequestOptions decode(Class<?> clazz) {
        return (AppRequestOptions) super.a(clazz);
    }

    public AppRequestOptions downsample(k downsampleStrategy) {
        return (AppRequestOptions) super.a(downsampleStrategy);
    }

    public AppRequestOptions asGifOptions() {
        return (AppRequestOptions) super.g();
    }

    public AppRequestOptions asBitmapOptions() {
        return (AppRequestOptions) super.h();
    }

    public AppRequestOptions asDrawableOptions() {
        return (AppRequestOptions) super.i();
    }

    public AppRequestOptions asNoTransformOptions() {
        return (AppRequestOptions) super.j();
    }

    public AppRequestOptions transform(l<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    public AppRequestOptions asCrossFadeOptions() {
        return (AppRequestOptions) super.k();
    }

    public AppRequestOptions apply(com.bumptech.glide.f.a_2<?> options) {
        return (AppRequestOptions) super.b(options);
    }

    public AppRequestOptions lock() {
        return (AppRequestOptions) super.l();
    }

    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.m();
    }
}
