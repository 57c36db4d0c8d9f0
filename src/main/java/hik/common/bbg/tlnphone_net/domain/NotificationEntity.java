/*
 * A notification payload parsed from JSON, carrying event fields and two derived views of raw
 * strings. getValues turns the bracketed ext string into a key/value map. getClients strips the
 * surrounding brackets from clients.
 */
package hik.common.bbg.tlnphone_net.domain;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

@Keep
public class NotificationEntity {

    private String eventId;
    private String clients;
    private String stopTime;
    private String ext;
    private String eventLvl;
    private String eventName;
    private String eventType;
    private String status;
    private String happenTime;
    /**
     * The JSON key "loc-key" is not a legal Java identifier, so this annotation maps it onto the
     * field.
     */
    @SerializedName(value = "loc-key")
    private String lockey;

    /**
     * This map is filled by getValues and never cleared. Repeated calls overwrite the same keys
     * and keep any keys left over from an earlier ext.
     */
    private Map<String, String> values = new HashMap<>();

    public String getExt() {
        return ext;
    }


    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Drops the first and last characters, then splits on commas and on the first '='. For
     * example, "{a=1,b=x=y,c=}" gives a=1, b="x=y" and c="". Spaces are kept, so ", b=2" yields
     * the key " b". ext must be non-null and at least two characters long.
     */
    public Map<String, String> getValues() {
        String extString = getExt().substring(1, (getExt().length() - 1));
        String[] pairs = extString.split(",");
        for (int i = 0; i < pairs.length; i++) {
            // limit 2 keeps an empty value such as "key=" as ""
            String[] keyValue = pairs[i].split("=", 2);
            values.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        return values;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Only when both brackets appear, the first and last characters are cut and stored back into
     * the field. For example, "[u1,u2]" becomes "u1,u2", and later calls return it unchanged.
     * clients must be non-null.
     */
    public String getClients() {
        if (clients.contains("[") && clients.contains("]"))
            clients = this.clients.substring(1, clients.length() - 1);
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
