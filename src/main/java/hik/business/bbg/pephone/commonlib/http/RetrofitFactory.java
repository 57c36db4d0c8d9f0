/*
 * Builds a Retrofit client for one server with Gson conversion, TLS settings made from
 * HiCertificateManager's certificate, and an interceptor that adds the user id and token to every
 * request. It returns null instead of throwing when any argument is empty, when no SSL parameters
 * can be made, or when Retrofit rejects the base URL, so callers must check the result.
 */
package hik.business.bbg.pephone.commonlib.http;

import android.text.TextUtils;
import android.util.Base64;

import hik.common.hi.core.server.client.certificate.HiCertificateManager;
import hik.common.hi.core.server.client.main.https.HttpsUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * 获取Retrofit对象
     *
     * @param baseUrl     网络请求根地址
     * @param uid         userId
     * @param accessToken token
     */
    public static Retrofit getRetrofit(String baseUrl, String uid, String accessToken) {
        if(TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)){
            return null;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSSLParams
                (HiCertificateManager.getInstance().getCertificate());
        if (sslParams == null){
            return null;
        }
        //创建对象
        OkHttpClient.Builder builder = null;
        // Without a trust manager, only the one-argument sslSocketFactory overload can be used.
        if (sslParams.trustManager == null) {
            builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslParams.sslSocketFactory);
        } else {
            builder = new OkHttpClient.Builder()
                    .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
        }
        HttpUrl finalBaseUrl = HttpUrl.parse(baseUrl);
        //创建对象
        builder.hostnameVerifier((hostname, session) -> finalBaseUrl != null && finalBaseUrl.host().equals(hostname));
        builder.addInterceptor(chain -> {
            Request.Builder bufferBuilder = null;
            Request request = chain.request();

            // Headers already set on a request are kept; only a missing userId or token is added.
            if (TextUtils.isEmpty(request.header("userId"))) {
                // The uid is sent Base64-encoded in URL-safe form; trimming and removing "\n"
                // strip the line break that Base64 adds when NO_WRAP is not set.
                String encodedUid = Base64.encodeToString(uid.getBytes(), Base64.URL_SAFE).trim().replace("\n", "");
                bufferBuilder = request.newBuilder().addHeader("userId", encodedUid);
            }

            // One builder is reused so both headers are added with a single rebuild; if neither
            // header was missing, the original request goes through unchanged.
            if (bufferBuilder == null) {
                if (TextUtils.isEmpty(request.header("token"))) {
                    bufferBuilder = request.newBuilder()
                            .addHeader("token", accessToken);
                }
            } else if (TextUtils.isEmpty(request.header("token"))) {
                bufferBuilder.addHeader("token", accessToken);
            }

            if (bufferBuilder != null){
                request = bufferBuilder.build();
            }

            return chain.proceed(request);
        });

        //创建对象
        OkHttpClient client = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        //添加okhttp
        retrofitBuilder.client(client);
        Retrofit retrofit = null;
        // build() throws IllegalArgumentException for a base URL it cannot parse, and the method
        // then returns null.
        try {
            retrofit = retrofitBuilder.baseUrl(baseUrl)
                    //添加解析工厂
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return retrofit;
    }
}
