/*
 * Caches the pes platform service descriptor and a client token in a process-wide singleton, and
 * builds Retrofit clients and Glide image URLs from them. getPesRetrofit chains asyncGetPes and
 * then asyncGetToken; each answers at once from the cache or runs an AsyncTask whose onPostExecute
 * fills the cache before calling the listener. ServiceTask narrows the address list to the one
 * address matching the account's multiRouteId and platform scheme when it can find it. The
 * synchronous getters only read the cache and return null until a task has filled it, and clear
 * empties both caches.
 */
package hik.business.bbg.pephone;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.gxlog.GLog;

import hik.business.bbg.pephone.commonlib.http.RetrofitFactory;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 描述：访问平台相关服务管理类
 *
 */
public class HiServiceManager {

    public final static String CID_PES = "pes";
    public final static String CID_LOGSERVICE = "logservice";

    /**
     * Client token written by TokenTask.onPostExecute and sent as the "token" header by
     * getGlideUrl; null or empty makes asyncGetToken request a new one.
     */
    private String token;
    /**
     * Cached service, set only by ServiceTask after a query returned addresses while an account
     * was signed in; its address list may have been cut to a single entry.
     */
    private HiService pes;
    /**
     * 获取服务任务
     */
    private ServiceTask serviceTask = null;
    /**
     * 获取token任务
     */
    private TokenTask tokenTask = null;

    /**
     * 获取管理实例
     *
     * @return HiServiceManager
     */
    public static HiServiceManager getInstance() {
        // The holder class is initialized on first use, and JVM class initialization makes sure
        // only one instance is ever created, even across threads.
        return SingletonHolder.INSTANCE;
    }

    //单例
    private static class SingletonHolder {
        private static final HiServiceManager INSTANCE = new HiServiceManager();
    }

    void setPes(HiService pes) {
        this.pes = pes;
    }

    /**
     * Tasks already running are not cancelled, so a ServiceTask or TokenTask finishing after this
     * call fills the caches again.
     */
    public void clear() {
        pes = null;
        token = null;
    }

    /**
     * Single callback used for service, token and Retrofit results; every failure path delivers
     * null, so implementations must check the value.
     */
    public interface HiServiceResultListener<T> {
        void onResult(T param);
    }

    public void getPesRetrofit(String cid, final HiServiceResultListener<Retrofit> listener) {
        // Without a listener no result could be delivered, so no work is started.
        if (listener == null) {
            return;
        }
        // TextUtils.isEmpty also covers null, which keeps the string switch below from throwing on
        // a null cid.
        if (TextUtils.isEmpty(cid)) {
            listener.onResult(null);
            return;
        }

        // The account is read once here and captured for the nested callbacks, which use its user
        // index code when the Retrofit is built.
        final HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        if (accountInfo == null) {
            listener.onResult(null);
            return;
        }
        switch (cid) {
            case CID_PES:
                asyncGetPes(new HiServiceResultListener<HiService>() {
                    @Override
                    public void onResult(HiService service) {
                        // A service with no addresses ends the chain with null before any token
                        // request is made.
                        if (service == null || service.getServiceAddresses() == null ||
                                service.getServiceAddresses().isEmpty()) {
                            listener.onResult(null);
                            return;
                        }
                        asyncGetToken(new HiServiceResultListener<String>() {
                            @Override
                            public void onResult(String clientToken) {
                                HiServiceAddress serviceAddress = service.getServiceAddresses().get(0);
                                Retrofit retrofit =
                                        RetrofitFactory.getRetrofit(serviceAddress.getNetProtocol() + "://" +
                                                        serviceAddress.getIP() + ":" + serviceAddress.getPort() + "/pes",
                                                accountInfo.getUserIndexCode(), clientToken);
                                listener.onResult(retrofit);
                            }
                        });
                    }
                });
                break;
            case CID_LOGSERVICE:
                break;
            default:
                listener.onResult(null);
        }
    }

    public GlideUrl getGlideUrl(String originUrl) {
        String url = syncGetPesUrl() + "pes/api/v1/asw/redirect/url?picUrl=" + Uri.encode(originUrl);
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("token", token).build());
    }

    public void asyncGetPes(HiServiceResultListener<HiService> listener) {
        if (listener == null) {
            return;
        }
        // pes is cached once ServiceTask got addresses for a signed-in account. Until then every
        // call starts a new query, and overlapping calls each start their own task.
        if (pes == null) {
            // Each new task replaces the reference held in serviceTask; its two arguments become
            // the two parameters passed to queryServiceV2.
            serviceTask = new ServiceTask(listener);
            // THREAD_POOL_EXECUTOR lets the service query run in parallel with other tasks, unlike
            // TokenTask, which uses execute() and the default serial executor.
            serviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "pes", "pesweb");
        } else {
            listener.onResult(pes);
        }
    }

    public HiService syncGetPes() {
        return pes;
    }

    /**
     * 同步获取
     *
     * @return String
     */
    public String syncGetPesUrl() {
        // The local variable shadows the field but holds the same cached value.
        HiService pes = syncGetPes();
        if (pes != null) {
            // ServiceTask only caches a service whose list was non-empty, and trimming leaves
            // exactly one address, so index 0 exists here.
            HiServiceAddress serviceAddress = pes.getServiceAddresses().get(0);
            // The base ends in "/" without "pes", unlike the Retrofit base, so getGlideUrl appends
            // "pes/..." itself.
            return serviceAddress.getNetProtocol() + "://" +
                    serviceAddress.getIP() + ":" + serviceAddress.getPort() + "/";
        }
        return null;
    }

    void setToken(String token) {
        this.token = token;
    }

    public void asyncGetToken(HiServiceResultListener<String> listener) {
        if (listener == null) {
            return;
        }
        // An empty token is treated the same as a missing one and triggers a new request.
        if (token == null || token.length() == 0) {
            tokenTask = new TokenTask(listener);
            // execute() queues this request on the default serial executor behind any other task
            // that uses it.
            tokenTask.execute();
        } else {
            listener.onResult(token);
        }
    }

    public String syncGetToken() {
        return token;
    }

    /**
     * Static nested, so the task holds no reference to a manager instance; it reaches the
     * singleton through getInstance when caching.
     */
    static class ServiceTask extends AsyncTask<String, Void, HiService> {

        private HiServiceResultListener<HiService> listener;
        /**
         * Keeps the background result so onCancelled can still hand it to the listener.
         */
        private HiService mHiService;

        ServiceTask(HiServiceResultListener<HiService> listener) {
            this.listener = listener;
        }

        @Override
        protected HiService doInBackground(String[] arguments) {
            // Fewer than two arguments gives a null result, which onPostExecute passes to the
            // listener without caching.
            if (arguments == null || arguments.length < 2) {
                return null;
            }
            GLog.i("ServiceTask", "queryServiceV2 start: " + System.currentTimeMillis() + ",thread=" + this);
            mHiService = HiCoreServerClient.getInstance().queryServiceV2(arguments[0], arguments[1]);
            return mHiService;
        }

        @Override
        protected void onPostExecute(HiService hiService) {
            super.onPostExecute(hiService);
            if (listener != null) {
                // The listener receives hiService whether or not it was cached. When no target is
                // found, it gets, and the cache keeps, the untrimmed address list.
                if (hiService != null && hiService.getServiceAddresses() != null
                        && !hiService.getServiceAddresses().isEmpty()) {
                    // Without a signed-in account the listener still receives the service, but
                    // nothing is cached, so the next asyncGetPes queries again.
                    if (HiCoreServerClient.getInstance().getAccountInfo() != null) {
                        HiServiceAddress targetServiceAddress =
                                findTargetServiceAddress(hiService.getServiceAddresses());
                        if (targetServiceAddress != null) {
                            // The list owned by hiService is changed in place, so the cached
                            // object and the one the listener receives both hold only the target.
                            hiService.getServiceAddresses().clear();
                            hiService.getServiceAddresses().add(targetServiceAddress);
                        }
                        HiServiceManager.getInstance().setPes(hiService);
                    }
                }
                GLog.i("ServiceTask", "queryServiceV2 end: " + System.currentTimeMillis() + ",thread=" + this);
                listener.onResult(hiService);
            }

        }

        private HiServiceAddress findTargetServiceAddress(List<HiServiceAddress> serviceAddresses) {
            if (serviceAddresses == null || serviceAddresses.isEmpty()) {
                return null;
            }
            HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
            if (accountInfo == null) {
                return null;
            }
            String multiRouteId = accountInfo.getMultiRouteId();
            String platformNetProtocol = null;
            // A malformed or null platform address makes URI.create throw; the catch leaves the
            // scheme null, which ends the search with null.
            try {
                URI uri = URI.create(accountInfo.getPlatformAddress());
                platformNetProtocol = uri.getScheme();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(multiRouteId) || TextUtils.isEmpty(platformNetProtocol)) {
                return null;
            }

            List<HiServiceAddress> targetServiceAddresses = new ArrayList<>();
            for (HiServiceAddress serviceAddress : serviceAddresses) {
                if (TextUtils.equals(String.valueOf(serviceAddress.getDomainId()), multiRouteId)
                        && TextUtils.equals("webPort", serviceAddress.getKey())) {
                    targetServiceAddresses.add(serviceAddress);
                }
            }
            if (targetServiceAddresses.isEmpty()) {
                return null;
            }
            if (targetServiceAddresses.size() == 1) {
                return targetServiceAddresses.get(0);
            }
            for (HiServiceAddress serviceAddress : targetServiceAddresses) {
                if (TextUtils.equals(serviceAddress.getNetProtocol(), platformNetProtocol)) {
                    return serviceAddress;
                }
            }
            return null;
        }

        /**
         * Delivers whatever doInBackground had stored, possibly null, without caching it, then
         * drops the listener so it cannot be called again.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (listener != null) {
                listener.onResult(mHiService);
            }
            listener = null;
        }
    }

    static class TokenTask extends AsyncTask<Void, Void, String> {

        private HiServiceResultListener<String> listener;

        public TokenTask(HiServiceResultListener<String> listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void[] voids) {
            GLog.i("TokenTask", "requestClientToken start: " + System.currentTimeMillis() + ",thread=" + this);
            return HiCoreServerClient.getInstance().requestClientToken(false, false);
        }

        @Override
        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // The token is cached before the listener runs, so a listener calling syncGetToken
            // sees it; a null result leaves the cache empty and the next call requests again.
            HiServiceManager.getInstance().setToken(token);
            GLog.i("TokenTask", "requestClientToken end: " + System.currentTimeMillis() + ",thread=" + this);
            if (listener != null) {
                listener.onResult(token);
            }
        }

        /**
         * Unlike ServiceTask.onCancelled, the listener is only released here and receives no
         * result.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            listener = null;
        }
    }
}
