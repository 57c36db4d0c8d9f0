package hik.common.bbg.tlnphone_net.rxlifecycle;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Ties requests to a page's life: streams composed with bindLife() end when unBind() is called.
 */
public class RxjavaLifecycle {
    private final PublishSubject<Object> unbindEvent = PublishSubject.create();

    public static RxjavaLifecycle bind() {
        return new RxjavaLifecycle();
    }

    public <T> ObservableTransformer<T, T> bindLife() {
        return upstream -> upstream.takeUntil(unbindEvent);
    }

    public void unBind() {
        unbindEvent.onNext(new Object());
    }
}
