package hik.common.isms.corewrapper.https;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import hik.common.isms.corewrapper.ssl.SslHelper;

public class HttpsUtils {
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams getSslSocketFactory() {
        SslHelper.SslParams params = SslHelper.getSslParams();
        SslParams result = new SslParams();
        result.sslSocketFactory = params.sslSocketFactory;
        result.trustManager = params.trustManager;
        return result;
    }
}
