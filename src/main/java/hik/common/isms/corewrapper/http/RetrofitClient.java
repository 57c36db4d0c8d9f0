package hik.common.isms.corewrapper.http;

import hik.common.isms.corewrapper.net.RetrofitManager;

public class RetrofitClient {
    private static final RetrofitClient INSTANCE = new RetrofitClient();

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service, String baseUrl) {
        return RetrofitManager.getInstance().create(service, baseUrl);
    }
}
