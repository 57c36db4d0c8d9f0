/*
 * Declares two Retrofit GET calls on the same sub-platform path. One returns a Call of a wrapped
 * DataBean list, and the other returns an RxJava Observable of the whole response.
 */
package hik.business.bbg.appportal.login.cas1907;

import hik.common.isms.corewrapper.base.ApiResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CnasApi {

    /**
     *获取下联平台列表
     */
    @GET("cnas/api/v1/subPlatforms")
    Call<ApiResponse<ArrayList<ResponseSubPlatform.DataBean>>> checkPlatforms();


    //rxjava
    @GET("cnas/api/v1/subPlatforms")
    Observable<ResponseSubPlatform> subPlatforms();

}
