package hik.business.bbg.hipublic.base.mvp.presenter;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

import hik.business.bbg.hipublic.base.mvp.view.MvpView;

/**
 * Presenter 基类，持有页面的 Context 和弱引用的 view。
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {
    protected Context context;
    private WeakReference<V> viewRef;
    /**
     * Stands in for the view once it is detached (or gone), so a late network callback calling
     * getView().xxx() does nothing instead of throwing. Calls returning a value get null/0/false.
     */
    private V emptyView;

    public MvpBasePresenter(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        try {
            emptyView = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                    allInterfaces(view.getClass()), (proxy, method, args) -> defaultValue(method.getReturnType()));
        } catch (IllegalArgumentException e) {
            // Package-private contracts from two packages can't share one proxy: no stand-in then.
            emptyView = null;
        }
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * 获取绑定的 view；未绑定或已解绑时返回一个不做任何事的 view
     */
    public V getView() {
        V view = viewRef == null ? null : viewRef.get();
        return view != null ? view : emptyView;
    }

    private static Class<?>[] allInterfaces(Class<?> cls) {
        Set<Class<?>> set = new LinkedHashSet<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                // Only the page's view contracts: the calls a presenter makes go through them.
                if (MvpView.class.isAssignableFrom(i)) {
                    set.add(i);
                }
            }
        }
        return set.toArray(new Class<?>[0]);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return (char) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
