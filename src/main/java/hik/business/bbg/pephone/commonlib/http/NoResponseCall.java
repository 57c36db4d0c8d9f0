/*
 * Sends a request whose result is ignored: non-null data does nothing, and null data or any
 * failure reaches onError, which is empty.
 */
package hik.business.bbg.pephone.commonlib.http;

import retrofit2.Call;

public class NoResponseCall<T> extends AbstractCallback<T> {
    @Override
    protected void handleNullableData(Call<BaseHttpObj<T>> call, BaseHttpObj<T> baseHttpObj, T data) {
        if (data == null) {
            onFailure(call, new ApiException("服务器返回数据为空"));
        }
    }

    @Override
    protected void onError(Call<BaseHttpObj<T>> call, String message) {
        //不作处理
    }
}
