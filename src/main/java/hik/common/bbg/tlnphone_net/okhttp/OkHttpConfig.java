package hik.common.bbg.tlnphone_net.okhttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Interceptors and timeouts (seconds) of an OkHttp client; create() builds the client.
 */
public class OkHttpConfig {
    private final List<Interceptor> interceptors;
    private final int connectTimeOut;
    private final int readTimeOut;
    private final int writeTimeOut;

    private OkHttpConfig(Builder builder) {
        interceptors = new ArrayList<>(builder.interceptors);
        connectTimeOut = builder.connectTimeOut;
        readTimeOut = builder.readTimeOut;
        writeTimeOut = builder.writeTimeOut;
    }

    /** Host look-up of every client made by create(); the system resolver unless a host sets another. */
    private static volatile Dns dns = Dns.SYSTEM;

    /**
     * Sets the host look-up of the clients created from now on (a test or an offline host can
     * refuse outside names, so that a reachability probe fails at once instead of going out).
     */
    public static void setDns(Dns hostLookup) {
        dns = hostLookup == null ? Dns.SYSTEM : hostLookup;
    }

    public OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(dns)
                .connectTimeout(connectTimeOut, TimeUnit.SECONDS)
                .readTimeout(readTimeOut, TimeUnit.SECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();
        private int connectTimeOut = 15;
        private int readTimeOut = 30;
        private int writeTimeOut = 30;

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder setConnectTimeOut(int seconds) {
            connectTimeOut = seconds;
            return this;
        }

        public Builder setReadTimeOut(int seconds) {
            readTimeOut = seconds;
            return this;
        }

        public Builder setWriteTimeOut(int seconds) {
            writeTimeOut = seconds;
            return this;
        }

        public OkHttpConfig build() {
            return new OkHttpConfig(this);
        }
    }
}
