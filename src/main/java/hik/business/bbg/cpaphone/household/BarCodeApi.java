/*
 * Retrofit declaration for requesting a person's bar code. It returns a plain Call, so the caller
 * decides when, and on which thread, to execute it.
 */
package hik.business.bbg.cpaphone.household;

import hik.business.bbg.cpaphone.bean.BarCodeBean;
import hik.business.bbg.cpaphone.bean.PersonIdBean;

import hik.business.bbg.publicbiz.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BarCodeApi {
  @POST("/cis/api/v1/card/barCode")
  Call<ApiResponse<BarCodeBean>> requestBarCode(@Header("userId") String creator, @Header("Token") String token,
                                                @Body PersonIdBean personId);
}
