/*
 * Retrofit declarations for reading a person's face capture record and for sending a bare GET to
 * any image URL.
 */
package hik.business.bbg.cpaphone.household;

import hik.business.bbg.cpaphone.bean.FaceCaptureResponse;

import hik.business.bbg.publicbiz.model.ApiResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FaceCaptureApi {


  @GET("/cpams/api/personService/v1/person")
  Call<ApiResponse<FaceCaptureResponse>> getPersonFaceCapture(@Header("token") String token,
                                                              @Query("personId") String personId);

  @GET
  Call<ResponseBody> fetchByUrl(@Url String faceImageUrl, @Header("token") String token);

}
