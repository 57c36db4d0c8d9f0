/*
 * Retrofit declaration of one POST endpoint that delivers a MessageRequest body and returns an
 * ApiResponse.
 */
package hik.ebg.property.cnas;

import hik.business.bbg.publicbiz.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CnasApi2 {

    @POST("/cnas/api/v1/message/delivery")
    Call<ApiResponse<Object>> sendMessage(@Body MessageRequest request);
}
