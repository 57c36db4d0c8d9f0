package hik.common.bbg.tlnphone_net.okhttp;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttp client the tlnphone data sources share, built from the last config set.
 */
public class OkHttpClientUtils {
    private static final OkHttpClientUtils INSTANCE = new OkHttpClientUtils();
    private OkHttpClient okHttpClient;

    public static OkHttpClientUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void setOkHttpConfig(OkHttpConfig config) {
        okHttpClient = config.create();
    }

    /**
     * @return the configured client, or a default one when no config was set
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpConfig.Builder().build().create();
        }
        return okHttpClient;
    }
}
