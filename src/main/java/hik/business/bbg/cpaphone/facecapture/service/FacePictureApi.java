package hik.business.bbg.cpaphone.facecapture.service;

import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * 说明：定义与服务器交互的接口
 */
interface FacePictureApi {

    /**
     * 从服务器获取人脸url的请求接口
     *
     * @param token token
     * @param map map
     * @return Call<ApiResponse<FaceDetectInfo>>
     */
    @GET("api/personService/v1/getPersonFacePicById")
    Call<ApiResponse<FaceDetectInfo>> getPersonFacePic(@Header("Token") String token, @QueryMap Map<String, Object> map);
}
