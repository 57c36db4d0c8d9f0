/*
 * Passes every successful response straight to onSuccess with data that may be null, for requests
 * whose result can be empty.
 */
package hik.business.bbg.pephone.commonlib.http;

import retrofit2.Call;

public abstract class EmptyCall<T> extends AbstractCallback<T> {
    @Override
    protected void handleNullableData(Call<BaseHttpObj<T>> call, BaseHttpObj<T> baseHttpObj, T data) {
        onSuccess(call, baseHttpObj, data);
    }

    protected abstract void onSuccess(Call<BaseHttpObj<T>> call, BaseHttpObj<T> baseHttpObj, T data);
}
