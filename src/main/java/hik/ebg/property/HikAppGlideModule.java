package hik.ebg.property;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.c.g;

import hik.common.isms.corewrapper.glide.OkHttpUrlLoader;
import hik.common.isms.corewrapper.https.HttpsUtils;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class HikAppGlideModule extends com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, e_2 glide, j registry) {
        HttpsUtils.SslParams sslSocketFactory = HttpsUtils.getSslSocketFactory();
        // Image loads use this client. Redirects, including HTTP-to-HTTPS ones, are not followed,
        // so a 3xx response reaches the URL loader unchanged.
        OkHttpClient gildeClient = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .sslSocketFactory(sslSocketFactory.sslSocketFactory, sslSocketFactory.trustManager)
                .build();
        registry.b(g.class, InputStream.class, new OkHttpUrlLoader.Factory(gildeClient));
    }
}
