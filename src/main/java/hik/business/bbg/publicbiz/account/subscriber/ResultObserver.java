/*
 * Adapts an RxJava Single of ApiResponse into the two ResultCallback methods. onSubscribe stores
 * the Disposable. onSuccess unwraps the response through ResponseHandler.getOrThrow. Both the
 * success path and the error path pass that stored Disposable on, so callbacks can dispose the
 * subscription. DataObserver adds a null check so that its subclasses get only non-null data
 * through onData.
 */
package hik.business.bbg.publicbiz.account.subscriber;

import hik.business.bbg.publicbiz.R;
import hik.business.bbg.publicbiz.account.AppUtils;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.network.ResponseHandler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 实现了SingleObserver的抽象Observer
 */
public abstract class ResultObserver<T> implements ResultCallback<T>, SingleObserver {

    private Disposable disposable;

    @Override
    public void onSuccess(Object t) {
        handleResponse((ApiResponse<T>) t);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The SingleObserver contract calls this before onSuccess or onError, so the callbacks get
        // this Disposable rather than null.
        this.disposable = d;
    }

    /**
     * Unwraps the response. An ApiException from unwrapping goes to onError, and onValue is not
     * called.
     */
    public void handleResponse(ApiResponse<T> response) {
        try {
            T data = ResponseHandler.getOrThrow(response);
            onValue(disposable, data);
        } catch (ApiException e) {
            onError(disposable, e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any other Throwable, such as a network exception, becomes an ApiException with code -1.
        // Its message comes from ResponseHandler, and the original is kept as the cause.
        ApiException ex = e instanceof ApiException ? (ApiException) e : new ApiException(-1, ResponseHandler.getErrorMessage(e), e);
        onError(disposable, ex);
    }

    public static abstract class DataObserver<T> extends ResultObserver {

        @Override
        public void onSuccess(Object t) {
            super.handleResponse((ApiResponse<T>) t);
        }

        @Override
        public void onValue(Disposable disposable, Object data) {
            // A successful response whose data is null is reported as an error with code -1 and
            // the server_error string, so onData never sees null.
            if (data == null) {
                onError(disposable, new ApiException(-1, AppUtils.getString(R.string.bbg_publicbiz_server_error)));
            } else {
                onData(disposable, (T) data);
            }
        }

        protected abstract void onData(Disposable disposable, T data);
    }
}
