/*
 * RxJava error consumer that keeps the last error as an ApiException in a field subclasses can
 * read. Any other throwable is wrapped with code -1 and its message, and the code and message are
 * then logged.
 */
package hik.common.isms.corewrapper;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class ErrorConsumer<T extends Throwable> implements Consumer<T> {
    protected ApiException apiException;

    @Override
    public void accept(T throwable) throws Exception {
        if (throwable instanceof ApiException) {
            apiException = (ApiException) throwable;
        } else {
            String message = throwable == null ? null : throwable.getMessage();
            apiException = new ApiException(-1, message == null ? String.valueOf(throwable) : message);
        }
        Log.e("ErrorConsumer", "code " + apiException.getCode() + ": " + apiException.getMessage());
    }
}
