/*
 * Swaps Glide's network loader for URL models for one backed by its own OkHttp client. That client
 * uses SslHelper's socket factory and trust manager and does not follow redirects.
 */
package hik.ebg.property;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;

import hik.common.isms.corewrapper.glide.OkHttpUrlLoader;
import hik.common.isms.corewrapper.ssl.SslHelper;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class HikAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        SslHelper.SslParams sslParams = SslHelper.getSslParams();
        // With both redirect switches off, a 3xx response goes back to the loader as it is, for
        // plain and TLS redirects alike.
        OkHttpClient gildeClient = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
                .build();
        // replace, unlike append, drops the existing GlideUrl-to-InputStream loaders, so this
        // factory serves those loads.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(gildeClient));
    }
}
