/*
 * Holds one push notification's fields and derives views of its raw ext text. getValues turns ext
 * into a key-to-value map, and getExtendNoShow cuts out the text that follows the extendNoShow
 * key. getClients strips surrounding brackets from clients and writes the stripped value back into
 * the field. The parsing methods return fallbacks when they hit an exception and do not rethrow
 * it.
 */
package hik.bussiness.bbg.tlnphone.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息实体类
 */
@Keep
public class NotificationEntity {
    private String eventId;             //告警id
    private String clients;             //推送通道id
    @SerializedName("loc-key")
    private String lockey;              //推送类型
    private String eventName;           //事件名称
    private String stopTime;            //截止时间
    private String eventLvl;            //事件等级
    private String eventType;           //事件类型标识
    private String status;              //推送状态
    private String ext;                 //扩展字段
    private String happenTime;          //发生时间

    /**
     * Base map that getValues copies into every result it returns.
     */
    private Map<String, String> values = new HashMap<>();

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    //处理ext的数据
    public Map<String, String> getValues() {
        // Works on a fresh copy, so callers cannot change values and repeated calls do not pile up
        // entries. If ext is null, the exception is caught and this copy is returned unchanged.
        Map<String, String> mValues = new HashMap<>();
        mValues.putAll(values);
        try {
            //删除ext的括号
            String exts = ext.replace("{", "").replace("}", "").replace("messageDataVo", "");
            String[] texts = exts.split(",");
            for (int i = 0; i < texts.length; i++) {
                String message = texts[i];
                String[] messages = message.split("=");
                if (messages.length > 1) {
                    if (!mValues.containsKey(messages[0].trim())) {
                        mValues.put(messages[0].trim(), messages[1].trim());
                    } else {
                        StringBuilder text = new StringBuilder();
                        // A repeated key with the same value is not appended again, so "{a=1,
                        // a=1}" leaves a as "1".
                        if (!mValues.get(messages[0].trim()).equals(messages[1].trim())) {
                            text.append(mValues.get(messages[0].trim()));
                            text.append("|");
                            text.append(messages[1].trim());
                            mValues.put(messages[0].trim(), String.valueOf(text));
                        }
                    }
                }
            }
            return mValues;
        } catch (Exception e) {
            return mValues;
        }
    }

    /**
     * Returns the text after the key up to and including the first "}"; ext stays as it is.
     * Example: "{a=1, extendNoShow={x=2}, b=3}" returns "{x=2}". A null ext returns "{}".
     */
    public String getExtendNoShow() {
        //需要先去掉其他的属性
        String text = "extendNoShow";
        try {
            int start = ext.indexOf(text);
            if (start < 0) {
                return "{}";
            }
            // The +1 skips the single character after the key, which the doc example shows as "=".
            // If no "}" follows, indexOf returns -1 and the method returns "".
            String rest = ext.substring(start + text.length() + 1);
            return rest.substring(0, rest.indexOf("}") + 1);
        } catch (Exception e) {
            return "{}";
        }
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getClients() {
        // Drops the first and last characters when both brackets appear anywhere in the text. The
        // result is stored back in the field, so "[c1]" becomes "c1" and later calls return "c1"
        // unchanged.
        if (this.clients.contains("[") && this.clients.contains("]")) {
            this.clients = this.clients.substring(1, this.clients.length() - 1);
        }
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    public String getLockey() {
        return lockey;
    }

    public void setLockey(String lockey) {
        this.lockey = lockey;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getEventLvl() {
        return eventLvl;
    }

    public void setEventLvl(String eventLvl) {
        this.eventLvl = eventLvl;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }
}
