/*
 * Retrofit declarations for the visitor service. Each method returns an unexecuted Call that the
 * repository runs synchronously. The first four methods take the token as a Token header, while
 * free registration takes all its headers as a map. Negotiation exchanges Diffie-Hellman
 * parameters before free registration. The two record queries return paged AppointItem lists and
 * send the person id in the userId header. For the picture upload, the caller reads the request
 * URL rather than the response body.
 */
package hik.business.bbg.vmphone.api;

import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.vmphone.bean.AppointItem;
import hik.business.bbg.vmphone.bean.AppointResponseV2;
import hik.business.bbg.vmphone.bean.AppointmentRequest;
import hik.business.bbg.vmphone.bean.KeyExchangeRequest;
import hik.business.bbg.vmphone.bean.RecordPictureRequest;
import hik.business.bbg.vmphone.bean.RecordRequest;
import hik.business.bbg.vmphone.bean.SecurityKeyInfo;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface VisitorApi {

    /**
     * Sends the client's prime, generator, public key and secuSid. The reply carries the server
     * public key in the body and a SecuSID value in the response headers.
     */
    @POST("/visitor/api/v1/security/negotiate")
    Call<ApiResponse<SecurityKeyInfo>> negotiateSecurity(@Header("Token") String accessToken,
                                                         @Body KeyExchangeRequest request);

    @POST("/visitor/api/v2/appointment/records")
    Call<ApiResponse<PageResult<AppointItem>>> queryAppointRecords(@Header("Token") String accessToken,
                                                                   @Header("userId") String personId,
                                                                   @Body RecordRequest request);

    @POST("/visitor/api/v2/visiting/records")
    Call<ApiResponse<PageResult<AppointItem>>> queryVisitingRecords(@Header("Token") String accessToken,
                                                                    @Header("userId") String personId,
                                                                    @Body RecordRequest request);

    /**
     * domainId carries the multi-route id supplied by the repository.
     */
    @POST("/visitor/api/v1/record/pictures")
    Call<ResponseBody> uploadRecordPictures(@Header("Token") String accessToken,
                                            @Header("domainId") String domainId,
                                            @Body RecordPictureRequest request);

    /**
     * A header map is used because the request needs Token, SecuSID, SecuDK and an optional
     * userId. Leaving userId out of the map leaves that header off the request.
     */
    @POST("/visitor/api/v1/appointment/free/registration")
    Call<ApiResponse<AppointResponseV2>> freeRegistration(@HeaderMap Map<String, String> headers,
                                                          @Body AppointmentRequest request);
}
