/*
 * Retrofit declarations for the video platform endpoints, grouped by the service whose base
 * address each one is used with. Region and camera queries, stream URLs, talk and privileges
 * return RxJava Singles. The others return Calls, which the caller executes. Most calls send the
 * token in a "Token" header, while some take a whole header map. Bodies are either a prebuilt
 * RequestBody or a Map that the Retrofit converter serialises.
 */
package hik.common.isms.vmslogic.data;

import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.EzvizValidateCode;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.QueryDASService;
import hik.common.isms.vmslogic.data.bean.QueryNCGService;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 视频相关服务接口. Each method is relative to the address of the service RemoteVideoDataResource looks up for it:
 * vms/vmsweb (regions, cameras, EZVIZ, devices, presets), vnsc/mls or sac/sac (stream URLs), isupm/upm
 * (privileges), dac/dms (DAS look-up and PTZ through daf), ncg/ncgweb (cascaded cameras).
 */
public interface VMSApiService {
    String TOKEN = "Token";

    // ---- vms/vmsweb ----
    @POST("api/v1/regions/root")
    Single<ApiResponse<RegionList>> searchRegionRoot(@Header(TOKEN) String token, @Body Map<String, Object> fields);

    /**
     * Unlike searchRegionRoot, this takes a prebuilt RequestBody instead of a Map, so the caller
     * forms the JSON itself.
     */
    @POST("api/v1/regions/subRegions")
    Single<ApiResponse<RegionList>> searchRegions(@Header(TOKEN) String token, @Body RequestBody body);

    @POST("api/v1/cameras")
    Single<ApiResponse<ResourceList>> searchChannels(@Header(TOKEN) String token, @Body RequestBody body);

    @POST("api/v1/cameras/record")
    Single<ApiResponse<ResourceList>> searchRecordChannels(@Header(TOKEN) String token, @Body RequestBody body);

    @POST("api/v1/cameras/extInfo")
    Single<ApiResponse<ResourceList>> searchChannelsExtInfo(@Header(TOKEN) String token, @Body RequestBody body);

    @POST("api/v1/cameras/search")
    Single<ApiResponse<ResourceList>> searchChannelsByKeyword(@Header(TOKEN) String token, @Body Map<String, Object> fields);

    @POST("api/v1/ezviz/configs")
    Call<ApiResponse<EzvizConfig>> ezvizConfigs(@HeaderMap Map<String, Object> headers, @Body RequestBody body);

    @POST("api/v1/ezviz/validateCode")
    Call<ApiResponse<EzvizValidateCode>> getEzvizValidateCode(@HeaderMap Map<String, Object> headers, @Body RequestBody body);

    @POST("api/v1/devices")
    Call<ApiResponse<DeviceInfoList>> searchDevices(@HeaderMap Map<String, Object> headers, @Body RequestBody body);

    /**
     * The only preset call with a Map body; update and delete take a prebuilt RequestBody.
     */
    @POST("api/v1/presets/search")
    Call<ApiResponse<PtzPresets>> searchPresetPoints(@Header(TOKEN) String token, @Body Map<String, Object> params);

    @POST("api/v1/presets/update")
    Call<ApiResponse<Object>> updatePresetPoints(@Header(TOKEN) String token, @Body RequestBody body);

    @POST("api/v1/presets/delete")
    Call<ApiResponse<Object>> deletePresetPoints(@Header(TOKEN) String token, @Body RequestBody body);

    // ---- vnsc/mls, sac/sac ----
    @POST("api/v1/preview/url")
    Single<ApiResponse<PreviewParam>> getPreviewParam(@Header(TOKEN) String token, @Header("trace_id") String traceId,
                                                      @Header("span_id") String spanId, @Body RequestBody body);

    @POST("api/v1/playback/url")
    Single<ApiResponse<RecordParam>> getPlaybackParam(@Header(TOKEN) String token, @Header("trace_id") String traceId,
                                                      @Header("span_id") String spanId, @Body RequestBody body);

    /**
     * Unlike preview and playback, talk carries no tracing headers.
     */
    @POST("api/v1/talk/url")
    Single<ApiResponse<TalkParam>> getTalkParam(@Header(TOKEN) String token, @Body RequestBody body);

    // ---- isupm/upm ----
    @POST("api/v1/privileges/resource")
    Single<ApiResponse<ResourcePrivilege>> resourcesPrivilege(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> params);

    // ---- dac/dms, daf ----
    @POST("{api}")
    Call<ApiResponse<QueryDASService>> queryDasService(@Header(TOKEN) String token, @Path(value = "api", encoded = true) String api,
                                                       @Body Map<String, Object> params);

    /**
     * Sends a request body with caller-supplied headers, and the data part of the response is
     * typed only as Object.
     */
    @POST("daf/v1/request")
    Call<ApiResponse<Object>> daf(@HeaderMap Map<String, Object> headers, @Body RequestBody body);

    // ---- ncg/ncgweb ----
    @POST("api/v1/subService")
    Call<ApiResponse<QueryNCGService>> querySubService(@Header(TOKEN) String token, @Query("indexCode") String indexCode,
                                                       @Query("multiRouteId") String multiRouteId);

    /**
     * The whole relative path comes from the api argument. encoded = true keeps its slashes as
     * path separators, so "x/y" stays two segments instead of one segment containing %2F.
     */
    @POST("{api}")
    Call<ApiResponse<Object>> controlService(@Header(TOKEN) String token, @Path(value = "api", encoded = true) String api,
                                             @Body RequestBody body);
}
