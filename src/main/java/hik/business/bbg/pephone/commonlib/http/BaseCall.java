/*
 * Accepts a successful response only when it also carries data: non-null data goes to onSuccess,
 * while null data is routed through onFailure, so it reaches onError with a fixed message.
 */
package hik.business.bbg.pephone.commonlib.http;

import retrofit2.Call;

/**
 * 网络请求的基类Call
 */
public abstract class BaseCall<T> extends AbstractCallback<T> {

    @Override
    protected void handleNullableData(Call<BaseHttpObj<T>> call, BaseHttpObj<T> baseHttpObj, T data) {
        if (data != null){
            onSuccess(call, baseHttpObj, data);
        } else {
            onFailure(call, new ApiException("服务器返回数据为空"));
        }
    }

    /**请求成功*/
    protected abstract void onSuccess(Call<BaseHttpObj<T>> call, BaseHttpObj<T> baseHttpObj, T data);
}
