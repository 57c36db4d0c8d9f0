/*
 * Gives the household screens reactive calls to the PropertyApi endpoints. Each public method maps
 * the inherited queryCore() Single (queryBbg() for getCommunityRegions) through an anonymous
 * Function that calls a private execute helper. That helper adds the token from getToken(), and in
 * some cases a person id or user index code, executes the Retrofit Call synchronously and hands
 * the response to ApiResponse.parse. Because this work sits inside map, nothing is sent until
 * subscription, the blocking request runs on the subscribing scheduler, and any exception from
 * execute or parse becomes the Single's error. Each subscription creates and executes a fresh
 * Call.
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

import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.BaseRemoteSource;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

@BaseRemoteSource.SourceConfig(module = "cpams", path = "cpamsweb")
public class PropertyService extends BaseRemoteSource<PropertyApi> {

  /**
   * parindexCode and regionType are sent unchanged as query parameters; if either is null,
   * Retrofit leaves it out of the URL.
   */
  private ApiResponse<PageResult<AreaNode>> executeCommunityRegions(String parindexCode, String regionType,
                                                                    PropertyApi service) throws Exception {
    return ApiResponse.parse(service.getCommunityRegions(parindexCode, regionType, getToken()).execute());
  }

  public Single<ApiResponse<PageResult<AreaNode>>> getCommunityRegions(final String parindexCode,
                                                                       final String regionType) {
    // This is the only method here that starts from queryBbg() rather than queryCore(), so its
    // PropertyApi instance comes from that source. getChildRegions reaches the same endpoint path
    // through queryCore().
    return queryBbg().map(new Function<PropertyApi, ApiResponse<PageResult<AreaNode>>>() {
      @Override
      public ApiResponse<PageResult<AreaNode>> apply(PropertyApi service) throws Exception {
        return executeCommunityRegions(parindexCode, regionType, service);
      }
    });
  }

  /**
   * The RoomRequest is sent as is. No fields are filled in here, unlike
   * AuditFeedbackService.submitFeedback, which sets the person id.
   */
  private ApiResponse<Boolean> executeAddPerson(RoomRequest request, PropertyApi service) throws Exception {
    return ApiResponse.parse(service.addPerson(request, getToken()).execute());
  }

  public Single<ApiResponse<Boolean>> addPerson(final RoomRequest request) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<Boolean>>() {
      @Override
      public ApiResponse<Boolean> apply(PropertyApi service) throws Exception {
        return executeAddPerson(request, service);
      }
    });
  }

  private ApiResponse<PageResult<RoomItem>> executePersonRooms(String personId,
                                                               PropertyApi service) throws Exception {
    // Without the null check, Retrofit would throw IllegalArgumentException while building the
    // call, and the Single would fail before any request. With it, a null id sends the request to
    // /cpams/api/personHomeService/v1/person//rooms.
    return ApiResponse.parse(
        service.getPersonRooms(personId == null ? "" : personId, getToken()).execute());
  }

  public Single<ApiResponse<PageResult<RoomItem>>> getPersonRooms(final String personId) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<RoomItem>>>() {
      @Override
      public ApiResponse<PageResult<RoomItem>> apply(PropertyApi service) throws Exception {
        return executePersonRooms(personId, service);
      }
    });
  }

  /**
   * The HomeRelation is posted unchanged, so its contents, including whose relation it is, come
   * entirely from the caller.
   */
  private ApiResponse<Boolean> executeAddRelation(HomeRelation homeRelation,
                                                  PropertyApi service) throws Exception {
    return ApiResponse.parse(service.addRelation(homeRelation, getToken()).execute());
  }

  public Single<ApiResponse<Boolean>> addRelation(final HomeRelation homeRelation) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<Boolean>>() {
      @Override
      public ApiResponse<Boolean> apply(PropertyApi service) throws Exception {
        return executeAddRelation(homeRelation, service);
      }
    });
  }

  /**
   * The caller supplies the whole DeleteRoomRequest; the only session value added is the token.
   */
  private ApiResponse<Boolean> executeDeleteRelation(DeleteRoomRequest roomInfo,
                                                    PropertyApi service) throws Exception {
    return ApiResponse.parse(service.deleteRelation(roomInfo, getToken()).execute());
  }

  public Single<ApiResponse<Boolean>> deleteRelation(final DeleteRoomRequest roomInfo) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<Boolean>>() {
      @Override
      public ApiResponse<Boolean> apply(PropertyApi service) throws Exception {
        return executeDeleteRelation(roomInfo, service);
      }
    });
  }

  /**
   * Unlike most helpers here, this one takes the person id from the inherited getPersonId() rather
   * than from an argument. It always asks for the phones tied to the current session's person.
   */
  private ApiResponse<PageResult<PropertyPhone>> executePropertyPhones(
      PropertyApi service) throws Exception {
    return ApiResponse.parse(
        service.getPropertyPhones(getPersonId(), getToken()).execute());
  }

  public Single<ApiResponse<PageResult<PropertyPhone>>> getPropertyPhones() {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<PropertyPhone>>>() {
      @Override
      public ApiResponse<PageResult<PropertyPhone>> apply(PropertyApi service) throws Exception {
        return executePropertyPhones(service);
      }
    });
  }

  /**
   * regionCode goes into the path without the null check used in executePersonRooms, so a null
   * value ends the Single with Retrofit's IllegalArgumentException.
   */
  private ApiResponse<PageResult<RoommateItem>> executeRoommates(String regionCode,
                                                                 PropertyApi service) throws Exception {
    return ApiResponse.parse(service.getRoommates(regionCode, getToken()).execute());
  }

  /**
   * Lists the roommates of the room regionCode.
   */
  public Single<ApiResponse<PageResult<RoommateItem>>> getRoommates(final String regionCode) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<RoommateItem>>>() {
      @Override
      public ApiResponse<PageResult<RoommateItem>> apply(PropertyApi service) throws Exception {
        return executeRoommates(regionCode, service);
      }
    });
  }


  /**
   * The token comes first here, matching PropertyApi.getPersonHouses. The person id is whatever
   * the caller passes, not the session's.
   */
  private ApiResponse<PageResult<RoomInfo>> executePersonHouses(String personId,
                                                               PropertyApi service) throws Exception {
    return ApiResponse.parse(service.getPersonHouses(getToken(), personId).execute());
  }

  public Single<ApiResponse<PageResult<RoomInfo>>> getPersonHouses(final String personId) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<RoomInfo>>>() {
      @Override
      public ApiResponse<PageResult<RoomInfo>> apply(PropertyApi service) throws Exception {
        return executePersonHouses(personId, service);
      }
    });
  }

  /**
   * Calls the same endpoint as executeCommunityRegions, but through the PropertyApi obtained from
   * queryCore().
   */
  private ApiResponse<PageResult<AreaNode>> executeChildRegions(String parindexCode, String regionType,
                                                                    PropertyApi service) throws Exception {
    return ApiResponse.parse(service.getChildRegions(parindexCode, regionType, getToken()).execute());
  }


  /**
   * regionCode is forwarded as the parentIndexCode query parameter.
   */
  public Single<ApiResponse<PageResult<AreaNode>>> getChildRegions(final String regionCode, final String regionType) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<AreaNode>>>() {
      @Override
      public ApiResponse<PageResult<AreaNode>> apply(PropertyApi service) throws Exception {
        return executeChildRegions(regionCode, regionType, service);
      }
    });
  }

  /**
   * mobile is passed as null, so Retrofit drops it and the request carries only userId,
   * personName, communityIndexCode, pageNo and pageSize. userId comes from the inherited
   * getUserIndexCode(). For example, personName "Li" with pageNo 1 and pageSize 20 puts
   * personName=Li&pageNo=1&pageSize=20 among the query parameters.
   */
  private ApiResponse<PageResult<OwnerItem>> executeSearchOwners(String personName,
                                                                 String communityIndexCode,
                                                                 int pageNo,
                                                                 int pageSize,
                                                                 PropertyApi service) throws Exception {
    return ApiResponse.parse(service.searchOwners(getToken(),
        getUserIndexCode(),
        null,
        personName,
        communityIndexCode,
        pageNo,
        pageSize
    ).execute());
  }

  /**
   * pageNo and pageSize go straight into the query with no bounds check, so zero or negative
   * values reach the server unchanged.
   */
  public Single<ApiResponse<PageResult<OwnerItem>>> searchOwners(final String personName,
                                                                 final String communityIndexCode,
                                                                 final int pageNo,
                                                                 final int pageSize) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<OwnerItem>>>() {
      @Override
      public ApiResponse<PageResult<OwnerItem>> apply(PropertyApi service) throws Exception {
        return executeSearchOwners(personName, communityIndexCode, pageNo, pageSize, service);
      }
    });
  }

  /**
   * Differs from executeSearchOwners in two ways: it passes the caller's mobile, and it reads the
   * user index code from the static AccountUtils.getUserIndexCode() instead of the inherited
   * getter.
   */
  private ApiResponse<PageResult<OwnerItem>> executeSearchOwnersByCommunity(String mobile,
                                                                            String personName,
                                                                            String communityIndexCode,
                                                                            int pageNo,
                                                                            int pageSize,
                                                                            PropertyApi service) throws Exception {
    return ApiResponse.parse(service.searchOwners(getToken(),
        AccountUtils.getUserIndexCode(),
        mobile,
        personName,
        communityIndexCode,
        pageNo,
        pageSize).execute());
  }

  public Single<ApiResponse<PageResult<OwnerItem>>> searchOwnersByCommunity(final String personName,
                                                                            final String mobile,
                                                                            final String communityIndexCode,
                                                                            final int pageNo,
                                                                            final int pageSize) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<OwnerItem>>>() {
      @Override
      public ApiResponse<PageResult<OwnerItem>> apply(PropertyApi service) throws Exception {
        // The public method takes personName before mobile, while the helper takes mobile first.
        // The arguments here are matched by name, so keep both orders in step when changing either
        // signature.
        return executeSearchOwnersByCommunity(mobile, personName, communityIndexCode, pageNo, pageSize, service);
      }
    });
  }

  /**
   * Both personId and communityId come from the caller; a null in either is omitted from the query
   * string.
   */
  private ApiResponse<PageResult<RelativeDevice>> executeRelativeDevices(String personId,
                                                                         String communityId,
                                                                         PropertyApi service) throws Exception {
    return ApiResponse.parse(service.getRelativeDevices(getToken(), personId, communityId).execute());
  }

  public Single<ApiResponse<PageResult<RelativeDevice>>> getRelativeDevices(final String personId,
                                                                             final String communityId) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<RelativeDevice>>>() {
      @Override
      public ApiResponse<PageResult<RelativeDevice>> apply(PropertyApi service) throws Exception {
        return executeRelativeDevices(personId, communityId, service);
      }
    });
  }

  /**
   * The userId query parameter comes from the static AccountUtils.getUserIndexCode(), not from the
   * inherited getUserIndexCode() that recacheCommunity uses.
   */
  private ApiResponse<PageResult<CommunityItem>> executeCommunities(PropertyApi service) throws Exception {
    return ApiResponse.parse(service.getCommunityList(getToken(), AccountUtils.getUserIndexCode()).execute());
  }

  public Single<ApiResponse<PageResult<CommunityItem>>> getCommunityList() {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PageResult<CommunityItem>>>() {
      @Override
      public ApiResponse<PageResult<CommunityItem>> apply(PropertyApi service) throws Exception {
        return executeCommunities(service);
      }
    });
  }

  /**
   * indexCode is sent as the personId query parameter of the person info endpoint.
   */
  private ApiResponse<PersonInfo> executePersonInfo(String indexCode,
                                                    PropertyApi service) throws Exception {
    return ApiResponse.parse(service.getPersonInfo(getToken(), indexCode).execute());
  }

  public Single<ApiResponse<PersonInfo>> getPersonInfo(final String indexCode) {
    return queryCore().map(new Function<PropertyApi, ApiResponse<PersonInfo>>() {
      @Override
      public ApiResponse<PersonInfo> apply(PropertyApi service) throws Exception {
        return executePersonInfo(indexCode, service);
      }
    });
  }

  /**
   * The payload is typed only as Object. The userId parameter comes from the inherited
   * getUserIndexCode().
   */
  private ApiResponse<Object> executeRecacheCommunity(PropertyApi service) throws Exception {
    return ApiResponse.parse(service.recacheCommunity(getToken(), getUserIndexCode()).execute());
  }

  public Single<ApiResponse<Object>> recacheCommunity() {
    return queryCore().map(new Function<PropertyApi, ApiResponse<Object>>() {
      @Override
      public ApiResponse<Object> apply(PropertyApi service) throws Exception {
        return executeRecacheCommunity(service);
      }
    });
  }
}
