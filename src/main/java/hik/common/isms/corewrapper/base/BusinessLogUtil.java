/*
 * Builds operation-log records and hands them to a BusinessLogInterface to write. The write runs
 * either on the caller's thread (writeLog) or on an RxJava io thread with the outcome logged on
 * the main thread (writeLogAsync and its two wrappers). Each record joins the per-call action and
 * object fields with the user identity fields and device kind held in the singleton. It also adds
 * the device IP address and a timestamp from getOperationTime. When no interface is set, the
 * record is built but never written.
 */
package hik.common.isms.corewrapper.base;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.gxlog.GLog;
import com.dalsabex.businesslog.BusinessLogInfo;
import com.dalsabex.businesslog.BusinessLogInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BusinessLogUtil {
    /**
     * When null, records are dropped: the async path emits false and the sync path returns
     * silently.
     */
    private BusinessLogInterface businessLogInterface;
    /**
     * These identity fields are read when a record is built. On the async path that happens on the
     * io thread and may come after writeLogAsync returns, so a later change can reach an earlier
     * call's record.
     */
    private String userName = "";
    private String userId = "";
    private String personId = "";
    /**
     * Picks the service id: "vmspad" when true, otherwise "vmsphone".
     */
    private boolean isPad = false;//是否是平板

    public static BusinessLogUtil getInstance() {
        return InstanceHolder.instance;
    }

    private BusinessLogUtil() {
    }


    private static class InstanceHolder {
        private static final BusinessLogUtil instance = new BusinessLogUtil();
    }


    /**
     * synchronized only covers assembling and subscribing the chain. Building and writing the
     * record happen later on an io thread, so calls are not serialized end to end.
     */
    public synchronized void writeLogAsync(final String moduleId, final String objectType, final String objectName,
                                           final String objectId, final String action, final String actionDetail,
                                           final String actionMessageId, final boolean result, final String traceId) {
        // Logs only the identifying fields. The detail, message id and trace id are left out.
        GLog.i("BusinessLogUtil", "moduleId:" + moduleId + ", objectType:" + objectType + ", objectName:" + objectName +", objectId:" + objectId + ", action:" + action + ", result:" + result);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                BusinessLogInfo info = new BusinessLogInfo();
                info.setUserID(userId);
                info.setUserName(userName);
                info.setComponetID("vms");
                // Tries an IPv4 address first and falls back to IPv6 when that comes back empty.
                String ipAddrss = NetworkUtils.getIPAddress(true);
                if (TextUtils.isEmpty(ipAddrss)){
                    ipAddrss = NetworkUtils.getIPAddress(false);
                }
                info.setIp(ipAddrss);
                info.setServiceId(isPad ? "vmspad" : "vmsphone");
                info.setAction(action);
                info.setActionDetail(actionDetail);
                info.setActionMultiLang("1");
                info.setActionMessageID(actionMessageId);
                info.setObjectType(objectType);
                info.setObjectName(objectName);
                info.setObjectID(objectId);
                info.setModuleID(moduleId);
                info.setPersonId(personId);
                // Boolean and enum-like values go out as strings; true becomes "1" and false "0".
                info.setResult(result ? "1" : "0");
                info.setTerminalType("2");
                info.setOperationTime(getOperationTime());
                info.setTraceId(traceId);
                // The null check comes after the record is built, so a missing interface still
                // costs an IP lookup and a timestamp.
                if (businessLogInterface == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                int retNum = businessLogInterface.BLWriteLog(info);

                // A BLWriteLog return of 0 counts as success; any other value emits false.
                emitter.onNext(retNum == 0);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onResult(aBoolean);
            }

            /**
             * 写日志结果处理
             * @param result 写日志结果：成功or失败
             */
            public void onResult(Boolean result) throws Exception {
                GLog.d("BusinessLogUtil", "write VMSLog " + (result ? "success" : "false"));
            }
        });
    }

    /** Writes the operation log in the background (writeLogAsync without a trace id). */
    public void log(String moduleId, String objectType, String objectName, String objectId, String action,
                    String actionDetail, String actionMessageId, boolean result) {
        writeLogAsync(moduleId, objectType, objectName, objectId, action, actionDetail, actionMessageId, result, null);
    }

    /** An operation log of the user's action (with its trace id), written off the caller's thread. */
    public void addOperationLog(String moduleId, String objectType, String objectName, String objectId, String action,
                                String actionDetail, String actionMessageId, boolean result, String traceId) {
        writeLogAsync(moduleId, objectType, objectName, objectId, action, actionDetail, actionMessageId, result, traceId);
    }

    /**
     * Synchronous variant. The IP lookup and BLWriteLog run on the calling thread, no trace id is
     * set, and the write result is ignored. Unlike writeLogAsync, it is not synchronized.
     */
    public  void writeLog(final String moduleId, final String objectType, final String objectName,
                          final String objectId, final String action, final String actionDetail,
                          final String actionMessageId, final boolean result) {
            BusinessLogInfo info = new BusinessLogInfo();
            info.setUserID(userId);
            info.setUserName(userName);
            String component = "vms";
            info.setComponetID(component);
            info.setServiceId(isPad ? "vmspad" : "vmsphone");
            String ipAddrss = NetworkUtils.getIPAddress(true);
            if (TextUtils.isEmpty(ipAddrss)){
                ipAddrss = NetworkUtils.getIPAddress(false);
            }
            info.setIp(ipAddrss);
            info.setAction(action);
            info.setActionDetail(actionDetail);
            info.setActionMultiLang("1");
            info.setActionMessageID(actionMessageId);
            info.setObjectType(objectType);
            info.setObjectName(objectName);
            info.setObjectID(objectId);
            info.setModuleID(moduleId);
            info.setPersonId(personId);
            info.setResult(result ? "1" : "0");
            info.setTerminalType("2");
            info.setOperationTime(getOperationTime());
            if (businessLogInterface == null) {
                return;
            }
            businessLogInterface.BLWriteLog(info);
    }

    public synchronized String getOperationTime() {
        String operationTime = null;

        // A new formatter on each call avoids sharing a SimpleDateFormat between threads. Pattern
        // Z yields an offset without a colon, such as +0800.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
        Calendar mCal = Calendar.getInstance();
        operationTime = simpleDateFormat.format(mCal.getTime());
        // Inserts a colon two characters from the end to put the offset in ISO form, so
        // 14:03:05.123+0800 becomes 14:03:05.123+08:00. This pattern always produces a string long
        // enough for the check to pass.
        if (operationTime.length() - 2 > 0) {
            StringBuilder sb = new StringBuilder(operationTime);
            sb.insert(operationTime.length() - 2, ":");
            operationTime = sb.toString();
        }
        return operationTime;
    }

}
