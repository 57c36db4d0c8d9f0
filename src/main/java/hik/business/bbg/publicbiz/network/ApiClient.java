/*
 * Builds and caches Retrofit service proxies that share one OkHttp client and one customized Gson.
 * The client's interceptor rewrites each 200 response body before Retrofit's Gson converter reads
 * it: a business code other than "0" drops the data entry, and an unparsable body becomes a "-1"
 * error envelope. The Gson adapters make an empty or "null" string decode as zero for int, long
 * and double fields. createService keys its caches by interface and base URL, so each pair is
 * built once and later calls get the same proxy.
 */
package hik.business.bbg.publicbiz.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import hik.business.bbg.publicbiz.R;
import hik.business.bbg.publicbiz.account.AppUtils;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.common.isms.corewrapper.ssl.SslHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API客户端单例，负责统一的Retrofit服务创建和管理。
 * <p>
 * 特性：
 * <ul>
 *   <li>单例模式，全局唯一实例</li>
 *   <li>支持自定义Base URL</li>
 *   <li>统一管理Service缓存</li>
 *   <li>配置统一的拦截器</li>
 * </ul>
 */
public class ApiClient {

    /**
     * Read without a lock in getInstance; volatile ensures a thread that sees it non-null also
     * sees the fully constructed client.
     */
    private static volatile ApiClient instance;

    /**
     * One client serves every Retrofit built here, so its interceptor, timeouts and TLS settings
     * apply to every service.
     */
    private OkHttpClient httpClient;
    private final Gson gson;

    /**
     * Maps "canonical class name@baseUrl" to the Retrofit proxy; a concurrent map lets the
     * unlocked fast path in createService read while another thread writes.
     */
    private final Map<String, Object> serviceCache = new ConcurrentHashMap<>();
    /**
     * Keyed the same way as serviceCache, so a Retrofit exists per interface and base URL pair
     * rather than per base URL alone.
     */
    private final Map<String, Retrofit> retrofitCache = new ConcurrentHashMap<>();

    private ApiClient() {
        SslHelper.SslParams sslConfig = SslHelper.getSslParams();

        // Read and write time out after 20 s, and the connect timeout keeps OkHttp's default.
        // Because it is added with addInterceptor, the interceptor sees only the final response
        // after redirects.
        httpClient = new OkHttpClient.Builder()
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                .addInterceptor(createResponseInterceptor())
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
                .build();

        // Adapters are registered for both boxed and primitive types because Gson looks up int and
        // Integer as separate types. Without the primitive entries, int, long and double fields
        // would skip the lenient empty-string handling.
        gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringAdapter())
                .registerTypeAdapter(int.class, new IntegerAdapter())
                .registerTypeAdapter(Integer.class, new IntegerAdapter())
                .registerTypeAdapter(Long.class, new LongAdapter())
                .registerTypeAdapter(long.class, new LongAdapter())
                .registerTypeAdapter(Double.class, new DoubleAdapter())
                .registerTypeAdapter(double.class, new DoubleAdapter())
                .create();
    }

    /**
     * 获取单例实例。
     *
     * @return ApiClient实例
     */
    public static ApiClient getInstance() {
        // The first check avoids locking once the client exists. The second check, inside the
        // lock, stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 根据指定的Base URL创建Service（带缓存）。
     *
     * @param baseUrl Service的Base URL
     * @param serviceClass Service接口类
     * @param <T> Service类型
     *
     * @return Service实例
     */
    public <T> T createService(String baseUrl, Class<T> serviceClass) {
        String cacheKey = serviceClass.getCanonicalName() + "@" + baseUrl;
        Object cachedService = serviceCache.get(cacheKey);
        
        // Once a proxy exists, calls return it here without taking the lock.
        if (cachedService != null) {
            return (T) cachedService;
        }
        
        // Locking on the map means two threads that miss at the same time do not both build a
        // proxy. The re-check lets the second thread return the one the first thread stored.
        synchronized (serviceCache) {
            if (serviceCache.get(cacheKey) == null) {
                Retrofit retrofit = retrofitCache.get(cacheKey);
                if (retrofit == null) {
                    retrofit = buildRetrofit(baseUrl);
                    retrofitCache.put(cacheKey, retrofit);
                }
                // serviceClass must be an interface, or Retrofit throws here. The returned dynamic
                // proxy is stored before it is returned, so the next call takes the fast path.
                T service = retrofit.create(serviceClass);
                serviceCache.put(cacheKey, service);
                return service;
            }
            return (T) serviceCache.get(cacheKey);
        }
    }

    /**
     * 获取Gson实例。
     *
     * @return Gson实例
     */
    public Gson getGson() {
        // This is the same instance Retrofit's converter uses, so callers that decode JSON
        // themselves get the same lenient number and string handling.
        return gson;
    }

    /**
     * 构建Retrofit实例。
     *
     * @param baseUrl API基础地址
     * @return Retrofit实例
     */
    private Retrofit buildRetrofit(String baseUrl) {
        // Retrofit rejects a base URL that has a path not ending in "/". The RxJava2 adapter lets
        // service methods return Rx types, and the converter uses the adapted gson built in the
        // constructor.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 创建响应拦截器。
     *
     * @return 响应拦截器
     */
    private Interceptor createResponseInterceptor() {
        return chain -> interceptResponse(chain);
    }

    /**
     * 拦截响应并进行数据处理。
     *
     * @param chain 拦截器链
     * @return 处理后的响应
     * @throws IOException IO异常
     */
    private Response interceptResponse(Interceptor.Chain chain) throws IOException {
        // Only a 200 with a body is rewritten. Any other status, including other 2xx codes, passes
        // through untouched so that ResponseHandler.checkResponse can judge it.
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (response.code() == 200 && body != null) {
            // string() reads and closes the body, so each branch below must rebuild the response
            // with a new body or Retrofit would find it consumed.
            String originBody = body.string();
            try {
                JSONObject originBodyObj = new JSONObject(originBody);
                // optString yields "" when code is absent, so a body without a code is also
                // treated as a failure. Example: {"code":"1","msg":"m","data":{}} has its data
                // removed, while {"code":"0",...} keeps it.
                String originCode = originBodyObj.optString("code");
                if (!TextUtils.equals("0", originCode)) {
                    if (originBodyObj.has("data")) {
                        // JSONObject.put with a null value removes the key, so the converter
                        // leaves the data field null for every non-zero code.
                        originBodyObj.put("data", null);
                    }
                }
                // The body is re-serialized from the parsed object rather than passed through, and
                // is labelled application/json in both branches.
                ResponseBody responseBody = ResponseBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        originBodyObj.toString()
                );
                response = response.newBuilder().body(responseBody).build();
            } catch (JSONException e) {
                // A body that is not a JSON object, such as an HTML page or a bare array, is
                // replaced by an envelope with code "-1" and the parse-error message. The HTTP
                // status stays 200, so the failure is carried by the envelope's code rather than
                // by the status.
                ApiResponse errorResponse = new ApiResponse<>("-1", AppUtils.getString(R.string.bbg_publicbiz_data_parse_exception));
                ResponseBody responseBody = ResponseBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        gson.toJson(errorResponse)
                );
                response = response.newBuilder().body(responseBody).build();
            }
        }
        return response;
    }

    // 使用平台默认的主机名校验
    private static boolean verifyHostname(String hostname, SSLSession session) {
        // Delegates to the platform's default verifier, which matches the hostname against the
        // server certificate.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * 字符串类型适配器。
     */
    public final class StringAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return parseString(jsonElement, type, jsonDeserializationContext);
        }

        /**
         * getAsJsonPrimitive throws for objects and arrays, so a JSON object where a String is
         * expected fails to decode. Numbers and booleans come back as their text; for example, 12
         * becomes "12".
         */
        public String parseString(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return jsonElement.getAsJsonPrimitive().getAsString();
        }

        @Override
        public JsonElement serialize(String s, Type type, JsonSerializationContext jsonSerializationContext) {
            return serializeString(s, type, jsonSerializationContext);
        }

        public JsonElement serializeString(String s, Type type, JsonSerializationContext jsonSerializationContext) {
            // A null String is written as an empty JSON string rather than JSON null.
            if (s == null) {
                s = "";
            }
            return new JsonPrimitive(s);
        }
    }

    /**
     * 整数类型适配器。
     */
    public final class IntegerAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return parseInteger(jsonElement, type, jsonDeserializationContext);
        }

        public Integer parseInteger(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // First pass: getAsString turns a quoted "" or "null" into 0. It throws for objects
            // and arrays, and the catch ignores that so the second pass can report the error.
            try {
                String original = jsonElement.getAsString();
                if (original.equals("") || original.equals("null")) {
                    return 0;
                }
            } catch (Exception ignored) {
            }

            // Second pass: "12" or 12 gives 12, while a value getAsInt cannot read, such as "abc"
            // or an object, ends in JsonParseException.
            try {
                return jsonElement.getAsInt();
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer integer, Type type, JsonSerializationContext jsonSerializationContext) {
            return serializeInteger(integer, type, jsonSerializationContext);
        }

        public JsonElement serializeInteger(Integer integer, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(integer);
        }
    }

    /**
     * 长整型类型适配器。
     */
    public final class LongAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

        @Override
        public Long deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return parseLong(jsonElement, type, jsonDeserializationContext);
        }

        public Long parseLong(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Uses the same two-pass rule as IntegerAdapter: "" or "null" decode to 0L, and
            // anything getAsLong cannot read becomes a JsonParseException.
            try {
                String original = jsonElement.getAsString();
                if (original.equals("") || original.equals("null")) {
                    return 0L;
                }
            } catch (Exception ignored) {
            }

            try {
                return jsonElement.getAsLong();
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }

        @Override
        public JsonElement serialize(Long aLong, Type type, JsonSerializationContext jsonSerializationContext) {
            return serializeLong(aLong, type, jsonSerializationContext);
        }

        public JsonElement serializeLong(Long aLong, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(aLong);
        }
    }

    /**
     * 双精度浮点类型适配器。
     */
    public final class DoubleAdapter implements JsonSerializer<Double>, JsonDeserializer<Double> {

        @Override
        public Double deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return parseDouble(jsonElement, type, jsonDeserializationContext);
        }

        public Double parseDouble(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Uses the same two-pass rule: "" or "null" decode to 0.0, "2.5" gives 2.5, and
            // unreadable values become a JsonParseException.
            try {
                String original = jsonElement.getAsString();
                if (original.equals("") || original.equals("null")) {
                    return 0.0;
                }
            } catch (Exception ignored) {
            }
            try {
                return jsonElement.getAsDouble();
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }

        @Override
        public JsonElement serialize(Double aDouble, Type type, JsonSerializationContext jsonSerializationContext) {
            return serializeDouble(aDouble, type, jsonSerializationContext);
        }

        public JsonElement serializeDouble(Double aDouble, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(aDouble);
        }
    }
}
