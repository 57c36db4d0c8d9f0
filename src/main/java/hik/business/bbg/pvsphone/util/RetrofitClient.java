/*
 * Process-wide factory for Retrofit service proxies. createService caches one Retrofit per base
 * URL and one proxy per interface and base-URL pair. All of them share one OkHttpClient with
 * SslHelper's socket factory and trust manager, 20-second read and write timeouts, a logging
 * interceptor built with loggable false and the platform's default hostname check. getGson exposes
 * a shared Gson for callers that serialise bodies themselves.
 */
package hik.business.bbg.pvsphone.util;

import com.google.gson.Gson;

import hik.common.isms.corewrapper.ssl.SslHelper;
import hik.common.isms.corewrapper.http.logging.LoggingInterceptorBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile RetrofitClient instance;

    private Map<String, Retrofit> retrofitCache;
    private Map<String, Object> serviceCache;

    private OkHttpClient httpClient;
    private Gson gson;

    private RetrofitClient() {
        this.retrofitCache = new ConcurrentHashMap<String, Retrofit>();
        this.serviceCache = new ConcurrentHashMap<String, Object>();
        this.httpClient = buildHttpClient();
        this.gson = new Gson();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * gson is set in the constructor, so the null branch is only a fallback.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public <T> T createService(Class<T> clazz, String baseUrl) {
        // The key pairs the interface's canonical name with the base URL, so one interface used
        // against two servers gets two proxies.
        String key = clazz.getCanonicalName() + "&" + baseUrl;

        Object service = serviceCache.get(key);
        if (service != null) {
            // The cast is unchecked, but the key holds the class name, so the stored object was
            // created for this clazz.
            return (T) service;
        }

        Retrofit retrofit = retrofitCache.get(baseUrl);
        if (retrofit == null) {
            // Retrofit.Builder rejects a base URL whose path does not end in a slash, so callers
            // must pass one that does.
            retrofit = buildRetrofit(baseUrl);
            retrofitCache.put(baseUrl, retrofit);
        }

        Object newService = retrofit.create(clazz);
        serviceCache.put(key, newService);
        return (T) newService;
    }

    private Retrofit buildRetrofit(String baseUrl) {
        // The converter builds its own default Gson through GsonConverterFactory.create() rather
        // than using the shared one from getGson.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    private OkHttpClient buildHttpClient() {
        SslHelper.SslParams sslConfig = SslHelper.getSslParams();
        return new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .addInterceptor(buildLogInterceptor())
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
                .build();
    }

    // Checks the host name with the platform's default verifier
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    private Interceptor buildLogInterceptor() {
        return new LoggingInterceptorBuilder().loggable(false)
                .requestTag("HIKApiRequest")
                .responseTag("HIKApiResponse")
                .build();
    }

}
