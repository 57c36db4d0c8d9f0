/*
 * Retrofit declarations for the face service. Each call sends the token in a "Token" header and
 * returns a Call of the shared ApiResponse wrapper, which the caller executes. A face picture is
 * read with a JSON map body, and the public key is fetched with no body. Uploads go as multipart
 * parts to either the v1 or the v2 path.
 */
package hik.common.isms.facedetect.data;

import java.util.List;
import java.util.Map;

import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.facedetect.data.bean.EncryptedParam;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * isfd 人脸服务接口，地址为 isfd 服务的 webPort 地址（含上下文）
 */
public interface FaceDetectPhoneApiService {

    @POST("api/personService/v1/getPersonFacePicture")
    Call<ApiResponse<FaceDetectInfo>> getPersonFacePicInfoById(@Header("Token") String token, @Body Map<String, Object> params);

    @POST("api/personService/v1/getPublicKey")
    Call<ApiResponse<EncryptedParam>> getPublicKey(@Header("Token") String token);

    @Multipart
    @POST("api/personService/v1/uploadPersonFacePicture")
    Call<ApiResponse<FaceDetectInfo>> upLoadPersonFacePic(@Header("Token") String token, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("api/personService/v2/uploadPersonFacePicture")
    Call<ApiResponse<FaceDetectInfo>> upLoadPersonFacePicV2(@Header("Token") String token, @Part List<MultipartBody.Part> parts);
}
