/*
 * Base for the message presenters. onCreate fetches both data-source singletons, binds a new
 * RxJava lifecycle and creates one parameter map, and attachView stores the view. Subclasses use
 * these protected fields in their request methods, so onCreate must run before any request.
 * onDestroy unbinds the lifecycle, after which the lifecycle and view fields are null.
 */
package hik.bussiness.bbg.tlnphone.message.presenter;

import hik.bussiness.bbg.tlnphone.base.MvpView;
import hik.bussiness.bbg.tlnphone.base.Presenter;
import hik.common.bbg.tlnphone_net.rxlifecycle.RxjavaLifecycle;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneAlarmMessageDataSource;
import hik.common.bbg.tlnphone_net.tlnphone.impl.TlnphoneDataSource;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter2<V extends MvpView> implements Presenter<V> {

    protected V view;
    protected TlnphoneDataSource dataSource;
    protected TlnphoneAlarmMessageDataSource alarmDataSource;
    protected RxjavaLifecycle lifecycle;
    protected Map<String, String> params;

    @Override
    public void onCreate() {
        this.dataSource = TlnphoneDataSource.getInstance();
        this.alarmDataSource = TlnphoneAlarmMessageDataSource.getInstance();
        this.lifecycle = RxjavaLifecycle.bind();
        this.params = new HashMap<>();
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {

        // Guards a repeated onDestroy, or one made before onCreate, when the lifecycle is already
        // null.
        if (null != this.lifecycle) {
            this.lifecycle.unBind();
        }
        this.lifecycle = null;
        this.view = null;
    }

}
