/*
 * Routes push messages to receivers registered under a key. register keeps application delegates
 * strongly, one per key, and keeps other receivers as weak references in a list per key. dispatch
 * matches the sub-action, or each '|'-separated part of it in order, against those keys. It
 * converts the data with Gson to the type set through setType and stops at the first part that any
 * receiver accepted. dispatchObject serializes an object to JSON first and then follows the same
 * path.
 */
package hik.business.bbg.tlnphone.push.session;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import hik.bussiness.bbg.tlnphone.push.entry.listener.PushReceiver;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageDispatcher {

    /**
     * Holds at most one strong receiver per key; a later register under the same key replaces it.
     */
    private HashMap<String, PushReceiver> receivers;

    /**
     * Cleared references are not pruned. They stay in the lists, and getReceivers skips them.
     */
    private HashMap<String, List<WeakReference<PushReceiver>>> weakReceivers;

    /**
     * Maps a sub-action to its target type. A missing entry means receivers get the raw JSON
     * string.
     */
    private Map<String, Type> types;

    private MessageDispatcher() {
        receivers = new LinkedHashMap<>();
        weakReceivers = new LinkedHashMap<>();
        types = new HashMap<>();
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller take effect in later
     * dispatches.
     */
    public HashMap<String, List<WeakReference<PushReceiver>>> getWeakReceivers() {
        return weakReceivers;
    }

    public void setType(String msgType, Type type) {
        types.put(msgType, type);
    }

    /**
     * The action is the key that dispatch later matches against sub-actions. Registering the same
     * non-delegate receiver twice adds two references, so it is called twice per message.
     */
    public <T> void register(String action, PushReceiver<T> receiver) {
        if (receiver instanceof IHiApplicationDelegate) {
            //applicationDelegate 使用强引用，非applicationDelegate 使用弱引用
            receivers.put(action, receiver);
        } else {
            List<WeakReference<PushReceiver>> receiverWeakReferences = weakReceivers.get(action);
            if (receiverWeakReferences == null) {
                receiverWeakReferences = new ArrayList<>();
            }
            WeakReference<PushReceiver> receiverWeakReference = new WeakReference<>(receiver);
            receiverWeakReferences.add(receiverWeakReference);
            weakReceivers.put(action, receiverWeakReferences);
        }
    }

    /**
     * Drops the strong receiver and the whole weak list for the key, but leaves any type set
     * through setType.
     */
    public void unregister(String action) {
        receivers.remove(action);
        weakReceivers.remove(action);
    }

    /**
     * Example: for "a|b", if a receiver under "a" returns true, true is returned and "b" is never
     * tried; if every receiver under "a" returns false, "b" is tried next. Within one part, all
     * receivers are called, since |= does not short-circuit.
     */
    public boolean dispatch(String action, String subAction, String data) {
        if (subAction.contains("|")) {
            // The pipe is escaped because split takes a regex. "a||b" yields an empty middle key,
            // which has no receivers.
            String[] subActions = subAction.split("\\|");
            for (int i = 0; i < subActions.length; i++) {
                boolean received = false;
                List<PushReceiver> messageReceivers = getReceivers(subActions[i]);
                for (PushReceiver messageReceiver : messageReceivers) {
                    received |= deliver(action, subActions[i], data, messageReceiver);
                }
                if (received) {
                    return received;
                }
            }
        } else {
            boolean received = false;
            List<PushReceiver> messageReceivers = getReceivers(subAction);
            for (PushReceiver messageReceiver : messageReceivers) {
                received |= deliver(action, subAction, data, messageReceiver);
            }
            if (received) {
                return received;
            }
        }
        return false;
    }

    /**
     * Weak receivers take precedence; the strong receiver is used only when the weak list is
     * missing or holds no live receiver. The result may contain a null from an absent strong
     * receiver.
     */
    private List<PushReceiver> getReceivers(String subKey) {
        List<PushReceiver> receivers = new ArrayList<>();

        List<WeakReference<PushReceiver>> receiverWeakReferences = weakReceivers.get(subKey);
        if (receiverWeakReferences != null) {
            for (WeakReference<PushReceiver> reference : receiverWeakReferences) {
                PushReceiver weakReceiver = reference.get();
                if (weakReceiver != null) {
                    receivers.add(weakReceiver);
                }
            }
        }

        if (receivers.isEmpty()) {
            receivers.add(this.receivers.get(subKey));
        }

        return receivers;
    }

    private boolean deliver(String action, String subAction, String data, PushReceiver messageReceiver) {
        if (messageReceiver != null) {
            // A new Gson is made per delivery. Malformed data makes fromJson throw, and the
            // exception propagates out of dispatch.
            Gson gson = new Gson();
            Type type = types.get(subAction);
            final Object objectResult = type != null ? gson.fromJson(data, type) : data;
            return messageReceiver.receive(action, objectResult);
        }
        return false;
    }

    /**
     * HTML escaping is off, so characters such as < and = stay literal in the JSON that deliver
     * parses again with the registered type.
     */
    public boolean dispatchObject(String action, String subAction, Object object) {
        GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
        Gson gson = builder.create();
        return dispatch(action, subAction, gson.toJson(object));
    }

    private static class InstanceHolder {
        private static MessageDispatcher instance = new MessageDispatcher();
    }
}
