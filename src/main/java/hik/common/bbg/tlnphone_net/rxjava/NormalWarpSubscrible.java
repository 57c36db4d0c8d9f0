package hik.common.bbg.tlnphone_net.rxjava;

import io.reactivex.ObservableEmitter;

/**
 * A WarpSubscrible whose source is doNetWork: the work runs on the io scheduler and emits its
 * result through the emitter.
 */
public abstract class NormalWarpSubscrible extends WarpSubscrible<Object> {

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        doNetWork(emitter);
    }

    protected abstract void doNetWork(ObservableEmitter observableEmitter);
}
