// Stand-in for the closed UPM login client: its HTTP interface (Retrofit), relative to http(s)://host:port/isupm/.
package hik.common.isms.upmservice;

import java.util.Map;

import hik.common.isms.corewrapper.base.ApiResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UPMApiService {

    /** Code "0" when a person with this phone number is registered. */
    @GET("api/v1/sms/checkPhoneNo")
    Call<ApiResponse<Object>> checkPhoneNo(@Query("phoneNo") String phoneNo);

    @POST("api/v1/login")
    Call<ApiResponse<LoginData>> login(@Body Map<String, Object> body);

    @POST("api/v1/autoLogin")
    Call<ApiResponse<LoginData>> autoLogin(@Body Map<String, Object> body);

    @POST("api/v1/autoLoginByPhone")
    Call<ApiResponse<LoginData>> autoLoginByPhone(@Body Map<String, Object> body);

    @GET("api/v1/verifyCode")
    Call<ResponseBody> verifyCode(@Query("userName") String userName, @Query("width") int width,
                                  @Query("height") int height);

    @POST("api/v1/modifyPassword")
    Call<ApiResponse<Object>> modifyPassword(@Header("Token") String token, @Body Map<String, Object> body);

    /** What a login answers. needVerifyCode and modifyId also come with errors. */
    class LoginData {
        public String autoLoginTicket;
        public String userId;
        public String userName;
        public String CTGT;
        public String casAddr;
        public String coreAddr;
        public String multiRouteId;
        public String personId;
        public String personName;
        public int userType;
        public boolean needVerifyCode;
        public int retryCount;
        public long lockDuration;
        public String modifyId;
    }
}
