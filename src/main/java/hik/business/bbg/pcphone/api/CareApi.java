/*
 * Declares the Retrofit endpoints under /cpcs/appOwner for reading a followed person's relations
 * and unusual-person reminders, handling a reminder and switching care on or off. Every method
 * returns an RxJava Single wrapping ApiResponse and sends the token as a header named token.
 * CareService fills in that header, so its callers pass only ids and paging values.
 */
package hik.business.bbg.pcphone.api;

import hik.business.bbg.pcphone.bean.CheckParam;
import hik.business.bbg.pcphone.bean.FamilyBean;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.PersonDetailInfo;
import hik.business.bbg.pcphone.bean.RemindBean;
import hik.business.bbg.pcphone.bean.RemindDetailInfo;

import hik.business.bbg.publicbiz.model.ApiResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CareApi {

    /**
     * startSize and pageSize go out unchanged as query parameters, and the rows come back in
     * PageBean.appUnuPersonVOs together with totalSize.
     */
    @GET("/cpcs/appOwner/getPersonRelationList")
    Single<ApiResponse<PageBean<FamilyBean>>> getPersonRelationList(@Query("followPersonId") String followPersonId, @Query("startSize") int startSize, @Query("pageSize") int pageSize, @Header("token") String token);

    @GET("/cpcs/appOwner/getPersonRelationInfo")
    Single<ApiResponse<PersonDetailInfo>> getPersonRelationInfo(@Query("personRelationId") String personRelationId, @Header("token") String token);

    @GET("/cpcs/appOwner/getUnuPersonInfo")
    Single<ApiResponse<RemindDetailInfo>> getUnuPersonInfo(@Query("userId") String userId, @Query("unusualPersonId") String unusualPersonId, @Header("token") String token);

    @GET("/cpcs/appOwner/getUnuPersonList")
    Single<ApiResponse<PageBean<RemindBean>>> getUnuPersonList(@Query("followPersonId") String followPersonId, @Query("startSize") int startSize, @Query("pageSize") int pageSize, @Header("token") String token);

    /**
     * This is the only POST in the interface: the CheckParam is serialized into the request body
     * rather than the query string.
     */
    @POST("/cpcs/appOwner/handleUnuPerson")
    Single<ApiResponse<String>> handleUnuPerson(@Body CheckParam params, @Header("token") String token);

    @GET("/cpcs/appOwner/onCare")
    Single<ApiResponse<String>> onCare(@Query("statusFlag") int statusFlag, @Query("carePersonId") String carePersonId, @Query("followPersonId") String followPersonId, @Header("token") String token);
}
