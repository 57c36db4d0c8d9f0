/*
 * Uploads one operation-log record per call to a log service, without blocking the caller or
 * reporting back. uploadOperationLog reads the current PVS address and user on the calling thread.
 * It then switches to an RxJava io thread, resolves the log service address from a per-PVS-address
 * cache or from ServiceAddressProvider, and posts a one-entry JSON batch to it. A failed lookup
 * becomes an empty address and a failed post becomes false, and the final Boolean is discarded.
 */
package hik.business.bbg.pvsphone.log;

import android.text.TextUtils;

import com.gxlog.util.DeviceUtils;

import hik.business.bbg.pvsphone.config.PvsAddressStore;
import hik.business.bbg.pvsphone.util.RetrofitClient;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.corewrapper.base.ServiceAddressProvider;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OperationLogUploader {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OperationLogUploader instance;
    private OkHttpClient httpClient;

    /**
     * Maps each PVS address to its log service base address; it is read and written from io
     * threads.
     */
    private Map<String, String> cachedLogUrls;

    private OperationLogUploader() {
        cachedLogUrls = new ConcurrentHashMap<String, String>();
        httpClient = new OkHttpClient.Builder()
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static OperationLogUploader getInstance() {
        if (instance == null) {
            synchronized (OperationLogUploader.class) {
                if (instance == null) {
                    instance = new OperationLogUploader();
                }
            }
        }
        return instance;
    }

    public void uploadOperationLog(final int logType, final boolean result) {
        final String pvsAddress = PvsAddressStore.getInstance().getAddress();
        String userId = null;
        HiAccount account = HiCoreServerClient.getInstance().getAccountInfo();
        if (account != null) {
            userId = account.getUserIndexCode();
        }
        final String finalUserId = userId;
        // defer postpones the cache lookup until subscription, so it runs on the io thread. The
        // empty-string fallback makes postOperationLog skip the upload, and the false fallback
        // absorbs network or serialisation errors.
        Single.<String>defer(() -> fetchLogAddress(pvsAddress))
            .onErrorReturnItem("")
            .map(address -> postOperationLog(pvsAddress, logType, result, finalUserId, address))
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io())
            .subscribe();
    }

    private SingleSource<String> fetchLogAddress(String pvsAddress) throws Exception {
        String cachedAddress = this.cachedLogUrls.get(pvsAddress);
        if (!TextUtils.isEmpty(cachedAddress)) {
            return Single.just(cachedAddress);
        }
        return new ServiceAddressProvider().getLogAddressObservable();
    }

    private Boolean postOperationLog(String pvsAddress, int logType, boolean result, String userId, String logAddress) throws Exception {
        // An empty address means the lookup failed or returned nothing, so nothing is sent and
        // nothing is cached.
        if (TextUtils.isEmpty(logAddress)) {
            return false;
        }
        // The address is cached before the POST, so it stays cached even if the request fails, and
        // later calls for the same PVS address skip the lookup.
        HiFrameworkApplication hiapp = HiFrameworkApplication.getInstance();

        // Cache log address
        this.cachedLogUrls.put(pvsAddress, logAddress);

        // Assemble request url
        if (!logAddress.endsWith("/")) {
            logAddress += "/";
        }
        // For a base of host/api, the slash step gives host/api/ and the final url is
        // host/api/log/v1/addOperationLogs.
        String url = logAddress + "log/v1/addOperationLogs";

        // Assemble log parameter
        UploadLogParameter parameter = new UploadLogParameter();

        UploadLogParameter.LogInfo info = new UploadLogParameter.LogInfo();
        // A logType with no entry in LogMessages gives a null action, and the detail text then
        // ends in null through string concatenation.
        info.setAction(LogMessages.actionNames.get(logType));
        info.setComponentId("pdms");
        info.setServiceId("pdmsweb");
        info.setModuleId("pvsphone");
        info.setOperationTime(currentTimestamp());
        info.setResult(result ? String.valueOf(1) : String.valueOf(0));
        info.setTerminalType(String.valueOf(2));
        info.setUserId(userId);
        info.setActionDetail("安卓用户 : " + LogMessages.detailNames.get(logType));
        info.setActionMultiLang(String.valueOf(0));
        info.setActionMessageId("");
        info.setIp(DeviceUtils.getIP(hiapp));
        info.setMac(DeviceUtils.getUUID(hiapp));

        parameter.setData(Collections.singletonList(info));

        String json = RetrofitClient.getInstance().getGson().toJson(parameter);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();
        // execute blocks the io thread until a response arrives or a 15-second timeout fires; the
        // response is closed afterwards, and a non-2xx status gives false.
        try (Response response = this.httpClient.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }

    private static String currentTimestamp() {
        return formatTimestamp(new Date());
    }

    private static String formatTimestamp(Date time) {
        // A new formatter per call means no instance is shared between threads, since
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

        String ds = dateFormat.format(time);
        // The offset starts at index 23 (10 date characters, T, 8 time characters, 4 for .SSS), so
        // index 26 splits hours from minutes, e.g. +0800 becomes +08:00.
        StringBuilder builder = new StringBuilder(ds);
        // Turn the zone offset +hhmm into +hh:mm
        builder.insert(26, ":");

        return builder.toString();
    }

}
