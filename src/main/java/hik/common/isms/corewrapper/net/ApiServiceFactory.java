package hik.common.isms.corewrapper.net;

public class ApiServiceFactory {
    private static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    public static ApiServiceFactory getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service, String baseUrl) {
        return RetrofitManager.getInstance().create(service, baseUrl);
    }
}
