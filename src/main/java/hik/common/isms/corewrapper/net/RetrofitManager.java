/*
 * Holds one shared OkHttp client and creates Retrofit service proxies over it with Gson conversion
 * and RxJava2 call adapters. The client gets fixed timeouts, the SSL parameters from SslHelper and
 * the interceptors OkHttpHooker supplies. Proxies are cached per service class and normalised base
 * URL, so a repeated create for the same pair returns the same object. createRequestBody turns a
 * parameter map into a JSON request body.
 */
package hik.common.isms.corewrapper.net;

import com.google.gson.Gson;
import com.hunter.library.okhttp.OkHttpHooker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import hik.common.isms.corewrapper.ssl.SslHelper;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static volatile RetrofitManager instance;
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private final OkHttpClient client;

    /**
     * Interceptors passed here are added first, so they run before the hooker's application
     * interceptors, because OkHttp runs application interceptors in the order they were added.
     */
    protected RetrofitManager(Interceptor... extra) {
        SslHelper.SslParams ssl = SslHelper.getSslParams();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(ssl.sslSocketFactory, ssl.trustManager);
        for (Interceptor interceptor : extra) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : OkHttpHooker.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : OkHttpHooker.getNetworkInterceptors()) {
            builder.addNetworkInterceptor(interceptor);
        }
        client = builder.build();
    }

    /**
     * Double-checked locking on the volatile field builds the instance once, with no extra
     * interceptors. Later calls return it without taking the lock.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service, String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        String key = service.getName() + "&" + url;
        Object cached = services.get(key);
        if (cached == null) {
            cached = new Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(service);
            services.put(key, cached);
        }
        return (T) cached;
    }

    /** A JSON body of the map; org.json objects among the values are written as the JSON they hold. */
    public static RequestBody createRequestBody(Map<String, ?> params) {
        // The serializer reparses each JSONObject's string form into a Gson tree. The object is
        // then embedded as nested JSON instead of being serialised field by field through
        // reflection.
        Gson gson = new com.google.gson.GsonBuilder()
                .registerTypeHierarchyAdapter(org.json.JSONObject.class,
                        (com.google.gson.JsonSerializer<org.json.JSONObject>) (src, type, context) ->
                                com.google.gson.JsonParser.parseString(src.toString()))
                .create();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
    }
}
