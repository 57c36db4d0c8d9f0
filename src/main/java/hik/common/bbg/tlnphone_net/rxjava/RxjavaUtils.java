/*
 * Helpers that run an observable through ScheduleTransformer and subscribe a WarpSubscrible to it.
 * A lifecycle transformer can optionally be composed in first.
 */
package hik.common.bbg.tlnphone_net.rxjava;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * rxjava 工具类用于执行rxjava示例
 */

public class RxjavaUtils{

    /**
     * rxjava执行异步工作,需实现自己的subscribe方法,经ScheduleTransformer调度后由同一对象订阅
     */
    public static void doAsycn(WarpSubscrible subscribe){
        // The same object serves as both the emission source and the observer of the scheduled
        // stream.
        Observable.create(subscribe)
                .compose(ScheduleTransformer.create())
                .subscribe(subscribe);
    }

    /**
     * retrofit返回的Observable经ScheduleTransformer调度后由subscribe订阅
     */
    public static void doAsycnRetrofit(Observable retrofitObservable,WarpSubscrible subscribe){
        retrofitObservable
                .compose(ScheduleTransformer.create())
                .subscribe(subscribe);
    }

    /**
     * 用lifeCyclerTransFormer组合Observable,以跟页面生命周期保持一致,返回的Observable需自行subscribe
     */
    public static Observable doAsycnLifecycler(Observable retrofitObservable, ObservableTransformer lifeCyclerTransFormer){
        return retrofitObservable.compose(lifeCyclerTransFormer);
    }


    /**
     * The order is lifecycle transformer first, then scheduling, then subscription. This way both
     * transformers apply to the Retrofit stream.
     */
    public static void doSycnLifecyclerRetrofit(Observable retrofitObservable, ObservableTransformer lifeCyclerTransFormer, WarpSubscrible subscrible){
        Observable lifecyclerObserable = doAsycnLifecycler(retrofitObservable,lifeCyclerTransFormer);
        doAsycnRetrofit(lifecyclerObserable,subscrible);
    }

    /**
     * rxjava在主线程订阅执行,慎用
     */
    public static void doMian(Observable subscribe){
        // The observable is subscribed with no callbacks, so emitted values are dropped. Under
        // RxJava 2, errors go to the global RxJavaPlugins error handler.
        subscribe.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }
}
