// Stand-in for AndroidEventBus (org.simple:androideventbus) EventBus: register objects, post an event with a
// tag to every @Subscriber method of that tag whose parameter takes the event (MAIN on the main looper).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() { return DEFAULT; }

    public void register(Object subscriber) { if (subscriber != null && !subscribers.contains(subscriber)) subscribers.add(subscriber); }
    public void unregister(Object subscriber) { subscribers.remove(subscriber); }

    public void post(Object event) { post(event, DEFAULT_TAG); }

    public void post(Object event, String tag) {
        for (Object target : subscribers) {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    if (s == null || !s.tag().equals(tag) || m.getParameterTypes().length != 1) continue;
                    if (event != null && !box(m.getParameterTypes()[0]).isInstance(event)) continue;
                    m.setAccessible(true);
                    Runnable call = () -> { try { if (subscribers.contains(target)) m.invoke(target, event); } catch (Exception e) { throw new RuntimeException(e); } };
                    if (s.mode() == ThreadMode.MAIN) new Handler(Looper.getMainLooper()).post(call);
                    else if (s.mode() == ThreadMode.ASYNC) new Thread(call).start();
                    else call.run();
                }
            }
        }
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        return t;
    }
}
