package hik.bussiness.bbg.tlnphone.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts the outcome of handling an alarm (the remark and 1 for success, 0 for failure) to the
 * listeners registered in this process.
 */
public class HandleResultNotifier {

    public interface ResultListener {
        void onHandleResult(String remark, int result);
    }

    private static final HandleResultNotifier INSTANCE = new HandleResultNotifier();
    private final List<ResultListener> listeners = new ArrayList<>();

    public static HandleResultNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }

    public synchronized void notifyResult(String remark, int result) {
        for (ResultListener listener : new ArrayList<>(listeners)) {
            listener.onHandleResult(remark, result);
        }
    }
}
