/*
 * Keeps one Retrofit proxy of ITlnphoneDataSource for the alarm event service and hands each alarm
 * query to it. The proxy is built lazily on the first request and dropped when setBaseUrl changes
 * the address, so the next request rebuilds it against the new base URL. Both steps hold the
 * instance lock, so a rebuild never sees half of a change. Each public method resolves the proxy
 * at call time, so the Observable it returns is tied to the address current at that moment, even
 * if the base URL changes before subscription.
 */
package hik.common.bbg.tlnphone_net.tlnphone.impl;

import com.google.gson.Gson;

import hik.common.bbg.tlnphone_net.domain.*;
import hik.common.bbg.tlnphone_net.okhttp.OkHttpClientUtils;
import hik.common.bbg.tlnphone_net.tlnphone.ITlnphoneDataSource;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the els (alarm event) service. Paths are relative to the base URL set with setBaseUrl; requests use the shared OkHttp client
 * of OkHttpClientUtils.
 */
public class TlnphoneAlarmMessageDataSource {
    /**
     * One instance per process, so every caller shares the same base URL and proxy.
     */
    private static final TlnphoneAlarmMessageDataSource INSTANCE = new TlnphoneAlarmMessageDataSource();
    /** The placeholder that UrlRedirectInterceptor rewrites to the looked-up address until login sets the real one. */
    private volatile String baseUrl = "http://127.0.0.1/els/";
    private volatile ITlnphoneDataSource api;

    public static TlnphoneAlarmMessageDataSource getInstance() {
        return INSTANCE;
    }

    public synchronized void setBaseUrl(String baseUrl) {
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        this.baseUrl = baseUrl;
        api = null;
    }

    /**
     * Built once per base URL and reused by every call; synchronized so two first requests cannot
     * build two proxies.
     */
    private synchronized ITlnphoneDataSource api() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(OkHttpClientUtils.getInstance().getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ITlnphoneDataSource.class);
        }
        return api;
    }

    public Observable<HiNewSystem<EventDetailResponse>> queryEventCenterList(String url, Map<String, String> params) {
        return api().queryEventCenterList(url, params);
    }

    public Observable<HiNewSystem<EventLogDetailResponse>> queryEventCenterDetail(String url, Map<String, String> params) {
        return api().queryEventCenterDetail(url, params);
    }

    /**
     * Posts the params as a JSON body.
     */
    public Observable<HiNewSystem<HandleRemarkResponse>> handleMessage(String url, Map<String, String> params) {
        // Gson turns the map into a flat JSON object of string values, e.g.
        // {"id":"7","remark":"ok"}; a null map becomes the JSON text null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        return api().handleMessage(url, body);
    }

    public Observable<HiNewSystem<String>> getImageGlideUrl(String url, Map<String, String> params) {
        return api().getImageGlideUrl(url, params);
    }
}
