/*
 * Wraps CareApi so callers pass only ids and paging values, while the base class supplies the API
 * instance through queryCore() and the token through getToken(). Each public method flatMaps
 * queryCore() into a private helper that issues one request. Nothing is sent until the returned
 * Single is subscribed, and the token is read at that moment rather than when the method is
 * called. Errors from queryCore(), getToken() or the HTTP call all reach the subscriber as the
 * Single's error.
 */
package hik.business.bbg.pcphone.api;

import hik.business.bbg.pcphone.bean.CheckParam;
import hik.business.bbg.pcphone.bean.FamilyBean;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.PersonDetailInfo;
import hik.business.bbg.pcphone.bean.RemindBean;
import hik.business.bbg.pcphone.bean.RemindDetailInfo;

import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.BaseRemoteSource;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

@BaseRemoteSource.SourceConfig(module = "cpcs", path = "cpcsweb")
public class CareService extends BaseRemoteSource<CareApi> {
    /**
     * The cast to RxJava's Function lets the lambda call a helper declared to throw Exception,
     * because Function.apply may throw checked exceptions; every public method below repeats this
     * pattern.
     */
    public Single<ApiResponse<PageBean<FamilyBean>>> getPersonRelations(final String followPersonId, final int startSize, final int pageSize) {
        return queryCore().flatMap((Function<CareApi, SingleSource<ApiResponse<PageBean<FamilyBean>>>>)
                careApi -> requestPersonRelations(followPersonId, startSize, pageSize, careApi));
    }

    /**
     * Runs once per subscription, so subscribing to the returned Single again fetches the token
     * again and sends a new request.
     */
    private SingleSource<ApiResponse<PageBean<FamilyBean>>> requestPersonRelations(String followPersonId, int startSize, int pageSize, CareApi careApi) throws Exception {
        return careApi.getPersonRelationList(followPersonId, startSize, pageSize, getToken());
    }

    public Single<ApiResponse<PersonDetailInfo>> getPersonRelationInfo(final String personRelationId) {
        return queryCore().flatMap((Function<CareApi, SingleSource<ApiResponse<PersonDetailInfo>>>)
                careApi -> requestPersonInfo(personRelationId, careApi));
    }

    private SingleSource<ApiResponse<PersonDetailInfo>> requestPersonInfo(String personRelationId, CareApi careApi) throws Exception {
        return careApi.getPersonRelationInfo(personRelationId, getToken());
    }

    /**
     * Unlike PropertyService, which fills userId from getUserIndexCode(), this call takes userId
     * from the caller.
     */
    public Single<ApiResponse<RemindDetailInfo>> getUnuPersonInfo(final String userId, final String unusualPersonId) {
        return queryCore().flatMap((Function<CareApi, SingleSource<ApiResponse<RemindDetailInfo>>>)
                careApi -> requestUnuPersonInfo(userId, unusualPersonId, careApi));
    }

    private SingleSource<ApiResponse<RemindDetailInfo>> requestUnuPersonInfo(String userId, String unusualPersonId, CareApi careApi) throws Exception {
        return careApi.getUnuPersonInfo(userId, unusualPersonId, getToken());
    }


    public Single<ApiResponse<PageBean<RemindBean>>> getUnuPersonList(final String followPersonId, final int startSize, final int pageSize) {
        return queryCore().flatMap((Function<CareApi, SingleSource<ApiResponse<PageBean<RemindBean>>>>)
                careApi -> requestUnuPersonList(followPersonId, startSize, pageSize, careApi));
    }

    private SingleSource<ApiResponse<PageBean<RemindBean>>> requestUnuPersonList(String followPersonId, int startSize, int pageSize, CareApi careApi) throws Exception {
        return careApi.getUnuPersonList(followPersonId, startSize, pageSize, getToken());
    }

    /**
     * The caller's CheckParam is forwarded untouched, and no field is filled in here.
     */
    public Single<ApiResponse<String>> handleUnuPerson(final CheckParam params) {
        return queryCore().flatMap((Function<CareApi, SingleSource<ApiResponse<String>>>)
                careApi -> requestHandleUnuPerson(params, careApi));
    }

    private SingleSource<ApiResponse<String>> requestHandleUnuPerson(CheckParam params, CareApi careApi) throws Exception {
        return careApi.handleUnuPerson(params, getToken());
    }

    /**
     * statusFlag is forwarded unchecked as a query parameter, along with both person ids.
     */
    public Single<ApiResponse<String>> onCare(final int statusFlag, final String carePersonId, final String followPersonId) {
        return queryCore().flatMap((Function<CareApi, SingleSource<ApiResponse<String>>>)
                careApi -> requestOnCare(statusFlag, carePersonId, followPersonId, careApi));
    }

    private SingleSource<ApiResponse<String>> requestOnCare(int statusFlag, String carePersonId, String followPersonId, CareApi careApi) throws Exception {
        return careApi.onCare(statusFlag, carePersonId, followPersonId, getToken());
    }

}
