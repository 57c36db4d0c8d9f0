/*
 * Declares the Retrofit endpoint for the vehicle query. It posts a RequestBody1 and sends the
 * client token in a "token" header.
 */
package hik.business.bbg.pvsphone.api;

import hik.business.bbg.pvsphone.bean.CarListBean;
import hik.business.bbg.pvsphone.bean.ListResponse;
import hik.business.bbg.pvsphone.bean.PVSResponse;
import hik.business.bbg.pvsphone.bean.RequestBody1;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PvsQueryService {

    @POST("api/v1/interface/query")
    Call<PVSResponse<ListResponse<CarListBean>>> queryCars(@Body RequestBody1 request, @Header("token") String token);
}
