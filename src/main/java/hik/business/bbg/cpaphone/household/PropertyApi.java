/*
 * Retrofit declarations for the property and household endpoints: regions, communities, rooms,
 * roommates, owners, devices, phones and person records, plus adding or removing a person's home
 * relation. Every method returns a plain Call and takes the session token as a header, and
 * PropertyService executes each one synchronously.
 */
package hik.business.bbg.cpaphone.household;

import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.cpaphone.bean.CommunityItem;
import hik.business.bbg.cpaphone.bean.DeleteRoomRequest;
import hik.business.bbg.cpaphone.bean.HomeRelation;
import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.cpaphone.bean.PersonInfo;
import hik.business.bbg.cpaphone.bean.PropertyPhone;
import hik.business.bbg.cpaphone.bean.RelativeDevice;
import hik.business.bbg.cpaphone.bean.RoomInfo;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.bean.RoomRequest;
import hik.business.bbg.cpaphone.bean.RoommateItem;

import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.PageResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PropertyApi {

  /**
   * Uses the same path and parameters as getChildRegions; the two differ only in name.
   */
  @GET("/cpams/api/regionService/v1/regions/community")
  Call<ApiResponse<PageResult<AreaNode>>> getCommunityRegions(
      @Query("parentIndexCode") String parindexCode,
      @Query("regionType") String regionType, @Header("token") String token);

  /**
   * Unlike getPersonRooms, personId here is a query parameter, so a null value is simply left out
   * of the URL.
   */
  @GET("/cpams/api/personHomeService/v1/personsHomeRelation/property/phones")
  Call<ApiResponse<PageResult<PropertyPhone>>> getPropertyPhones(@Query("personId") String personId,
      @Header("token") String token);

  @POST("/cpams/api/personHomeService/v1/personsHomeRelation/deletion")
  Call<ApiResponse<Boolean>> deleteRelation(@Body DeleteRoomRequest roomInfo, @Header("token") String token);

  @POST("/cpams/api/personHomeService/v1/personsHomeRelation")
  Call<ApiResponse<Boolean>> addRelation(@Body HomeRelation homeRelation, @Header("token") String token);

  @GET("/cpams/api/regionService/v1/regions/community")
  Call<ApiResponse<PageResult<AreaNode>>> getChildRegions(
      @Query("parentIndexCode") String parentIndexCode, @Query("regionType") String regionType,
      @Header("token") String token);

  @GET("/cpams/api/personHomeService/v1/rooms/{regionCode}/persons")
  Call<ApiResponse<PageResult<RoommateItem>>> getRoommates(@Path("regionCode") String regionCode,
      @Header("token") String token);

  @GET("/cpams/api/propertyService/community/list")
  Call<ApiResponse<PageResult<CommunityItem>>> getCommunityList(@Header("token") String token, @Query("userId") String userId);

  /**
   * personId and communityId are query parameters, so a null value in either is omitted from the
   * URL.
   */
  @GET("/cpams/api/regionService/v1/devices")
  Call<ApiResponse<PageResult<RelativeDevice>>> getRelativeDevices(@Header("token") String token,
      @Query("personId") String personId, @Query("communityId") String communityId);

  @POST("/cpams/api/personService/v1/persons")
  Call<ApiResponse<Boolean>> addPerson(@Body RoomRequest request, @Header("token") String token);

  /**
   * A null personId is rejected as a path value, which is why PropertyService maps null to an
   * empty string before calling this.
   */
  @GET("/cpams/api/personHomeService/v1/person/{personId}/rooms")
  Call<ApiResponse<PageResult<RoomItem>>> getPersonRooms(@Path("personId") String personId,
      @Header("token") String token);

  @GET("/cpams/api/propertyService/person")
  Call<ApiResponse<PageResult<OwnerItem>>> searchOwners(@Header("token") String token,
      @Query("userId") String userId, @Query("mobile") String mobile,
      @Query("personName") String personName,
      @Query("communityIndexCode") String communityIndexCode,
      @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

  @GET("/cpams/api/propertyService/personHousesInfo")
  Call<ApiResponse<PageResult<RoomInfo>>> getPersonHouses(@Header("token") String token,
      @Query("personId") String personId);

  @GET("/cpams/api/propertyService/community/privileged/recaching")
  Call<ApiResponse<Object>> recacheCommunity(@Header("token") String token,
      @Query("userId") String userId);

  /**
   * The personId query parameter is filled from the indexCode argument of
   * PropertyService.getPersonInfo.
   */
  @GET("/cpams/api/propertyService/personInfo")
  Call<ApiResponse<PersonInfo>> getPersonInfo(@Header("token") String token,
      @Query("personId") String personId);
}
