/*
 * Retrofit interface whose two calls form the SMS login: fetch a code for a phone number, then
 * post the login body, each returned as an RxJava Observable.
 */
package hik.business.bbg.appportal.test.net;

import hik.business.bbg.appportal.login.sms.ResponseLogin;
import hik.business.bbg.appportal.test.bean.ResponseSMSCode;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * SMS login calls, relative to {http|https}://ADDRESS:PORT/isupm/.
 */
public interface DXService {

    @GET("api/v1/sms/code")
    Observable<ResponseSMSCode> getSMSCode(@Query("phoneNo") String phoneNo);

    /**
     * The RequestBody goes out unchanged with its own media type, so the caller builds the JSON
     * and sets its content type.
     */
    @POST("api/v1/sms/login")
    Observable<ResponseLogin> loginBySMS(@Body RequestBody body);
}
