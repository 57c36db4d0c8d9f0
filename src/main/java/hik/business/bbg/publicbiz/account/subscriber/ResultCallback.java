/*
 * Receives either unwrapped response data or an ApiException, each together with the Disposable of
 * the subscription that produced it.
 */
package hik.business.bbg.publicbiz.account.subscriber;

import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 结果回调
 */

public interface ResultCallback<T> {

    void onValue(Disposable disposable, T data);

    void onError(Disposable disposable, ApiException error);
}
