/*
 * Declares a second Retrofit service for the same client, with the same Call of BaseHttpObj return
 * shape as PesApi. It covers organisation and entity lookup, detail records for picture and scene
 * patrols, the problem center, system configuration and video-task patrol. Several lookups post a
 * Req object as a JSON body, converted by the Retrofit instance, instead of sending query
 * parameters. Nullable wrapper parameters such as Integer taskType and Double latitude and
 * longitude let a caller leave those filters out, because Retrofit skips null query values. Most
 * video-task calls carry the sub-task id as a path segment, and Retrofit throws
 * IllegalArgumentException when a path value is null.
 */
package hik.business.bbg.pephone.api;

import hik.business.bbg.pephone.bean.DefaultPeople;
import hik.business.bbg.pephone.bean.DetailRecordListBean;
import hik.business.bbg.pephone.bean.EntityWithPath;
import hik.business.bbg.pephone.bean.PephoneRegionBean;
import hik.business.bbg.pephone.bean.PesSystemConfig;
import hik.business.bbg.pephone.bean.PicturePatrolDetailBean;
import hik.business.bbg.pephone.bean.PicturePatrolListBean;
import hik.business.bbg.pephone.bean.PictureTaskPatrolDetailBean;
import hik.business.bbg.pephone.bean.PictureTaskPatrolListBean;
import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.bean.ProblemNumbers;
import hik.business.bbg.pephone.bean.Req.ReqOfflineSubmit;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailList;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPicture;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPictureList;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPictureTask;
import hik.business.bbg.pephone.bean.Req.ReqPatrolDetailPictureTaskList;
import hik.business.bbg.pephone.bean.Req.ReqVideoTaskItem;
import hik.business.bbg.pephone.bean.Res.ResDistrict;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.bean.SpotPatrolDetailBean;
import hik.business.bbg.pephone.bean.VideoPatrolDetailBean;
import hik.business.bbg.pephone.bean.VideoSubTaskDetail;
import hik.business.bbg.pephone.bean.VideoTaskCameraInfo;
import hik.business.bbg.pephone.bean.VideoTaskListBean;
import hik.business.bbg.pephone.bean.VideoTaskPatrolGroup;
import hik.business.bbg.pephone.bean.VideoTaskPatrolItemDetail;
import hik.business.bbg.pephone.bean.VideoTaskScene;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Nothing here enforces a call order. submitVideoTaskPatrolItem sends only the sub-task id with no
 * body, so among these calls item data reaches the server only through saveVideoTaskPatrolItem.
 * The names getCameraList and getSceneList also exist in PesApi with different paths, parameters
 * and result types. Because they sit on separate interfaces the names do not clash, but the caller
 * must invoke them through the matching proxy.
 */
public interface PesApiV_1_1 {

    /**
     *
     * @param itemUuid
     * @param ordUuid
     * @param pageNo
     * @param pageSize
     * @param scensemUuid
     * @param searchKey
     * @return
     */
    @GET("api/v1/settings/item/camera/page")
    Call<BaseHttpObj<ResList<VideoTaskCameraInfo>>> getCameraList( @Query(value = "itemUuid") String itemUuid,
                                                                   @Query(value = "orgUuid") String ordUuid,
                                                                   @Query(value = "pageNo") int pageNo,
                                                                   @Query(value = "pageSize") int pageSize,
                                                                   @Query(value = "scenseUuid") String scensemUuid,
                                                                   @Query(value = "searchKey") String searchKey);

    /**
     * 获取组织的默认整改人和抄送人
     *
     * @param orgUuid
     * @return
     */
    @GET("api/v1/resource/users/org")
    Call<BaseHttpObj<DefaultPeople>> getDefaultReformerAndCopyTo(@Query(value = "orgUuid") String orgUuid);

    /**
     *
     * @param biReqPatrolDetailList
     * @return
     */
    @POST("api/v2/patrolDetail/list")
    Call<BaseHttpObj<ResList<DetailRecordListBean>>> getDetailRecordList(@Body ReqPatrolDetailList biReqPatrolDetailList);

    /**
     *
     * @param isUpm
     * @param orgUuid
     * @param pageNo
     * @param pageSize
     * @param containEntity
     * @return
     */
    @GET("api/v1/resource/entity/sub")
    Call<BaseHttpObj<ResDistrict>> getDistrict(@Query(value = "isUpm") int isUpm,
                                               @Query(value = "orgUuid") String orgUuid,
                                               @Query(value = "pageNo")int pageNo,
                                               @Query(value = "pageSize")int pageSize,
                                               @Query(value = "containEntity")boolean containEntity);

    /**
     *
     * @param contain
     * @param latitude
     * @param longitude
     * @param name
     * @param orgUuid
     * @return
     */
    @GET("api/v2/spotPatrolService/v2/common/regions/shop/listByRegionPathAndName")
    Call<BaseHttpObj<List<PephoneRegionBean>>> getEntityList(@Query(value = "contain")boolean contain,
                                                             @Query(value = "latitude")Double latitude,
                                                             @Query(value = "longitude")Double longitude,
                                                             @Query(value = "name")String name,
                                                             @Query(value = "orgUuid")String orgUuid);

    /**
     * Unlike the other video-task calls, this path segment carries a task id rather than a
     * sub-task id. The scene travels in the scenseUuid query, the same key getCameraList sends. A
     * null taskUuid makes Retrofit throw when the request is built, whereas a null scenseUuid is
     * simply omitted from the URL.
     */
    @GET("api/v2/videoTaskPatrol/{taskUuid}/item/list")
    Call<BaseHttpObj<List<VideoTaskPatrolGroup>>> getPatrolItemList(@Path("taskUuid") String taskUuid,
                                                                    @Query(value = "scenseUuid") String scenseUuid);

    /**
     * 图片巡检
     *
     * @param biReqPatrolDetailPicture
     * @return
     */
    @POST("api/v2/patrolDetail/timed/evaluateDetail")
    Call<BaseHttpObj<PicturePatrolDetailBean>> getPictureDetail(@Body ReqPatrolDetailPicture biReqPatrolDetailPicture);

    /**
     * 图片巡检查列表
     *
     * @param biReqPatrolDetailPictureList
     * @return
     */
    @POST("api/v2/patrolDetail/timed/pictureList")
    Call<BaseHttpObj<ResList<PicturePatrolListBean>>> getPictureList(@Body ReqPatrolDetailPictureList biReqPatrolDetailPictureList);

    /**
     * 图片任务巡检
     *
     * @param biReqPatrolDetailPictureTask
     * @return
     */
    @POST("api/v2/patrolDetail/pictureTask/evaluateDetail")
    Call<BaseHttpObj<PictureTaskPatrolDetailBean>> getPictureTaskDetail(@Body ReqPatrolDetailPictureTask biReqPatrolDetailPictureTask);


    /**
     * 图片任务巡检列表
     *
     * @param biReqPatrolDetailPictureTaskList
     * @return
     */
    @POST("api/v2/patrolDetail/pictureTask/pictureList")
    Call<BaseHttpObj<ResList<PictureTaskPatrolListBean>>> getPictureTaskList(@Body ReqPatrolDetailPictureTaskList biReqPatrolDetailPictureTaskList);

    /**
     *
     * @param pageNo
     * @param pageSize
     * @param problemStatus
     * @param sourceType
     * @param searchKey
     * @return
     */
    @GET("api/v2/problem/list")
    Call<BaseHttpObj<ResList<Problem>>> getProblemCenterList(@Query(value = "pageNo")int pageNo,
                                                             @Query(value = "pageSize")int pageSize,
                                                             @Query(value = "problemStatus")int problemStatus,
                                                             @Query(value = "sourceType")String sourceType,
                                                             @Query(value = "searchKey")String searchKey);


    /**
     * 问题数目
     *
     * @return
     */
    @GET("api/v2/problem/num")
    Call<BaseHttpObj<ProblemNumbers>> getProblemNumbers(@Query(value = "sourceType") String sourceType,@Query(value = "searchKey")String searchKey);

    /**
     *
     * @param problemUuid
     * @param sourceType
     * @return
     */
    @GET("api/v2/problem/camera/list")
    Call<BaseHttpObj<List<VideoTaskCameraInfo>>> getReformCameraList(@Query(value = "problemUuid")String problemUuid,
                                                                     @Query(value = "sourceType")String sourceType);


    /**
     * 获取根节点
     *
     * @return
     */
    @GET("api/v1/resource/org/sub")
    Call<BaseHttpObj<List<RootNode>>> getRootNode(@Query(value = "orgUuid") String orgUuid);

    /**
     * 获取场景列表
     *
     * @param biSubTaskUuid
     * @return
     */
    @GET("api/v2/videoTaskPatrol/{subTaskUuid}/scense/list")
    Call<BaseHttpObj<List<VideoTaskScene>>> getSceneList(@Path("subTaskUuid") String biSubTaskUuid);

    /**
     * 场景项巡检详情
     *
     * @param problemUuid
     * @return
     */
    @GET("api/v2/patrolDetail/scene/detail")
    Call<BaseHttpObj<SpotPatrolDetailBean>> getSpotPatrolDetail(@Query(value = "problemUuid") String problemUuid);


    /**
     * 获取系统配置
     *
     * @return
     */
    @GET("api/v2/configItem/list")
    Call<BaseHttpObj<PesSystemConfig>> getSystemConfig();


    /**
     *  视频巡检详情
     *
     * @param problemUuid
     * @return
     */
    @GET("api/v2/patrolDetail/video/detail")
    Call<BaseHttpObj<VideoPatrolDetailBean>> getVideoPatrolDetail(@Query(value = "problemUuid") String problemUuid);


    /**
     * 视频巡检获取巡检点(巡检人员)
     *
     * @param contain
     * @param name
     * @param orgUuid
     * @return
     */
    @GET("api/v1/resource/org/entity/list")
    Call<BaseHttpObj<List<EntityWithPath>>> getVideoPatrolEntityList(@Query(value = "contain") boolean contain,
                                                                     @Query(value = "name") String name,
                                                                     @Query(value = "orgUuid") String orgUuid);

    /**
     * 获取视频巡检子任务
     *
     * @param biSubTaskUuid
     * @return
     */
    @GET("api/v2/videoTaskPatrol/{subTaskUuid}/record/detail")
    Call<BaseHttpObj<VideoSubTaskDetail>> getVideoSubTaskDetail(@Path("subTaskUuid") String biSubTaskUuid);

    /**
     * 获取巡检任务列表
     *
     * @param pageNo
     * @param pageSize
     * @param taskName
     * @param taskType
     * @param startTime
     * @param endTime
     * @param timeType
     * @return
     */
    @GET("api/v2/videoTaskPatrol/page")
    Call<BaseHttpObj<ResList<VideoTaskListBean>>> getVideoTaskList(@Query(value = "pageNo")int pageNo,
                                                                   @Query(value = "pageSize")int pageSize,
                                                                   @Query(value = "taskName")String taskName,
                                                                   @Query(value = "taskType")Integer taskType,
                                                                   @Query(value = "startTime")String startTime,
                                                                   @Query(value = "endTime")String endTime,
                                                                   @Query(value = "timeType")int timeType);


    /**
     *
     * @param subTaskUuid
     * @return
     */
    @GET("api/v2/videoTaskPatrol/{subTaskUuid}/item/detail")
    Call<BaseHttpObj<VideoTaskPatrolItemDetail>> getVideoTaskPatrolItemDetail(@Path("subTaskUuid")String subTaskUuid,
                                                                              @Query(value="sceneUuid")String sceneUuid,
                                                                              @Query(value="itemUuid")String itemUuid);

    /**
     * 获取视频巡检子任务任务详情
     *
     * @param subTaskUuid
     * @return
     */
    @GET("api/v2/videoTaskPatrol/{subTaskUuid}/detail")
    Call<BaseHttpObj<VideoSubTaskDetail>> getVideoTaskSubTaskDetail(@Path("subTaskUuid") String subTaskUuid);

    /**
     *
     * @param biReqVideoTaskSceneItemSave
     * @return
     */
    @POST("api/v2/videoTaskPatrol/item/save")
    Call<BaseHttpObj<Object>> saveVideoTaskPatrolItem(@Body ReqVideoTaskItem biReqVideoTaskSceneItemSave);

    /**
     * 场景项提交
     *
     * @param biSub
     * @return
     */
    @POST("api/v2/spotPatrolService/v2/save")
    Call<BaseHttpObj<Object>> spotSubmit(@Body ReqOfflineSubmit biSub);

    /**
     *
     * @param biSubTaskUuid
     * @return
     */
    @POST("api/v2/videoTaskPatrol/{subTaskUuid}/submission")
    Call<BaseHttpObj<Object>> submitVideoTaskPatrolItem(@Path("subTaskUuid") String biSubTaskUuid);
}
