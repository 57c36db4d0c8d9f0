/*
 * Copies the SSL socket factory and trust manager from the core server's HttpsUtils into this
 * package's own holder type, which RetrofitManager reads. Each call returns a new holder.
 */
package hik.common.isms.corewrapper.ssl;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import hik.common.hi.core.server.client.main.https.HttpsUtils;

public class SslHelper {
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams getSslParams() {
        HttpsUtils.SSLParams params = HttpsUtils.getSSLParams();
        SslParams result = new SslParams();
        result.sslSocketFactory = params.sslSocketFactory;
        result.trustManager = params.trustManager;
        return result;
    }
}
