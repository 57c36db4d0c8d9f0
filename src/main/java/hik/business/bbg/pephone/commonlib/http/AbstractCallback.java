/*
 * Sorts a Retrofit response wrapped in BaseHttpObj into one of two outcomes. If the HTTP status is
 * 200 and the body code is "0", it calls handleNullableData. Otherwise it calls onError with a
 * message to show. Every failure path, including Retrofit's own transport failures, goes through
 * the final onFailure, which logs the error and turns it into text via NetWorkErrorManager.
 * Subclasses decide what a successful response with null data means.
 */
package hik.business.bbg.pephone.commonlib.http;

import com.gxlog.GLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 public abstract class AbstractCallback<T> implements Callback<BaseHttpObj<T>> {
     private static final String TAG = "AbstractCallback";

     @Override
     public void onResponse(Call<BaseHttpObj<T>> call, Response<BaseHttpObj<T>> response) {
         // Only exactly 200 counts; other 2xx statuses such as 204 take the request-error branch.
         if (response.code() == 200) {
             BaseHttpObj<T> baseHttpObj = response.body();
             if (baseHttpObj != null && "0".equals(baseHttpObj.getCode())) {
                 handleNullableData(call, baseHttpObj, baseHttpObj.getData());
             } else if (baseHttpObj != null) {
                 // A "403" body code stops here, with neither handleNullableData nor onError
                 // called.
                 if ("403".equals(baseHttpObj.getCode())){
                     // 403 is not reported to the callback
                 } else {
                     // With no code in the body, a fixed message is used instead of the body's
                     // msg.
                     if (baseHttpObj.getCode() == null) {
                         onFailure(call, new ApiException("服务器访问异常"));
                     } else {
                         onFailure(call, new ApiException(baseHttpObj.getMsg()));
                     }
                 }
             } else {
                 onFailure(call, new ApiException("response.body() is null"));
             }
         } else {
             onFailure(call, new ApiException("请求异常"));
         }
     }

     @Override
     public final void onFailure(Call<BaseHttpObj<T>> call, Throwable t) {
         // Being final, this makes every error, from the network or from the checks above, get
         // logged and converted the same way before reaching onError.
         GLog.e(TAG, "onFailure() called with:  t = [" + t + "]");

         onError(call, NetWorkErrorManager.getError(t));
     }

     /**处理result data数据*/
     protected abstract void handleNullableData(Call<BaseHttpObj<T>> call, BaseHttpObj<T> baseHttpObj, T data);
     /**请求失败*/
     protected abstract void onError(Call<BaseHttpObj<T>> call, String message);
}
