package hik.business.bbg.appportal.implentry.assembly;

import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.appportal.assembly.IRefreshEntry;

/**
 * Every look-up through the framework builds a new instance, so the listeners are static and
 * shared by all instances. startRefresh runs each module's listener; the home page hears once
 * every started listener has called refreshComplete (at once when there is none).
 */
public class IRefreshEntryImpl implements IRefreshEntry {
    private static final List<RefreshListener> listeners = new ArrayList<>();
    private static CompleteListener completeListener;
    private static int pending = 0;

    public interface CompleteListener {
        void complete();
    }

    public void setCompleteListener(CompleteListener listener) {
        completeListener = listener;
    }

    @Override
    public void addRefreshListener(RefreshListener listener) {
        synchronized (listeners) {
            if (listener != null) listeners.add(listener);
        }
    }

    public void startRefresh() {
        List<RefreshListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
            pending = copy.size();
        }
        if (copy.isEmpty()) {
            notifyComplete();
            return;
        }
        for (RefreshListener l : copy) {
            l.onRefresh();
        }
    }

    @Override
    public void refreshComplete() {
        synchronized (listeners) {
            if (pending > 0) pending--;
            if (pending > 0) return;
        }
        notifyComplete();
    }

    private static void notifyComplete() {
        CompleteListener l = completeListener;
        if (l != null) l.complete();
    }
}
