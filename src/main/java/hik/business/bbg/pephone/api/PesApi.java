/*
 * Declares the Retrofit service for the mobile patrol client. Each abstract method maps one HTTP
 * endpoint, relative to the base URL the Retrofit instance was built with, to a Call whose
 * response is converted into a BaseHttpObj wrapping the typed payload. Callers get an
 * implementation from Retrofit.create and run each Call once, with execute or enqueue, or clone it
 * to repeat. The endpoints cover organisation and user lookup, camera lists and favourites, patrol
 * tasks and their pictures, problem verification and reform, the picture center and statistics.
 * Nothing is stored between calls: paging, filters and identifiers travel entirely in each
 * request's query, path or body.
 */
package hik.business.bbg.pephone.api;

import hik.business.bbg.pephone.bean.ImageCenterBean;
import hik.business.bbg.pephone.bean.ImageCenterDetail;
import hik.business.bbg.pephone.bean.ImageSwitchBean;
import hik.business.bbg.pephone.bean.ImageTaskChartBean;
import hik.business.bbg.pephone.bean.OrgTreeNode;
import hik.business.bbg.pephone.bean.PatrolStatisticsBean;
import hik.business.bbg.pephone.bean.People;
import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
import hik.business.bbg.pephone.bean.Req.ReqImageCenterSubmit;
import hik.business.bbg.pephone.bean.Req.ReqReformSubmit;
import hik.business.bbg.pephone.bean.Req.ReqSubmit;
import hik.business.bbg.pephone.bean.Req.ReqTaskSubmit;
import hik.business.bbg.pephone.bean.Res.ResCameraList;
import hik.business.bbg.pephone.bean.Res.ResList;
import hik.business.bbg.pephone.bean.Res.ResProblem;
import hik.business.bbg.pephone.bean.Scene;
import hik.business.bbg.pephone.bean.SearchPatrollerBean;
import hik.business.bbg.pephone.bean.StatisticsTaskBean;
import hik.business.bbg.pephone.bean.SubTaskPercentBean;
import hik.business.bbg.pephone.bean.TaskDetail;
import hik.business.bbg.pephone.bean.TaskImageBean;
import hik.business.bbg.pephone.bean.TaskListBean;
import hik.business.bbg.pephone.bean.TaskSwitchBean;
import hik.business.bbg.pephone.bean.VideoPatrolCameraInfo;
import hik.business.bbg.pephone.commonlib.http.BaseHttpObj;
import hik.common.bbg.patrolitems.bean.PatrolGroup;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 电子巡检手机终端接口类
 */
public interface PesApi {

    /**
     * 图片重定向地址前缀
     */
    String URL_IMAGE_REDIRECT = "pes/api/v1/asw/redirect/url?picUrl=";

    /**
     * 按名称搜索组织树
     *
     * @return
     */
    @GET("api/v1/resource/orgtree/name")
    Call<BaseHttpObj<List<OrgTreeNode>>> getTree(@Query(value = "isUpm") int isUpm, @Query(value = "orgName") String name);

    /**
     * 获取组织的默认整改人
     *
     * @param orgUuid
     * @return
     */
    @GET("api/v1/resource/user/org")
    Call<BaseHttpObj<People>> getDefaultReformer(@Query(value = "orgUuid") String orgUuid);

    /**
     * 树形搜索组织
     *
     * @param name
     * @return
     */
    @GET("api/v1/resource/orgTree/list")
    Call<BaseHttpObj<List<OrgTreeNode>>> searchTreeList(@Query(value = "name") String name);

    /**
     * Searches users by the userName query. Retrofit leaves a null String query value out of the
     * URL, so passing null sends the request with no userName at all, while an empty string still
     * sends userName= with an empty value. getAllPeopleList differs only in its path, and both
     * parse into the same List of People, so one result handler serves either call.
     */
    @GET("api/v1/resource/user/name")
    Call<BaseHttpObj<List<People>>> getPeopleList(@Query(value = "userName") String name);

    /**
     * Sends the same userName search as getPeopleList to the all/name path instead. The response
     * shape is identical, so a screen can switch between the two endpoints without changing how it
     * reads the People list.
     */
    @GET("api/v1/resource/user/all/name")
    Call<BaseHttpObj<List<People>>> getAllPeopleList(@Query(value = "userName") String name);

    /**
     * 获取摄像头列表信息
     *
     * @param isIncludeSub  是否包含子节点, true:包含,false 不包含
     * @param onlyCollected 是否只包含我收藏的摄, true 仅收藏摄像头展示, false: 全部摄像头展示
     * @param orgUuid       组织Uuid
     * @return
     */
    @GET("api/v1/video/evaluation/getCollected/cameraList")
    Call<BaseHttpObj<ResCameraList>> getCameraList(@Query(value = "isIncludeSub") boolean isIncludeSub,
                                                   @Query(value = "onlyCollected") boolean onlyCollected,
                                                   @Query(value = "searchKey") String searchKey,
                                                   @Query(value = "orgUuid") String orgUuid,
                                                   @Query(value = "pageNo") int pageNo,
                                                   @Query(value = "pageSize") int pageSize);

    /**
     * 获取摄像头列表信息
     *
     * @param isIncludeSub  是否包含子节点, true:包含,false 不包含
     * @param onlyCollected 是否只包含我收藏的摄, true 仅收藏摄像头展示, false: 全部摄像头展示
     * @param orgUuid       组织Uuid
     * @return
     */
    @GET("api/v1/video/evaluation/relativity/cameraList")
    Call<BaseHttpObj<ResCameraList>> getRelatedCameraList(@Query(value = "isIncludeSub") boolean isIncludeSub,
                                                          @Query(value = "onlyCollected") boolean onlyCollected,
                                                          @Query(value = "searchKey") String searchKey,
                                                          @Query(value = "orgUuid") String orgUuid,
                                                          @Query(value = "pageNo") int pageNo,
                                                          @Query(value = "pageSize") int pageSize);

    /**
     * Marks one camera as a favourite. Although this is a POST, the camera id travels as the
     * cameraUuid query parameter and no request body is declared. The payload type is Object, so
     * success is read from the BaseHttpObj wrapper rather than from any returned data.
     */
    @POST("api/v1/video/evaluation/camera/collect")
    Call<BaseHttpObj<Object>> collect(@Query(value = "cameraUuid") String uuid);


    /**
     * Reverses collect for one camera. It uses the same body-less POST with a single cameraUuid
     * query, so both calls can share the code that builds and handles the request.
     */
    @POST("api/v1/video/evaluation/camera/collectCancel")
    Call<BaseHttpObj<Object>> collectCancel(@Query(value = "cameraUuid") String uuid);

    /**
     * Records a camera as recently played through a cameraUuid query on a body-less POST. The
     * matching listing, by path, is getRecentPlayedCameraList, which filters by organisation
     * instead of by camera.
     */
    @POST("api/v1/video/evaluation/saveRecent/camera")
    Call<BaseHttpObj<Object>> saveRecent(@Query(value = "cameraUuid") String uuid);

    /**
     * Returns a plain List rather than a ResList page, so no pageNo or pageSize is sent. The only
     * filter is orgUuid, and Retrofit drops it from the URL when it is null.
     */
    @GET("api/v1/video/evaluation/getRecent/cameraList")
    Call<BaseHttpObj<List<VideoPatrolCameraInfo>>> getRecentPlayedCameraList(@Query(value = "orgUuid") String orgUuid);

    /**
     * Overloaded with the two-argument evaluateItems. Retrofit parses each overload as its own
     * Method, so the overloads can target different paths and return different wrappers. This form
     * sends no parameters and yields a plain List of PatrolGroup.
     */
    @GET("api/v1/settings/evaluateItems")
    Call<BaseHttpObj<List<PatrolGroup>>> evaluateItems();

    /**
     * Fetches evaluation items for one scene and one task picture. Unlike the no-argument
     * overload's plain List, the result is wrapped in ResList, so callers must unwrap the page
     * object before reading the groups. Either id left null is omitted from the query string.
     */
    @GET("api/v1/patrol/evaluate/items")
    Call<BaseHttpObj<ResList<PatrolGroup>>> evaluateItems(@Query(value = "sceneUuid") String sceneUuid,
                                                          @Query(value = "subTaskPicUuid") String subTaskPicUuid);


    /**
     * Posts a ReqSubmit as the request body, serialised by whatever converter is registered on the
     * Retrofit instance; the response carries no typed data. This is the video-evaluation
     * submission. submitTask and submitImageCenter post different request types to their own
     * paths, so the three bodies cannot be swapped.
     */
    @POST("api/v1/video/evaluation/submit")
    Call<BaseHttpObj<Object>> submit(@Body ReqSubmit reqSubmit);


    /**
     * Despite the name, this yields a single SubTaskPercentBean for the given subTaskUuid, not a
     * list. The pictures of that sub-task are paged separately through getTaskImageList with the
     * same id.
     */
    @GET("api/v1/patrol/sub/id")
    Call<BaseHttpObj<SubTaskPercentBean>> getSubTaskList(@Query(value = "subTaskUuid") String subTaskUuid);


    /**
     * Pages the pictures of one sub-task. pageNo, pageSize and status are primitive ints, so they
     * always appear in the query and an unset value still goes out as 0; the status filter cannot
     * be omitted. Paging values pass straight through with no range check: pageNo 1 and pageSize
     * 20 become pageNo=1&pageSize=20 alongside subTaskUuid.
     */
    @GET("api/v1/patrol/sub/picture/page")
    Call<BaseHttpObj<ResList<TaskImageBean>>> getTaskImageList(@Query(value = "pageNo") int pageNo,
                                                               @Query(value = "pageSize") int pageSize,
                                                               @Query(value = "subTaskUuid") String subTaskUuid,
                                                               @Query(value = "status") int status);

    /**
     * Loads one sub-task picture's TaskDetail by subTaskPicUuid. switchTaskImageDetail returns the
     * same TaskDetail type, so one detail screen can render either result.
     */
    @GET("api/v1/patrol/sub/picture/detail")
    Call<BaseHttpObj<TaskDetail>> getSubTaskPicDetail(@Query(value = "subTaskPicUuid") String subTaskPicUuid);


    /**
     * Sends the current picture, its sub-task, a status filter and a free-form switchType string
     * to the detail/switch path, and receives a complete TaskDetail in one round trip. switchType
     * is forwarded unchanged and is omitted when null, while status, as a primitive, is always
     * sent.
     */
    @GET("api/v1/patrol/sub/picture/detail/switch")
    Call<BaseHttpObj<TaskDetail>> switchTaskImageDetail(@Query(value = "status") int status,
                                                        @Query(value = "subTaskPicUuid") String subTaskPicUuid,
                                                        @Query(value = "subTaskUuid") String subTaskUuid,
                                                        @Query(value = "switchType") String switchType);

    /**
     * Takes the same status, subTaskPicUuid and subTaskUuid as switchTaskImageDetail but has no
     * switchType and targets the id/switch path. The reply is a TaskSwitchBean rather than a
     * TaskDetail, so the two switch calls are not interchangeable for a screen that expects full
     * detail.
     */
    @GET("api/v1/patrol/sub/picture/id/switch")
    Call<BaseHttpObj<TaskSwitchBean>> switchTaskImageDetailNew(@Query(value = "status") int status,
                                                               @Query(value = "subTaskPicUuid") String subTaskPicUuid,
                                                               @Query(value = "subTaskUuid") String subTaskUuid);

    @Multipart
    @POST("api/v1/asw/uploadPic/x1/simple")
    Call<BaseHttpObj<String>> uploadPic(@Part MultipartBody.Part file);

    /**
     * Requests a signed URL for picUrl from the signature/url path. ztype and zvalue are forwarded
     * as plain query strings and dropped when null. Retrofit URL-encodes query values by default,
     * so a picUrl that itself contains ? and & characters arrives as a single parameter.
     */
    @GET("api/v1/asw/signature/url")
    Call<BaseHttpObj<String>> getUrl(@Query(value = "picUrl") String picUrl,
                                     @Query(value = "ztype") String ztype,
                                     @Query(value = "zvalue") String zvalue);

    /**
     * Posts the evaluation of one task picture as a ReqTaskSubmit body. Unlike submitImageCenter,
     * this call declares no path or query, so any picture id has to travel inside the body object.
     */
    @POST("api/v1/patrol/sub/picture/evaluation")
    Call<BaseHttpObj<Object>> submitTask(@Body ReqTaskSubmit reqTaskSubmit);


    /**
     * Pages patrol tasks filtered by time window, name, type and timeType. startTime, endTime and
     * taskName are dropped when null, but taskType and timeType are primitive ints, so they are
     * always sent and an unset value still goes out as 0. PesApiV_1_1.getVideoTaskList declares
     * taskType as a nullable Integer, so that filter can be left out there.
     */
    @GET("api/v1/patrol/main/page")
    Call<BaseHttpObj<ResList<TaskListBean>>> getPatrolTaskList(@Query(value = "startTime") String startTime,
                                                               @Query(value = "endTime") String endTime,
                                                               @Query(value = "pageNo") int pageNo,
                                                               @Query(value = "pageSize") int pageSize,
                                                               @Query(value = "taskName") String taskName,
                                                               @Query(value = "taskType") int taskType,
                                                               @Query(value = "timeType") int timeType);


    /**
     * 复核提交
     *
     * @param reqCheckSubmit
     * @param problemUuid
     * @return
     */
    @POST("api/v2/problem/{problemUuid}/verify")
    Call<BaseHttpObj<Object>> check(@Body ReqCheckSubmit reqCheckSubmit,
                                    @Path("problemUuid") String problemUuid);

    /**
     * @param pageNo
     * @param pageSize
     * @param orgUuid
     * @return
     */
    @GET("api/v1/problem/list")
    Call<BaseHttpObj<ResProblem>> getProblemList(@Query(value = "cameraName") String cameraName,
                                                 @Query(value = "endPatrolDate") String endPatrolDate,
                                                 @Query(value = "startPatrolDate") String startPatrolDate,
                                                 @Query(value = "orgUuid") String orgUuid,
                                                 @Query(value = "pageNo") int pageNo,
                                                 @Query(value = "pageSize") int pageSize,
                                                 @Query(value = "problemStatus") int problemStatus,
                                                 @Query(value = "reformerName") String reformerName);

    /**
     * @param pageNo
     * @param pageSize
     * @param orgUuid
     * @return
     */
    @GET("api/v1/problem/list")
    Call<BaseHttpObj<ResProblem>> getProblemListWithoutTime(@Query(value = "cameraName") String cameraName,
                                                            @Query(value = "orgUuid") String orgUuid,
                                                            @Query(value = "pageNo") int pageNo,
                                                            @Query(value = "pageSize") int pageSize,
                                                            @Query(value = "problemStatus") int problemStatus,
                                                            @Query(value = "reformerName") String reformerName);

    /**
     * 获取问题详情
     *
     * @param uuid
     * @return
     */
    @GET("api/v2/problem/{problemUuid}")
    Call<BaseHttpObj<ProblemDetail>> getProblemDetail(@Path("problemUuid") String uuid, @Query(value = "sourceType") String sourceType);

    /**
     * 提交已修复问题
     *
     * @param reqReformSubmit
     * @param problemUuid
     * @return
     */
    @POST("api/v2/problem/{problemUuid}/reform")
    Call<BaseHttpObj<Object>> reform(@Body ReqReformSubmit reqReformSubmit,
                                     @Path("problemUuid") String problemUuid);

    /**
     * 图片中心图片列表
     *
     * @param cameraName 摄像头名称
     * @param orgUuid    节点Uuid, 根节点为默认为topNode, 非叶子节点默认为CUUid, 叶子节点默默为对应的组织Uuid
     * @param sceneUuid  场景类型Uuid, 所有场景类型为空字符串, 其它场景类型以场景类型Uuid 查询
     * @return
     */
    @GET("api/v1/picture/list")
    Call<BaseHttpObj<ResList<ImageCenterBean>>> getImageCenterList(@Query(value = "cameraName") String cameraName,
                                                                   @Query(value = "orgUuid") String orgUuid,
                                                                   @Query(value = "sceneUuid") String sceneUuid,
                                                                   @Query(value = "startCaptureTime") String startCaptureTime,
                                                                   @Query(value = "endCaptureTime") String endCaptureTime,
                                                                   @Query(value = "pageNo") int pageNo,
                                                                   @Query(value = "pageSize") int pageSize,
                                                                   @Query(value = "includeSub") boolean includeSub);


    /**
     * 图片中心图片详情
     *
     * @param pictureUuid, 图片id
     * @return
     */
    @GET("api/v1/picture/{pictureUuid}")
    Call<BaseHttpObj<ImageCenterDetail>> getImageDetail(@Path("pictureUuid") String pictureUuid);


    /**
     * 获取图片中心图片-检索条件搜索图片详情
     *
     * @param pictureUuid
     * @param orgUuid        当前节点ID
     * @param sceneUuid      场景类型ID
     * @param cameraName     摄像机名称
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param includeSubnode 是否包含子节点
     * @return
     */
    @POST("api/v1/picture/{pictureUuid}/view/next")
    Call<BaseHttpObj<ImageSwitchBean>> getSwitchInfo(@Path("pictureUuid") String pictureUuid,
                                                     @Query(value = "orgUuid") String orgUuid,
                                                     @Query(value = "sceneUuid") String sceneUuid,
                                                     @Query(value = "cameraName") String cameraName,
                                                     @Query(value = "startCaptureTime") String startTime,
                                                     @Query(value = "endCaptureTime") String endTime,
                                                     @Query(value = "includeSub") boolean includeSubnode);


    /**
     * 获取图片中心图片-检索条件搜索图片详情
     *
     * @param pictureUuid
     * @param orgUuid        当前节点ID
     * @param sceneUuid      场景类型ID
     * @param cameraName     摄像机名称
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param includeSubnode 是否包含子节点
     * @return
     */
    @GET("api/v1/picture/{pictureUuid}/switch/all")
    Call<BaseHttpObj<ImageSwitchBean>> getSwitchInfoNotSign(@Path("pictureUuid") String pictureUuid,
                                                            @Query(value = "orgUuid") String orgUuid,
                                                            @Query(value = "sceneUuid") String sceneUuid,
                                                            @Query(value = "cameraName") String cameraName,
                                                            @Query(value = "startCaptureTime") String startTime,
                                                            @Query(value = "endCaptureTime") String endTime,
                                                            @Query(value = "includeSub") boolean includeSubnode);


    /**
     * 图片中心图片质量评估
     *
     * @param reqTaskSubmit
     * @return
     */
    @POST("api/v1/picture/{pictureUuid}/patrol")
    Call<BaseHttpObj<Object>> submitImageCenter(@Body ReqImageCenterSubmit reqTaskSubmit,
                                                @Path("pictureUuid") String pictureUuid);

    /**
     * 获取场景类型列表
     *
     * @return
     */
    @GET("api/v1/settings/sceneList")
    Call<BaseHttpObj<List<Scene>>> getSceneList();

    /**
     * 修改摄像机主图
     *
     * @param cameraUuid
     * @return
     */
    @POST("api/v1/resource/camera/cover")
    Call<BaseHttpObj<Object>> updateCover(@Query(value = "cameraUuid") String cameraUuid,
                                          @Query(value = "picUrl") String picUrl);

    /**
     * 预置点抓拍
     *
     * @param cameraUuid
     * @param index
     * @return
     */
    @POST("api/v1/picture/preset/{cameraUuid}/capture")
    Call<BaseHttpObj<String>> reformCapturePreset(@Path("cameraUuid") String cameraUuid,
                                                  @Query(value = "presetPointIndex") String index);


    /**
     * 场景项巡检统计
     *
     * @param startTime
     * @param endTime
     * @param orgUuid
     * @return
     */
    @GET("api/v2/statistic/spotPatrol")
    Call<BaseHttpObj<PatrolStatisticsBean>> requestScenePatrol(@Query(value = "startTime") String startTime,
                                                               @Query(value = "endTime") String endTime,
                                                               @Query(value = "orgUuid") String orgUuid);


    /**
     * 定时巡检统计
     */
    @GET("api/v2/statistic/timerPatrol")
    Call<BaseHttpObj<PatrolStatisticsBean>> requestTimingPatrol(@Query(value = "startTime") String startTime,
                                                                @Query(value = "endTime") String endTime,
                                                                @Query(value = "orgUuid") String orgUuid);

    /**
     * 定时巡检列表
     */
    @GET("api/v2/statistic/timerPatrol/details")
    Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> requestTimingPatrolList(@Query(value = "pageNo") int pageNo,
                                                                             @Query(value = "pageSize") int pageSize,
                                                                             @Query(value = "startTime") String startTime,
                                                                             @Query(value = "endTime") String endTime,
                                                                             @Query(value = "orgUuid") String orgUuid);

    /**
     * 场景项列表
     *
     * @return
     */
    @GET("api/v2/statistic/spotPatrol/details")
    Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> requestScenePatrolList(@Query(value = "pageNo") int pageNo,
                                                                            @Query(value = "pageSize") int pageSize,
                                                                            @Query(value = "startTime") String startTime,
                                                                            @Query(value = "endTime") String endTime,
                                                                            @Query(value = "orgUuid") String orgUuid);

    /**
     * 视频巡检
     *
     * @param startTime
     * @param endTime
     * @param orgUuid
     * @return
     */
    @GET("api/v2/statistic/videoPatrol")
    Call<BaseHttpObj<PatrolStatisticsBean>> requestVideoPatrol(@Query(value = "startTime") String startTime,
                                                               @Query(value = "endTime") String endTime,
                                                               @Query(value = "orgUuid") String orgUuid);


    /**
     * 统计  图片巡检
     *
     * @param chartName
     * @param startTime
     * @param endTime
     * @param orgUuid
     * @return
     */
    @GET("api/v2/statistic/picPatrol/overview")
    Call<BaseHttpObj<PatrolStatisticsBean>> requestImageTaskPatrolAllTask(@Query(value = "chartName") String chartName,
                                                                          @Query(value = "startTime") String startTime,
                                                                          @Query(value = "endTime") String endTime,
                                                                          @Query(value = "orgUuid") String orgUuid);

    /**
     * 图片巡检任务图表
     */
    @GET("api/v2/statistic/picPatrol/taskChart")
    Call<BaseHttpObj<ImageTaskChartBean>> requestImageTaskPatrolChart(@Query(value = "chartName") String chartName,
                                                                      @Query(value = "startTime") String startTime,
                                                                      @Query(value = "endTime") String endTime,
                                                                      @Query(value = "orgUuid") String orgUuid);

    /**
     * 图片巡检列表
     *
     * @param pageNo
     * @param pageSize
     * @param orgUuid
     * @param taskId
     * @return
     */
    @GET("api/v2/statistic/picPatrol/details")
    Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> requestImageTaskPatrolDetailList(@Query(value = "pageNo") int pageNo,
                                                                                      @Query(value = "pageSize") int pageSize,
                                                                                      @Query(value = "orgUuid") String orgUuid,
                                                                                      @Query(value = "taskId") String taskId);


    /**
     * 图片巡检任务列表
     *
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("api/v2/statistic/picPatrol/taskList")
    Call<BaseHttpObj<ResList<StatisticsTaskBean>>> requestPicTaskPatrolList(@Query(value = "startTime") String startTime,
                                                                            @Query(value = "endTime") String endTime,
                                                                            @Query(value = "searchKey") String searchKey);

    /**
     * @param taskId
     * @param orgUuid
     * @return
     */
    @GET("api/v2/statistic/picPatrol/details/statistic")
    Call<BaseHttpObj<PatrolStatisticsBean>> requestImageTaskPatrolPandect(@Query(value = "taskId") String taskId,
                                                                          @Query(value = "orgUuid") String orgUuid);

    /**
     * 合格不合格
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("api/v2/statistic/videoTaskPatrol/m1/details")
    Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> requestMarkModePatrolList(@Query(value = "pageNo") int pageNo,
                                                                               @Query(value = "pageSize") int pageSize,
                                                                               @Query(value = "orgUuid") String orgUuid,
                                                                               @Query(value = "taskId") String taskId);

    /**
     * 巡检人员列表
     *
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("api/v2/statistic/videoTaskPatrol/m0/details")
    Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> requestNoMarkModePatrolList(@Query(value = "pageNo") int pageNo,
                                                                                 @Query(value = "pageSize") int pageSize,
                                                                                 @Query(value = "patId") String patId,
                                                                                 @Query(value = "orgUuid") String orgUuid,
                                                                                 @Query(value = "taskId") String taskId);


    /**
     * 视频巡检详情
     *
     * @return
     */
    @GET("api/v2/statistic/videoPatrol/details")
    Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> requestVideoPatrolList(@Query(value = "startTime") String startTime,
                                                                            @Query(value = "endTime") String endTime,
                                                                            @Query(value = "pageNo") int pageNo,
                                                                            @Query(value = "pageSize") int pageSize,
                                                                            @Query(value = "orgUuid") String orgUuid);


    /**
     * @param orgUuid
     * @return
     */
    @GET("api/v2/statistic/videoTaskPatrol")
    Call<BaseHttpObj<PatrolStatisticsBean>> requestVideoTaskPatrol(@Query(value = "orgUuid") String orgUuid,
                                                                   @Query(value = "taskId") String taskId);

    /**
     * 视频任务列表
     *
     * @param startTime
     * @param endTime
     * @return
     */
    @GET("api/v2/statistic/videoTaskPatrol/taskList")
    Call<BaseHttpObj<ResList<StatisticsTaskBean>>> requestVideoTaskPatrolList(@Query(value = "startTime") String startTime,
                                                                              @Query(value = "endTime") String endTime,
                                                                              @Query(value = "searchKey") String searchKey);

    /**
     * 视频任务巡检人员列表
     *
     * @param pageNo
     * @param pageSize
     * @param orgUuid
     * @param taskId
     * @param patId
     * @return
     */
    @GET("api/v2/statistic/videoTaskPatrol/pat/details")
    Call<BaseHttpObj<ResList<PatrolStatisticsBean>>> requestVideoTaskPatrolProcessList(@Query(value = "pageNo") int pageNo,
                                                                                       @Query(value = "pageSize") int pageSize,
                                                                                       @Query(value = "orgUuid") String orgUuid,
                                                                                       @Query(value = "taskId") String taskId,
                                                                                       @Query(value = "patId") String patId);

    /**
     * 巡检人员列表搜索
     *
     * @param taskId
     * @return
     */
    @GET("api/v2/statistic/videoTaskPatrol/patList")
    Call<BaseHttpObj<ResList<SearchPatrollerBean>>> searchVideoTaskPatList(@Query(value = "taskId") String taskId,
                                                                           @Query(value = "searchKey") String searchKey);
}
