package hik.common.isms.corewrapper.http;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import hik.common.isms.corewrapper.ssl.SslHelper;

public class SslUtils {
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams getSslParams() {
        SslHelper.SslParams params = SslHelper.getSslParams();
        SslParams result = new SslParams();
        result.sslSocketFactory = params.sslSocketFactory;
        result.trustManager = params.trustManager;
        return result;
    }
}
