/*
 * Routes push messages, given as string maps, either to in-app modules or to system notifications.
 * A message is dropped unless the push manager has started, the message names target clients, and
 * its eventId is not among the last 30 seen. Whether a live receiver is registered under
 * "tlnphone" decides between forwarding and notifying. Forwarding goes through sendMessageAsync to
 * ModuleCommunicateUtils. JSON bodies enter through dispatchThirdPartyMessage, and parseJsonToMap
 * turns their nested objects into the key=value text that extractValue splits.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hik.business.bbg.tlnphone.push.session.MessageDispatcher;
import hik.business.bbg.tlnphone.push.session.PushManager;
import hik.business.bbg.tlnphone.push.state.PushStatusStore;
import hik.bussiness.bbg.tlnphone.push.entry.listener.PushReceiver;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DistributeUtils {
    /**
     * Recently handled event ids, each stored as its own value, used only to drop repeats.
     */
    private static LruCache<String, String> recentEvents = new LruCache<>(30);

    public static void handleMessage(Map<String, String> tLNPushInfo) {
        Logger.d("DistributeUtils", "通知事件 : " + tLNPushInfo);
        if (!PushManager.getInstance().isStarted()) {
            // 推送 SDK 没有初始化，不再对消息进行转发
            return;
        }
        try {
            String moduleId = tLNPushInfo.get("clients");
            if (!TextUtils.isEmpty(moduleId)) {
                // A list-style value such as "[tlnphone]" becomes "tlnphone" before the contains
                // checks below.
                if (moduleId.startsWith("[") && moduleId.endsWith("]")) {
                    moduleId = moduleId.substring(1, moduleId.length() - 1);
                }
            } else {
                return;
            }
            String ext = tLNPushInfo.get("ext");
            String eventId = tLNPushInfo.get("eventId");
            // LruCache throws on a null key, so a message without eventId ends in the catch below
            // and is only logged.
            if (TextUtils.isEmpty(recentEvents.get(eventId))) {
                recentEvents.put(eventId, eventId);
            } else {
                return;
            }
            String eventName = tLNPushInfo.get("eventName");
            String msgStatus = tLNPushInfo.get("status");

            String msgTitle = "";
            String msgDetail = "";
            String extendNoShow = "";
            String msgCreateTime = "";
            String moduleIdnew = "";

            if (moduleId.contains("tlnphone")) {
                if (!TextUtils.isEmpty(ext)) {
                    // moduleId is replaced by the comId entry from ext, and becomes an empty
                    // string if ext has none.
                    moduleId = extractValue(ext, "comId");
                    msgStatus = extractValue(ext, "msgStatus");
                    moduleIdnew = extractValue(ext, "moduleId");
                    msgDetail = extractValue(ext, "msgDetail");
                    msgTitle = extractValue(ext, "msgTitle");
                    extendNoShow = extractValue(ext, "extendNoShow");
                    msgCreateTime = extractValue(ext, "msgCreateTime");
                }
            }
            // With no page showing, "elsphone" clients get an alarm notification. Enabled modules
            // get a full-map notification plus a forwarded copy, and the rest get a plain
            // notification carrying the extracted fields.
            boolean noPageLoaded = !isPageLoaded();
            if (noPageLoaded) {
                if (moduleId.contains("elsphone")) {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    String data = gson.toJson(tLNPushInfo);
                    NotificationUtils.sendAlarmNotification("通知消息", data);
                    Logger.d("DistributeUtils", "页面未加载-通知-告警消息");
                } else if (PushStatusStore.getInstance().isEnabled(moduleId)) {
                    Logger.d("DistributeUtils", "页面未加载-通知-全部消息");
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    String data = gson.toJson(tLNPushInfo);
                    int notifyId =
                            NotificationUtils.sendAllDataNotification("通知消息", eventName, moduleId,
                                    data);
                    // The slot id, 0 to 4, is stored under notification_id before the map is
                    // forwarded.
                    tLNPushInfo.put("notification_id", String.valueOf(notifyId));
                    sendMessageAsync("tlnphone", moduleId, tLNPushInfo);
                } else {
                    Logger.d("DistributeUtils", "页面未加载-通知-消息");
                    NotificationUtils.sendNotification("通知消息", eventName, eventId,
                            moduleId, msgStatus, moduleIdnew, msgTitle, msgDetail, msgCreateTime,
                            extendNoShow);
                }
            } else {
                // With a page showing, the map goes to the "tlnphone" receiver. An enabled module
                // also gets it with notification_id "-1", because no notification is posted.
                sendMessageAsync("tlnphone", "tlnphone", tLNPushInfo);
                if (PushStatusStore.getInstance().isEnabled(moduleId)) {
                    tLNPushInfo.put("notification_id", "-1");
                    sendMessageAsync("tlnphone", moduleId, tLNPushInfo);
                }
            }
        } catch (Throwable anError) {
            Logger.e("DistributeUtils", "推送消息解析异常 : " + anError.getMessage());
        }
    }

    public static String extractValue(String text, String field) {
        if ("extendNoShow".equals(field)) {
            try {
                // extendNoShow returns everything after "extendNoShow=" up to and including the
                // first "}". For example, "x=1, extendNoShow={a=b}" gives "{a=b}". A missing
                // field or an exception gives "{}".
                int index = text.indexOf("extendNoShow");
                if (index < 0) {
                    return "{}";
                }
                index += field.length() + 1;
                text = text.substring(index);
                // With no "}" after the name, indexOf gives -1, index becomes 0, and the result is
                // an empty string, not "{}".
                index = text.indexOf("}") + 1;
                text = text.substring(0, index);
            } catch (Exception e) {
                return "{}";
            }
            return text;
        }
        Map<String, String> map = new HashMap<>();
        try {
            // Removing braces and messageDataVo flattens "messageDataVo{a=1, b=2}" to "a=1, b=2"
            // before the comma split.
            text = text.replace("{", "");
            text = text.replace("}", "");
            text = text.replace("messageDataVo", "");
            String[] splits = text.split(",");
            for (int i = 0; i < splits.length; i++) {
                // The value is the text between the first and second "=", so "k=a=b" stores "a".
                // Pieces without a value are skipped, and values containing commas are cut at the
                // comma.
                String[] result = splits[i].split("=");
                if (result.length > 1) {
                    if (!map.containsKey(result[0].trim())) {
                        map.put(result[0].trim(), result[1].trim());
                    } else {
                        // A repeat with a different value is appended after "|", so "a=1, a=1,
                        // a=2" gives "1|2" for a.
                        if (!map.get(result[0].trim()).equals(result[1].trim())) {
                            map.put(result[0].trim(),
                                    map.get(result[0].trim()) + "|" + result[1].trim());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // A missing field or a parse failure gives an empty string, never null.
        return map.get(field) == null ? "" : map.get(field);
    }

    public static void sendMessageAsync(String clientID, String clients, Object message) {
        //子线程发送信息到主线程
        RxjavaUtils.doMian(Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                ModuleCommunicateUtils.sendComponentMessage(clientID, clients, message);
            }
        }));
    }

    public static boolean isPageLoaded() {
        // 设置了 PushReceiver 的显示出来的就是在当前页面
        List<WeakReference<PushReceiver>> list =
                MessageDispatcher.getInstance().getWeakReceivers().get("tlnphone");
        if (list != null) {
            for (WeakReference<PushReceiver> listener : list) {
                // Receivers are weakly held, so a missing list or a list of only cleared
                // references gives false.
                if (listener != null && listener.get() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void dispatchThirdPartyMessage(String messageBody) {
        try {
            Map<String, String> custom =
                    DistributeUtils.parseJsonToMap(messageBody);
            // A body that does not parse gives an empty map, which handleMessage drops for lacking
            // clients.
            DistributeUtils.handleMessage(custom);
        } catch (Throwable anError) {
            Logger.e("DistributeUtils", "友盟推送消息解析异常 : " + anError.getMessage());
        }
    }

    public static Map<String, String> parseJsonToMap(String str) {
        // 嵌套的 JSONObject 递归解析后以字符串形式存入
        Map<String, String> customMap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(str);
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Nested objects are stored as Map.toString text, so {"ext":{"comId":"x"}} stores
                // ext as "{comId=x}", the form extractValue reads. Arrays and other values are
                // stored through optString.
                JSONObject nested = json.optJSONObject(key);
                if (nested == null) {
                    customMap.put(key, json.optString(key));
                } else {
                    customMap.put(key, parseJsonToMap(nested.toString()).toString());
                }
            }
        } catch (Throwable anError) {
            Logger.e("DistributeUtils", "友盟推送解析异常 :" + anError.getMessage());
        }
        // After a parse error, the entries collected so far are returned.
        return customMap;
    }
}
