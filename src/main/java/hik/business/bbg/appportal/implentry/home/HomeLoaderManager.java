package hik.business.bbg.appportal.implentry.home;

import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.appportal.entry.HomeLoadListener;

/**
 * Keeps the modules' home loaders. The portal runs them all when it opens; reloadData runs one
 * through the portal's ReLoadListener, or directly when no portal screen is there.
 */
public class HomeLoaderManager {
    private static final HomeLoaderManager INSTANCE = new HomeLoaderManager();
    private final List<HomeLoadListener> listeners = new ArrayList<>();
    private ReLoadListener reloadListener;

    public static HomeLoaderManager getInstance() {
        return INSTANCE;
    }

    /** A listener already held is not added twice. */
    public synchronized void addListener(HomeLoadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized List<HomeLoadListener> getHomeLoadListener() {
        return listeners;
    }

    public void setReloadListener(ReLoadListener listener) {
        this.reloadListener = listener;
    }

    public void reloadData(HomeLoadListener listener) {
        if (listener == null) return;
        if (reloadListener != null) {
            reloadListener.reload(listener);
        } else {
            listener.SyncLoadData();
        }
    }
}
