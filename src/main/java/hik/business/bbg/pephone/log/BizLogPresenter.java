/*
 * Posts one operation-log record to a log service over HTTP, off the calling thread. uploadLog
 * first resolves the service base URL through queryServiceUrl, which reads the current account and
 * the service's registered addresses. If no address matches, the chain ends and no request is
 * made. Otherwise it builds a one-record JSON payload stamped with the current time, device IP and
 * identifier, and posts it with an OkHttp client that adds a token header. The response is
 * discarded and failures are only logged.
 */
package hik.business.bbg.pephone.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gxlog.GLog;
import com.gxlog.util.DeviceUtils;

import hik.business.bbg.pephone.HiServiceManager;
import hik.business.bbg.pephone.bean.UploadLogParameter;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BizLogPresenter {

    private static final String TAG = "CoreServiceLog";

    /**
     * SimpleDateFormat is not thread-safe, and every upload shares this instance, so formatting
     * happens under a lock on it in uploadLog.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static String queryServiceUrl(String serviceName, String serviceType) {
        HiService service = HiCoreServerClient.getInstance().queryService(serviceName, serviceType);
        String serviceUrl = "";
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account == null) {
            return serviceUrl;
        }
        String multiRouteId = account.getMultiRouteId();
        String coreAddress = account.getCoreAddress();
        if (service != null && service.getServiceAddresses() != null) {
            for (HiServiceAddress serviceAddress : service.getServiceAddresses()) {
                GLog.e("QueryAddressTask", "服务器地址 : " + serviceAddress.toString());
                int domainId = serviceAddress.getDomainId();
                String state = serviceAddress.getState();
                if (Integer.parseInt(multiRouteId) == domainId && !"disable".equals(state)) {
                    // Use the address whose protocol matches the core server's protocol
                    if (coreAddress.startsWith("https")) {
                        if ("https".equals(serviceAddress.getNetProtocol())) {
                            serviceUrl = serviceAddress.getNetProtocol() + "://" + serviceAddress.getIP() + ":" + serviceAddress.getPort();
                            // Stops at the first match, so the order of the address list decides
                            // which one is used.
                            break;
                        }
                    } else {
                        if ("http".equals(serviceAddress.getNetProtocol())) {
                            serviceUrl = serviceAddress.getNetProtocol() + "://" + serviceAddress.getIP() + ":" + serviceAddress.getPort();
                            break;
                        }
                    }
                }
            }
        }
        return serviceUrl;
    }

    /**
     * Starts one upload and returns at once, and the returned Disposable is not kept, which the
     * lint suppression covers. action, actionDetail and result go into the record unchanged.
     */
    @SuppressLint("CheckResult")
    public static void uploadLog(String action, String actionDetail, String result) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String logServiceUrl = queryServiceUrl("logservice", "log");
            // An empty URL completes the stream without emitting, so the flatMap below never runs
            // and nothing is sent or logged.
            if (TextUtils.isEmpty(logServiceUrl)) {
                emitter.onComplete();
                return;
            }
            emitter.onNext(logServiceUrl + "/logservice/log/v1/addOperationLogs");
        }).flatMap(logServicePath -> observer -> {
            Context context = HiModuleManager.getInstance().getApplicationContext();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // Requests built in this method carry no token header, so a token is
                        // fetched and added on every upload.
                        if (TextUtils.isEmpty(request.header("token"))) {
                            request = request.newBuilder().addHeader("token", HiServiceManager.getInstance().syncGetToken()).build();
                        }
                        return chain.proceed(request);
                    })
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();

            MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
            HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
            String userId = "";
            if (accountInfo != null) {
                userId = accountInfo.getUserIndexCode();
            }

            UploadLogParameter uploadLogParameter = new UploadLogParameter();
            UploadLogParameter.LogInfo logInfo = new UploadLogParameter.LogInfo();

            logInfo.setAction(action);
            logInfo.setComponentId("pephone");
            logInfo.setServiceId("pes");
            logInfo.setModuleId("aa");
            // Several uploads may format at the same time on io threads, hence the lock.
            synchronized (format) {
                logInfo.setOperationTime(format.format(new Date()));
            }
            logInfo.setResult(result);
            logInfo.setTerminalType("2");
            logInfo.setUserId(userId);
            logInfo.setActionDetail(actionDetail);
            logInfo.setActionMultiLang("0");
            logInfo.setActionMessageId("");
            logInfo.setIp(DeviceUtils.getIP(context));
            logInfo.setMac(DeviceUtils.getUUID(context));

            // The service accepts a list of records, and this call always sends exactly one.
            List<UploadLogParameter.LogInfo> list = new ArrayList<>();
            list.add(logInfo);
            uploadLogParameter.setData(list);

                RequestBody body = RequestBody.create(JSON, new Gson().toJson(uploadLogParameter));
            Request request = new Request.Builder()
                    .post(body)
                    .url(logServicePath)
                    .build();

            try {
                // The call blocks this io thread until the response arrives, and its body text
                // goes to the empty success consumer below.
                observer.onNext(okHttpClient.newCall(request).execute().body().string());
            } catch (IOException e) {
                // Network failures end the stream here and reach the error consumer, which logs
                // them under TAG.
                observer.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(s -> {
                }, throwable -> GLog.e(TAG, "upload log failed: " + throwable));
    }
}
