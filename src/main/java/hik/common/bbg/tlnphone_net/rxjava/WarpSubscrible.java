package hik.common.bbg.tlnphone_net.rxjava;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that reports each item to onSuccess and an error to onFail(message). It can also be the
 * source of its own Observable (RxjavaUtils.doAsycn); the default source emits nothing.
 */
public abstract class WarpSubscrible<T> implements Observer<T>, ObservableOnSubscribe<T> {
    private Disposable disposable;

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFail(e == null ? "" : String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String msg);
}
