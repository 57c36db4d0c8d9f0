/*
 * Declares the Retrofit endpoints under /cpcs/appProperty for paging unusual persons and care
 * persons, reading their details, handling a reminder, and reading or switching the unusual-info
 * sending flag. Each method returns a Single of ApiResponse and carries the token header;
 * PropertyService fills in userId and the token.
 */
package hik.business.bbg.pcphone.api;

import hik.business.bbg.pcphone.bean.CareDetailBean;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.bean.CheckParam;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.PropertyRemindDetailBean;
import hik.business.bbg.pcphone.bean.PropertyRemindListBean;

import hik.business.bbg.publicbiz.model.ApiResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PropertyApi {

    /**
     * sendFlag goes out as an int query parameter next to userId, and the reply is handed back as
     * a plain string.
     */
    @GET("/cpcs/appProperty/onOrOffUnuInfoSend")
    Single<ApiResponse<String>> onOrOffUnuInfoSend(@Query("sendFlag") int sendFlag, @Query("userId") String userId, @Header("token") String token);

    @POST("/cpcs/appProperty/handleUnuPersonInfo")
    Single<ApiResponse<String>> handleUnuPersonInfo(@Body CheckParam params, @Header("token") String token);

    @GET("/cpcs/appProperty/getUnuPersons")
    Single<ApiResponse<PageBean<PropertyRemindListBean>>> getUnuPersons(@Query("userId") String userId, @Query("startSize") int startSize, @Query("pageSize") int pageSize, @Header("token") String token);

    @GET("/cpcs/appProperty/getUnuWarnStatus")
    Single<ApiResponse<String>> getUnuWarnStatus(@Query("userId") String userId, @Header("token") String token);

    @GET("/cpcs/appProperty/getCarePersonInfo")
    Single<ApiResponse<CareDetailBean>> getCarePersonInfo(@Query("userId") String userId, @Query("carePersonId") String carePersonId, @Header("token") String token);

    @GET("/cpcs/appProperty/getUnuPersonDetail")
    Single<ApiResponse<PropertyRemindDetailBean>> getUnuPersonDetail(@Query("userId") String userId, @Query("unusualPersonId") String unusualPersonId, @Header("token") String token);

    /**
     * Unlike the other paged calls, the parameters arrive as a map, so a key that is absent is
     * left out of the query string; PropertyService uses this to drop an empty name filter.
     */
    @GET("/cpcs/appProperty/getAllCarePerson")
    Single<ApiResponse<PageBean<CareListBean>>> getAllCarePerson(@QueryMap Map<String, Object> params, @Header("token") String token);

}
