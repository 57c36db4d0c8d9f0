/*
 * Keeps one Retrofit proxy of ITlnphoneDataSource for the message and to-do service, separate from
 * the alarm client although both use the same interface. setBaseUrl stores a slash-terminated
 * address and discards the proxy, and api() rebuilds it on the next request, both under the
 * instance lock. Every public method only resolves the proxy and passes its url and params
 * straight through, so the address is fixed when the method is called, not when the returned
 * Observable is subscribed.
 */
package hik.common.bbg.tlnphone_net.tlnphone.impl;

import hik.common.bbg.tlnphone_net.domain.*;
import hik.common.bbg.tlnphone_net.okhttp.OkHttpClientUtils;
import hik.common.bbg.tlnphone_net.tlnphone.ITlnphoneDataSource;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the tlnc (messages and to-dos) service. Paths are relative to the base URL set with setBaseUrl; requests use the shared OkHttp client
 * of OkHttpClientUtils.
 */
public class TlnphoneDataSource {
    private static final TlnphoneDataSource INSTANCE = new TlnphoneDataSource();
    /** The placeholder that UrlRedirectInterceptor rewrites to the looked-up address until login sets the real one. */
    private volatile String baseUrl = "http://127.0.0.1/tlnc/";
    private volatile ITlnphoneDataSource api;

    public static TlnphoneDataSource getInstance() {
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
     * Synchronized so concurrent first calls build a single proxy; the volatile field lets
     * setBaseUrl's reset be seen by other threads.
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

    public Observable<HiNewSystem<DefaultMessageDetailsResponse>> getDefaultMessageDetails(String url, Map<String, String> params) {
        return api().getDefaultMessageDetails(url, params);
    }

    public Observable<HiNewSystem<TodoListResponse>> queryTodoList(String url, Map<String, String> params) {
        return api().queryTodoList(url, params);
    }

    public Observable<TodoGroupResponse> queryTodoGroupList(String url, Map<String, String> params) {
        return api().queryTodoGroupList(url, params);
    }

    public Observable<HiNewSystem<NotReadAndTodoListCountResponse>> getMessageNotReadAndTodoListCount(String url, Map<String, String> params) {
        return api().getMessageNotReadAndTodoListCount(url, params);
    }

    public Observable<HiNewSystem<NormalMsgListResponse>> queryNormalMessage(String url, Map<String, String> params) {
        return api().queryNormalMessage(url, params);
    }

    /**
     * The raw HiNewSystem type leaves the body untyped; callers can only rely on the wrapper's own
     * fields.
     */
    public Observable<HiNewSystem> updateMessageReadFlag(String url, Map<String, String> params) {
        return api().updateMessageReadFlag(url, params);
    }

    public Observable<HiNewSystem> updateAllMessageReadFlag(String url, Map<String, String> params) {
        return api().updateAllMessageReadFlag(url, params);
    }
}
