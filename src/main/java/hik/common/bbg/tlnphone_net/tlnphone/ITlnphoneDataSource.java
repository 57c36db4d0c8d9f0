package hik.common.bbg.tlnphone_net.tlnphone;

import hik.common.bbg.tlnphone_net.domain.DefaultMessageDetailsResponse;
import hik.common.bbg.tlnphone_net.domain.EventDetailResponse;
import hik.common.bbg.tlnphone_net.domain.EventLogDetailResponse;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.domain.NotReadAndTodoListCountResponse;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ITlnphoneDataSource {

    /**
     * The prepared RequestBody is posted as it is, with no query parameters.
     */
    @POST
    Observable<HiNewSystem<HandleRemarkResponse>> handleMessage(@Url String url, @Body RequestBody body);

    @GET
    Observable<HiNewSystem<EventLogDetailResponse>>queryEventCenterDetail(@Url String url, @QueryMap(encoded = true)Map<String,String> param);

    /**
     * This map is not marked encoded, so Retrofit percent-encodes its values.
     */
    @GET
    Observable<HiNewSystem<EventDetailResponse>>queryEventCenterList(@Url String url, @QueryMap Map<String,String> param);

    @GET
    Observable<HiNewSystem<DefaultMessageDetailsResponse>>getDefaultMessageDetails(@Url String url, @QueryMap(encoded = true)Map<String,String> param);

    @GET
    Observable<HiNewSystem<TodoListResponse>>queryTodoList(@Url String url, @QueryMap(encoded = true)Map<String,String> param);

    @GET
    Observable<TodoGroupResponse>queryTodoGroupList(@Url String url, @QueryMap(encoded = true) Map<String,String> param);

    @GET
    Observable<HiNewSystem<NotReadAndTodoListCountResponse>>getMessageNotReadAndTodoListCount(@Url String url, @QueryMap(encoded = true) Map<String,String> param);

    @GET
    Observable<HiNewSystem<String>>getImageGlideUrl(@Url String url, @QueryMap(encoded = true) Map<String,String> param);

    @GET
    Observable<HiNewSystem<NormalMsgListResponse>>queryNormalMessage(@Url String url, @QueryMap(encoded = true)Map<String,String> param);

    /**
     * The parameters are sent as a query string on a POST with no body, and the reply's data type
     * is left raw.
     */
    @POST
    Observable<HiNewSystem>updateMessageReadFlag(@Url String url,@QueryMap(encoded = true) Map<String,String> param);

    @POST
    Observable<HiNewSystem>updateAllMessageReadFlag(@Url String url,@QueryMap(encoded = true) Map<String,String> param);
}
