// Stand-in for Hunter's OkHttp hook (com.hunter.library.okhttp, published on GitHub Packages only). Hunter
// weaves the installed interceptors into OkHttpClient builders at build time; no weaving happens here, so
// clients that want them add getInterceptors() / getNetworkInterceptors() themselves.
package com.hunter.library.okhttp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

public final class OkHttpHooker {
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static final List<Interceptor> NETWORK_INTERCEPTORS = new CopyOnWriteArrayList<>();

    private OkHttpHooker() {
    }

    /** Installs an interceptor once (the same class twice counts as once). */
    public static void installInterceptor(Interceptor interceptor) {
        add(INTERCEPTORS, interceptor);
    }

    public static void installNetworkInterceptor(Interceptor interceptor) {
        add(NETWORK_INTERCEPTORS, interceptor);
    }

    public static List<Interceptor> getInterceptors() {
        return INTERCEPTORS;
    }

    public static List<Interceptor> getNetworkInterceptors() {
        return NETWORK_INTERCEPTORS;
    }

    private static synchronized void add(List<Interceptor> list, Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        for (Interceptor existing : list) {
            if (existing.getClass() == interceptor.getClass()) {
                return;
            }
        }
        list.add(interceptor);
    }
}
