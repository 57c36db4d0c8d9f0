package hik.business.bbg.publicbiz.analytics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.gxlog.util.DeviceUtils;

import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.account.AppUtils;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.publicbiz.model.LogEntry;
import hik.business.bbg.publicbiz.model.LogParameter;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.corewrapper.ssl.SslHelper;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 操作日志上报管理器，负责将用户操作日志上报到服务器
 */
public class OperationLogReporter {
    // 单例实例，管理日志上报
    private static volatile OperationLogReporter instance;
    // Gson实例，用于日志实体与JSON互转
    private Gson gson;
    // OkHttpClient实例，用于网络请求
    private OkHttpClient httpClient;

    /**
     * 私有构造方法，初始化httpClient和gson
     */
    private OperationLogReporter() {
        gson = new Gson();
        // 初始化SSL配置
        SslHelper.SslParams sslConfig = SslHelper.getSslParams();
        // Connect, write and read each time out after 15 seconds, and host names are checked by
        // the platform's default verifier.
        httpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 获取OperationLogReporter单例实例
     * @return OperationLogReporter
     */
    public static OperationLogReporter getInstance() {
        // This is double-checked locking; the volatile field keeps other threads from seeing a
        // half-built instance.
        if (instance == null) {
            synchronized (OperationLogReporter.class) {
                if (instance == null) {
                    instance = new OperationLogReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报日志到服务器
     * @param logEntry 日志实体
     */
    public void reportLog(LogEntry logEntry) {
        // Reporting is fire-and-forget: the result is never read, and nothing is sent when the
        // entry is null or no appId is cached.
        if (logEntry == null) {
            return;
        }
        ServiceCache serviceCache = ServiceCache.getInstance();
        // 如果appId为空，则不上报日志
        if (TextUtils.isEmpty(serviceCache.getAppId())) {
            return;
        }
        // A failed URL lookup becomes "", so postLog returns false. The second onErrorReturnItem
        // swallows network and serialization errors. The blocking call runs on the io scheduler,
        // off the caller's thread.
        serviceCache.getLogServiceUrlAsync()
                .onErrorReturnItem("")
                .map(url -> postLog(logEntry, serviceCache, url))
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 执行日志上报的网络请求
     * @param logEntry 日志实体
     * @param serviceCache 服务缓存
     * @param logServiceUrl 日志服务地址
     * @return 上报是否成功
     * @throws Exception 网络异常
     */
    private Boolean postLog(LogEntry logEntry, ServiceCache serviceCache, String logServiceUrl) throws Exception {
        if (TextUtils.isEmpty(logServiceUrl)) {
            return false;
        }
        // 拼接日志上报接口地址
        if (!logServiceUrl.endsWith("/")) {
            logServiceUrl += "/";
        }
        String addLogUrl = logServiceUrl + "log/v1/addOperationLogs";
        // 构造请求参数
        LogParameter logParameter = new LogParameter();
        // The payload carries a list, and each request wraps a single entry.
        logParameter.setData(Collections.singletonList(logEntry));
        String body = gson.toJson(logParameter);
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body);
        String clientToken = serviceCache.getClientToken();
        // A missing token is still sent, as an empty Token header.
        Request request = new Request.Builder()
                .post(postBody)
                .url(addLogUrl)
                .addHeader("Token", clientToken == null ? "" : clientToken)
                .build();
        // 执行同步请求，返回响应是否成功
        try (Response response = httpClient.newCall(request).execute()) {
            return response.isSuccessful();
        }
    }

    /**
     * 记录操作日志（兼容旧接口，已废弃）
     * @param compId 组件ID
     * @param serviceId 服务ID
     * @param moduleName 模块名称
     * @param logLevelDesc 日志等级描述
     * @param logDescription 日志描述
     * @param operStatus 操作状态
     */
    @Deprecated
    public void logOperation(String compId, String serviceId, String moduleName, String logLevelDesc, String logDescription, String operStatus) {
        // Object type and name are sent as empty strings.
        logOperation(compId, serviceId, moduleName, "", "", logLevelDesc, logDescription, operStatus);
    }

    /**
     * 记录操作日志
     * @param compId 组件ID
     * @param serviceId 服务ID
     * @param moduleName 模块名称
     * @param objType 操作对象类型
     * @param objName 操作对象名称
     * @param logLevelDesc 日志等级描述
     * @param logDescription 日志描述
     * @param operStatus 操作状态
     */
    public void logOperation(String compId, String serviceId, String moduleName, String objType, String objName,
                             String logLevelDesc, String logDescription, String operStatus) {
        HiFrameworkApplication appContext = HiFrameworkApplication.getInstance();
        LogEntry logEntry = new LogEntry();
        logEntry.setComponentId(compId); // 组件ID
        logEntry.setServiceId(serviceId); // 服务ID
        logEntry.setModuleId(moduleName); // 模块名
        logEntry.setOperationTime(currentTimestamp()); // 操作时间
        logEntry.setResult(operStatus); // 操作状态
        // The log service's entry has no level, result-code or remark field, so none is sent; the
        // caller's logLevelDesc goes out as the action and logDescription as its detail.
        logEntry.setUserId(AccountUtils.getUserIndexCode()); // 用户索引
        logEntry.setPersonId(AccountUtils.getPersonId()); // 人员ID
        logEntry.setAction(logLevelDesc); // 日志等级描述
        logEntry.setActionDetail(logDescription); // 详细描述
        logEntry.setObjectType(objType); // 操作对象类型
        logEntry.setObjectName(objName); // 操作对象名称
        logEntry.setIp(AppUtils.getIpAddress(appContext)); // IP地址
        logEntry.setMac(DeviceUtils.getUUID(appContext)); // 设备UUID, in the device-address slot
        // 上报日志
        reportLog(logEntry);
    }

    /**
     * 获取当前时间戳字符串
     * @return 时间戳字符串
     */
    private static String currentTimestamp() {
        return formatTimestamp(new Date());
    }

    /**
     * 格式化时间戳字符串
     * @param date 日期对象
     * @return 格式化后的字符串
     */
    private static String formatTimestamp(Date date) {
        // Z yields "+hhmm" after 23 characters of date, time and millis, so index 26 falls between
        // zone hours and minutes. For example, "+0800" becomes "+08:00". This assumes exactly that
        // 28-character layout. A formatter is built per call, since SimpleDateFormat instances
        // must not be shared across threads.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        StringBuilder time = new StringBuilder(df.format(date));
        // 调整时区格式，添加冒号分隔符
        time.insert(26, ":");
        return time.toString();
    }

    // 使用平台默认的主机名校验
    private static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
