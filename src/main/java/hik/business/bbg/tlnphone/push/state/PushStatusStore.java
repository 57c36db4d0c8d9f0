/*
 * Holds on/off flags by id in one shared instance, created through a holder class on the first
 * getInstance() call. Ids never set read as disabled.
 */
package hik.business.bbg.tlnphone.push.state;

import java.util.HashMap;
import java.util.Map;

//推送开关列表
public class PushStatusStore {

    private Map<String, Boolean> statusMap = new HashMap<>();


    private PushStatusStore() {
    }

    public void setStatus(boolean status, String id) {
        statusMap.put(id, status);
    }


    public boolean isEnabled(String id) {
        if (statusMap.containsKey(id)) {
            // A compound id like "a|b" must itself be stored, but its own flag is ignored: it is
            // enabled if a or b is stored as true.
            if (id.contains("|")) {
                String[] ids = id.split("\\|");
                for (int i = 0; i < ids.length; i++) {
                    if (statusMap.get(ids[i]) != null && statusMap.get(ids[i])) {
                        return true;
                    }
                }
            } else {
                return statusMap.get(id);
            }
        }
        return false;
    }


    public static PushStatusStore getInstance() {
        return PushStatusStore.Holder.INSTANCE;
    }

    private static class Holder {

        private static PushStatusStore INSTANCE = new PushStatusStore();
    }

}
