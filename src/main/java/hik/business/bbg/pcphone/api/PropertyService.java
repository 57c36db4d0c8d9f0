/*
 * Wraps PropertyApi so callers pass only ids, paging values and flags, while the logged-in user's
 * code from getUserIndexCode() and the token from getToken() are filled in here. Each public
 * method flatMaps the base class's queryCore() into a private helper that sends one request, so
 * nothing goes out until the Single is subscribed. Helpers that need the user code read it at
 * subscription time, except getAllCarePerson, which captures it when called.
 */
package hik.business.bbg.pcphone.api;

import android.text.TextUtils;

import hik.business.bbg.pcphone.bean.CareDetailBean;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.bean.CheckParam;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.PropertyRemindDetailBean;
import hik.business.bbg.pcphone.bean.PropertyRemindListBean;

import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.BaseRemoteSource;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

@BaseRemoteSource.SourceConfig(module = "cpcs", path = "cpcsweb")
public class PropertyService extends BaseRemoteSource<PropertyApi> {
    public Single<ApiResponse<PageBean<CareListBean>>> getAllCarePerson(final int startSize, final int pageSize, final String nameValue) {
        // The map is built eagerly, so the user code captured here is reused on every
        // subscription, while the token is still read on each subscription.
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserIndexCode());
        params.put("startSize", startSize);
        params.put("pageSize", pageSize);
        // TextUtils.isEmpty is true for both null and "". For example, getAllCarePerson(0, 20,
        // null) sends only userId, startSize=0 and pageSize=20, with no name filter.
        if (!TextUtils.isEmpty(nameValue)) {
            params.put("nameValue", nameValue);
        }
        // The Function cast lets the lambda call a helper that is declared to throw Exception.
        return queryCore().flatMap((Function<PropertyApi, SingleSource<ApiResponse<PageBean<CareListBean>>>>)
                api -> requestAllCarePerson(params, api));
    }

    private SingleSource<ApiResponse<PageBean<CareListBean>>> requestAllCarePerson(Map<String, Object> params, PropertyApi api) throws Exception {
        return api.getAllCarePerson(params, getToken());
    }

    public Single<ApiResponse<CareDetailBean>> getCarePersonInfo(final String carePersonId) {
        return queryCore().flatMap((Function<PropertyApi, SingleSource<ApiResponse<CareDetailBean>>>)
                api -> requestCarePersonInfo(carePersonId, api));
    }

    private SingleSource<ApiResponse<CareDetailBean>> requestCarePersonInfo(String carePersonId, PropertyApi api) throws Exception {
        return api.getCarePersonInfo(getUserIndexCode(), carePersonId, getToken());
    }

    public Single<ApiResponse<PropertyRemindDetailBean>> getUnuPersonDetail(final String unusualPersonId) {
        return queryCore().flatMap((Function<PropertyApi, SingleSource<ApiResponse<PropertyRemindDetailBean>>>)
                api -> requestUnuPersonDetail(unusualPersonId, api));
    }

    private SingleSource<ApiResponse<PropertyRemindDetailBean>> requestUnuPersonDetail(String unusualPersonId, PropertyApi api) throws Exception {
        return api.getUnuPersonDetail(getUserIndexCode(), unusualPersonId, getToken());
    }

    /**
     * The CheckParam is forwarded untouched; unlike the read calls, no user code is added.
     */
    public Single<ApiResponse<String>> handleUnuPersonInfo(final CheckParam params) {
        return queryCore().flatMap((Function<PropertyApi, SingleSource<ApiResponse<String>>>)
                api -> requestHandleUnuPersonInfo(params, api));
    }

    private SingleSource<ApiResponse<String>> requestHandleUnuPersonInfo(CheckParam params, PropertyApi api) throws Exception {
        return api.handleUnuPersonInfo(params, getToken());
    }

    /**
     * Takes no arguments, because the user code and the token are both filled in when the Single
     * is subscribed.
     */
    public Single<ApiResponse<String>> getUnuWarnStatus() {
        return queryCore().flatMap((Function<PropertyApi, SingleSource<ApiResponse<String>>>)
                api -> requestUnuWarnStatus(api));
    }

    private SingleSource<ApiResponse<String>> requestUnuWarnStatus(PropertyApi api) throws Exception {
        return api.getUnuWarnStatus(getUserIndexCode(), getToken());
    }

    /**
     * The paging values pass straight through, and the rows come back in PageBean.appUnuPersonVOs.
     */
    public Single<ApiResponse<PageBean<PropertyRemindListBean>>> getUnuPersons(final int startSize, final int pageSize) {
        return queryCore().flatMap((Function<PropertyApi, SingleSource<ApiResponse<PageBean<PropertyRemindListBean>>>>)
                api -> requestUnuPersons(startSize, pageSize, api));
    }

    private SingleSource<ApiResponse<PageBean<PropertyRemindListBean>>> requestUnuPersons(int startSize, int pageSize, PropertyApi api) throws Exception {
        return api.getUnuPersons(getUserIndexCode(), startSize, pageSize, getToken());
    }

    /**
     * sendFlag is passed through unchecked, and the user it applies to always comes from
     * getUserIndexCode(), never from the caller.
     */
    public Single<ApiResponse<String>> onOrOffUnuInfoSend(final int sendFlag) {
        return queryCore().flatMap((Function<PropertyApi, SingleSource<ApiResponse<String>>>)
                api -> requestOnOrOffUnuInfoSend(sendFlag, api));
    }

    private SingleSource<ApiResponse<String>> requestOnOrOffUnuInfoSend(int sendFlag, PropertyApi api) throws Exception {
        return api.onOrOffUnuInfoSend(sendFlag, getUserIndexCode(), getToken());
    }
}
