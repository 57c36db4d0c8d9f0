/*
 * Fetches video-platform data for an Android client and returns it as RxJava Singles or as
 * main-thread callbacks. It covers regions, camera lists, preview, playback and talk parameters,
 * permissions, Ezviz credentials, PTZ control and presets. Most requests first resolve a base
 * address through the inherited lookup, then call a Retrofit service built for that address.
 * Non-success responses become ApiException, which fails the Single. Component version checks pick
 * between endpoints. Some calls exchange Diffie-Hellman keys in headers and decrypt response
 * fields. Component versions, decrypted Ezviz credentials and per-camera control addresses are
 * cached.
 */
package hik.common.isms.vmslogic.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.gxlog.GLog;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.ErrorConsumer;
import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.corewrapper.base.BusinessLogUtil;
import hik.common.isms.corewrapper.base.ServiceAddressProvider;
import hik.common.isms.corewrapper.c.ServiceFactory;
import hik.common.isms.corewrapper.d.CommonUtils;
import hik.common.isms.corewrapper.d.TimeUtils;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.security.DHUtils;
import hik.common.isms.security.DhKeyParams;
import hik.common.isms.vmslogic.data.bean.DACAddress;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.EzvizConfigConstant;
import hik.common.isms.vmslogic.data.bean.EzvizValidateCode;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.QueryAddress;
import hik.common.isms.vmslogic.data.bean.QueryDASService;
import hik.common.isms.vmslogic.data.bean.QueryMultiRouteAddress;
import hik.common.isms.vmslogic.data.bean.QueryNCGService;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Remote video data source: service discovery, key exchange, region/resource lookup,
 * preview/playback parameters, Ezviz parameters, PTZ and presets.
 */
public class RemoteVideoDataResource extends ServiceAddressProvider implements RemoteDataSource {
    private static final String TAG = "RemoteVideoDataResource";

    /**
     * Resource type sent with every camera list query and camera permission lookup; the device
     * query and the device permission lookup send DEVICE_TYPE instead.
     */
    private static final String RESOURCE_TYPE = "camera";
    private static final String DEVICE_TYPE = "encodeDevice";

    /**
     * Cached mgc component version, set only when a lookup returns a non-empty version; while it
     * is empty, every subscription to getMGCServiceVersion queries the service again.
     */
    private String mMgcVersion;

    /**
     * Cached vms component version used by getVmsServiceVersion, whose result decides whether the
     * Ezviz verification code is requested alongside preview, playback and device details.
     */
    private String mVmsVersion;

    /**
     * Resolves the base address of the vms component's vmsweb service; region, camera, Ezviz,
     * device and preset requests are sent to this address.
     */
    private Single<String> getVmsObservable() {
        return getAddressObservable("vms", "vmsweb");
    }

    /**
     * Resolves the vnsc component's mls address, used for talk and preview parameters and for
     * playback parameters when vnsc is older than 1.9.0.
     */
    private Single<String> getVnscObservable() {
        return getAddressObservable("vnsc", "mls");
    }

    /**
     * Creates a VMSApiService bound to the given base address through the shared ServiceFactory.
     * It is called per request and is also used for the upm, sac, dac and ncg addresses, not only
     * for vms.
     */
    private VMSApiService getVmsApiService(String address) {
        return ServiceFactory.getInstance()
                .createService(VMSApiService.class, address);
    }

    /**
     * Routes one ApiResponse to a callback: on success the data goes to onSuccess, otherwise the
     * response code and message go to onError. It runs on the caller's thread; every caller here
     * has already switched to the main thread.
     */
    private <T> void callback(InfoCallback<T> callback, ApiResponse<T> response) {
        if (response.isSuccess()) {
            callback.onSuccess(response.getData());
        } else {
            callback.onError(response.getCode(), response.getMessage());
        }
    }

    /**
     * Unwraps a successful response or throws ApiException with the response's code and message.
     * Thrown inside an Rx operator, this fails the Single, so later map steps only ever receive
     * success data.
     */
    private static <T> T successData(ApiResponse<T> response) {
        if (!response.isSuccess()) {
            throw new ApiException(response.getCode(), response.getMessage());
        }
        return response.getData();
    }

    // 获取文件管理服务版本号
    @Override
    public Single<String> getMGCServiceVersion() {
        // Emits the cached mgc version, or asks queryService on the io scheduler. A missing
        // service or an empty version emits an empty string rather than an error and is not
        // cached, so callers must treat "" as unknown.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                if (!TextUtils.isEmpty(mMgcVersion)) {
                    emitter.onSuccess(mMgcVersion);
                } else {
                    HiService hiService = queryService("mgc", "mgc");
                    if (hiService == null) {
                        emitter.onSuccess("");
                        return;
                    }

                    String componentVersion = hiService.getComponentVersion();
                    if (TextUtils.isEmpty(componentVersion)) {
                        emitter.onSuccess("");
                    } else {
                        mMgcVersion = componentVersion;
                        emitter.onSuccess(componentVersion);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    // 获取VMS服务版本号
    private Single<String> getVmsServiceVersion() {
        // Same cache-or-query logic for the vms component. An empty result makes the three
        // Ezviz-aware methods skip the verification-code request entirely.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                if (!TextUtils.isEmpty(mVmsVersion)) {
                    emitter.onSuccess(mVmsVersion);
                } else {
                    HiService hiService = queryService("vms", "vmsweb");
                    if (hiService == null) {
                        emitter.onSuccess("");
                        return;
                    }

                    String componentVersion = hiService.getComponentVersion();
                    if (TextUtils.isEmpty(componentVersion)) {
                        emitter.onSuccess("");
                    } else {
                        mVmsVersion = componentVersion;
                        emitter.onSuccess(componentVersion);
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @SuppressLint("CheckResult")
    @Override
    public void getRootRegions(String controlType, InfoCallback<RegionList> callback) {
        // Queries root regions that hold cameras, for the current user and control type. Unlike
        // the paged query, the field map goes to searchRegionRoot without encodeParams. Results
        // are delivered on the main thread. The Disposable is discarded, so the request cannot be
        // cancelled.
        getVmsObservable().flatMap(new Function<String, SingleSource<ApiResponse<RegionList>>>() {
            @Override
            public SingleSource<ApiResponse<RegionList>> apply(String address) throws Exception {
                Map<String, Object> fields = new HashMap<>();
                fields.put("root", "true");
                fields.put("userId", userIndexCode());
                fields.put("resourceType", RESOURCE_TYPE);
                fields.put("controlType", controlType);

                return getVmsApiService(address).searchRegionRoot(getToken(), fields);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResponse<RegionList>>() {
            @Override
            public void accept(ApiResponse<RegionList> response) throws Exception {
                callback(callback, response);
            }
        }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The base ErrorConsumer handles the throwable first, and the inherited
                // apiException then provides the code and message passed to onError.
                super.accept(throwable);
                callback.onError(apiException.getCode(), apiException.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getRegionsByParent(String regionCode, int page, String controlType, InfoCallback<RegionList> callback) {
        // Loads one page of child regions under regionCode, 50 per page. The page number is passed
        // through unchanged, so paging starts wherever the server's numbering starts.
        getVmsObservable().flatMap(new Function<String, SingleSource<ApiResponse<RegionList>>>() {
            @Override
            public SingleSource<ApiResponse<RegionList>> apply(String address) throws Exception {
                Map<String, Object> fields = new HashMap<>();
                fields.put("userId", userIndexCode());
                fields.put("parentIndexCode", regionCode);
                fields.put("pageNo", page);
                fields.put("pageSize", 50);
                fields.put("resourceType", RESOURCE_TYPE);
                fields.put("controlType", controlType);
                return getVmsApiService(address).searchRegions(getToken(), ServiceFactory.encodeParams(fields));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResponse<RegionList>>() {
            @Override
            public void accept(ApiResponse<RegionList> response) throws Exception {
                callback(callback, response);
            }
        }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getCode(), apiException.getMessage());
            }
        });

    }

    /**
     * Looks up cameras by index code through searchChannels. Only the first page, of at most 100
     * results, is requested. The results are then deduplicated by index code before being
     * returned.
     */
    @Override
    public Single<ResourceList> getResListByIndexCodes(final String[] resourceIndexCodes, final String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<ApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<ApiResponse<ResourceList>> apply(String address) throws Exception {
                Map<String, Object> fields = new HashMap<>();
                fields.put("pageNo", 1);
                fields.put("pageSize", 100);
                fields.put("userId", userIndexCode());
                fields.put("resourceType", RESOURCE_TYPE);
                fields.put("resourceIndexCodes", resourceIndexCodes);
                fields.put("controlType", controlType);
                return getVmsApiService(address).searchChannels(getToken(), ServiceFactory.encodeParams(fields));
            }
        }).map(new Function<ApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(ApiResponse<ResourceList> response) throws Exception {
                ResourceList resourceList = successData(response);
                List<ResourceBean> resourceBeans = resourceList.getList();
                // 按编号去重
                Map<String, ResourceBean> beanMap = new HashMap<>();
                // Each bean is keyed by its index code, so a later bean with the same code
                // replaces an earlier one: [A(first), B, A(second)] becomes {A(second), B}.
                for (ResourceBean bean : resourceBeans) {
                    beanMap.put(bean.getIndexCode(), bean);
                }

                // The same list object is cleared and refilled in HashMap iteration order, so the
                // server's ordering is lost and getList() must return a mutable list.
                resourceBeans.clear();
                Collection<ResourceBean> values = beanMap.values();
                resourceBeans.addAll(values);

                resourceList.setList(resourceBeans);
                return resourceList;
            }
        });
    }

    /**
     * 根据摄像机编号列表查询回放摄像机列表
     *
     * @param cameraIndexCodes 摄像机编号列表
     * @param controlType      控制类型
     * @return 摄像机列表
     */
    @Override
    public Single<ResourceList> getPlaybackCamsByCodes(final String[] cameraIndexCodes, final String controlType) {
        // Same single-page lookup and deduplication as getResListByIndexCodes, but sent to
        // searchRecordChannels, so the cameras come from the recording-channel query.
        return getVmsObservable().flatMap(new Function<String, SingleSource<ApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<ApiResponse<ResourceList>> apply(String address) throws Exception {
                Map<String, Object> fields = new HashMap<>();
                fields.put("pageNo", 1);
                fields.put("pageSize", 100);
                fields.put("userId", userIndexCode());
                fields.put("resourceIndexCodes", cameraIndexCodes);
                fields.put("controlType", controlType);
                fields.put("resourceType", RESOURCE_TYPE);
                return getVmsApiService(address).searchRecordChannels(getToken(), ServiceFactory.encodeParams(fields));
            }
        }).map(new Function<ApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(ApiResponse<ResourceList> response) throws Exception {
                // Last bean per index code wins, and the result order follows the HashMap, exactly
                // as in the preview lookup.
                ResourceList resourceList = successData(response);
                List<ResourceBean> resourceBeans = resourceList.getList();
                // 按编号去重
                Map<String, ResourceBean> beanMap = new HashMap<>();
                for (ResourceBean bean : resourceBeans) {
                    beanMap.put(bean.getIndexCode(), bean);
                }

                resourceBeans.clear();
                Collection<ResourceBean> values = beanMap.values();
                resourceBeans.addAll(values);

                resourceList.setList(resourceBeans);
                return resourceList;
            }
        });
    }

    /**
     * One page of 50 preview cameras in a region; a non-success response fails the Single through
     * successData.
     */
    @Override
    public Single<ResourceList> getPreviewResources(String regionCode, int page, String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<ApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<ApiResponse<ResourceList>> apply(String address) throws Exception {
                Map<String, Object> fields = new HashMap<>();
                fields.put("pageNo", page);
                fields.put("pageSize", 50);
                fields.put("userId", userIndexCode());
                fields.put("resourceType", RESOURCE_TYPE);
                fields.put("regionIndexCode", regionCode);
                fields.put("controlType", controlType);
                return getVmsApiService(address).searchChannels(getToken(), ServiceFactory.encodeParams(fields));
            }
        }).map(new Function<ApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(ApiResponse<ResourceList> response) throws Exception {
                return successData(response);
            }
        });
    }

    /**
     * Playback counterpart of getPreviewResources: same paging and fields, but the request goes to
     * searchRecordChannels.
     */
    @Override
    public Single<ResourceList> getPlaybackResources(String regionCode, int page, String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<ApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<ApiResponse<ResourceList>> apply(String address) throws Exception {
                Map<String, Object> fields = new HashMap<>();
                fields.put("pageNo", page);
                fields.put("pageSize", 50);
                fields.put("userId", userIndexCode());
                fields.put("regionIndexCode", regionCode);
                fields.put("controlType", controlType);
                fields.put("resourceType", RESOURCE_TYPE);
                return getVmsApiService(address).searchRecordChannels(getToken(), ServiceFactory.encodeParams(fields));
            }
        }).map(new Function<ApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(ApiResponse<ResourceList> response) throws Exception {
                return successData(response);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getResourceList(String regionCode, int page, String controlType, InfoCallback<ResourceList> callback) {
        // Picks the query from controlType, which is also the value sent to the server. Any other
        // value, null included, reports error -1 synchronously on the calling thread and sends no
        // request.
        Single<ResourceList> single = null;

        if (TextUtils.equals(controlType, "preview")) {
            single = getPreviewResources(regionCode, page, controlType);
        } else if (TextUtils.equals(controlType, "playback")) {
            single = getPlaybackResources(regionCode, page, controlType);
        } else {
            callback.onError(-1, "controlType is null");
            return;
        }

        // Results switch to the main thread before reaching the callback; the Disposable is
        // dropped, as in the region methods.
        single.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResourceList>() {
            @Override
            public void accept(ResourceList resourceList) throws Exception {
                callback.onSuccess(resourceList);
            }
        }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getCode(), apiException.getMessage());
            }
        });
    }

    /**
     * Keyword search over preview cameras, 50 per page, for the current user.
     */
    @Override
    public Single<ResourceList> searchPreviewResources(int page, String keyword, String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<ApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<ApiResponse<ResourceList>> apply(String address) throws Exception {
                Map<String, Object> fields = new HashMap<>();
                fields.put("pageNo", page);
                fields.put("pageSize", 50);
                fields.put("userId", userIndexCode());
                fields.put("resourceType", RESOURCE_TYPE);
                fields.put("searchName", keyword);
                fields.put("controlType", controlType);

                // VMS版本大于等于1.1.0走新接口，否则走老接口
                String compareVersionCode = getComponentVersion("vms");
                int ret = CommonUtils.compareVersion(compareVersionCode, "1.1.0");
                if (ret >= 0) {
                    return getVmsApiService(address).searchChannelsExtInfo(getToken(), ServiceFactory.encodeParams(fields));
                } else {
                    return getVmsApiService(address).searchChannelsByKeyword(getToken(), fields);
                }

            }
        }).map(new Function<ApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(ApiResponse<ResourceList> response) throws Exception {
                return successData(response);
            }
        });
    }

    /**
     * Playback keyword search; it always uses searchRecordChannels, whatever the vms version.
     */
    @Override
    public Single<ResourceList> searchPlaybackResources(int pageNo, String keyword, String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<ApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<ApiResponse<ResourceList>> apply(String address) throws Exception {
                Map<String, Object> fields = new HashMap<>();
                fields.put("pageNo", pageNo);
                fields.put("pageSize", 50);
                fields.put("userId", userIndexCode());
                fields.put("searchName", keyword);
                fields.put("controlType", controlType);
                fields.put("resourceType", RESOURCE_TYPE);
                return getVmsApiService(address).searchRecordChannels(getToken(), ServiceFactory.encodeParams(fields));
            }
        }).map(new Function<ApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(ApiResponse<ResourceList> response) throws Exception {
                return successData(response);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void searchResources(int page, String keyword, String controlType, InfoCallback<ResourceList> callback) {
        // Same controlType dispatch as getResourceList, including the synchronous -1 error for any
        // other value.
        Single<ResourceList> single = null;
        if (TextUtils.equals(controlType, "preview")) {
            single = searchPreviewResources(page, keyword, controlType);
        } else if (TextUtils.equals(controlType, "playback")) {
            single = searchPlaybackResources(page, keyword, controlType);
        } else {
            callback.onError(-1, "controlType is null");
            return;
        }

        single.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResourceList>() {
            @Override
            public void accept(ResourceList resourceList) throws Exception {
                callback.onSuccess(resourceList);
            }
        }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getCode(), apiException.getMessage());
            }
        });
    }

    // 获取加密token
    private Single<DHKeyParamsEx> getEncryptTokenObservable() {
        // Performs the key exchange on the io scheduler. A fresh DH key set is generated. Its
        // public key, p and g are concatenated and passed to getEncryptToken. The token and the
        // key set are then emitted together as a DHKeyParamsEx. Each subscription creates a new
        // key set.
        return Single.<DHKeyParamsEx>create(emitter -> {
            DhKeyParams encryptInfo = DHUtils.generateKeyParams();
            if (encryptInfo == null) {
                emitter.onError(new ApiException(2002, "HttpClient.parseObject ISMSEncrypt return null "));
                return;
            } else {
                String keepliveCryptId = getEncryptToken(encryptInfo.publicKey + encryptInfo.p + encryptInfo.g);
                if (TextUtils.isEmpty(keepliveCryptId)) {
                    // An empty token is an error. If the framework recorded a last error, its code
                    // is written in hexadecimal and read back as a decimal number: 0x1234 becomes
                    // "1234" and then 1234. Otherwise code 2002 is used.
                    HiError hiError = HiErrorManager.getLastError();
                    if (null != hiError) {
                        int idInt = Integer.valueOf(Integer.toHexString(hiError.getErrorCode()));
                        emitter.onError(new ApiException(idInt, hiError.getErrorMessage()));
                    } else {
                        emitter.onError(new ApiException(2002, "current not keepLive"));
                    }
                } else {
                    emitter.onSuccess(new DHKeyParamsEx(keepliveCryptId, encryptInfo));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches Ezviz credentials synchronously. It exchanges DH keys and asks vms for the
     * ezviz_token and ezviz_app_key configs with the key parameters in headers. Both values are
     * then decrypted with the server's PublicKey response header and the local private key.
     * execute() blocks, so this must run off the main thread.
     */
    private EzvizConfig getEzvizConfigFromVMS(String address) throws NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException, IOException {
        DhKeyParams encryptInfo = DHUtils.generateKeyParams();
        if (encryptInfo == null) {
            throw new ApiException(2002, "HttpClient.parseObject ISMSEncrypt return null ");
        } else {
            // 设置加密调用,获取cryptId
            String keepliveCryptId = getEncryptToken(encryptInfo.publicKey + encryptInfo.p + encryptInfo.g);
            if (TextUtils.isEmpty(keepliveCryptId)) {
                HiError hiError = HiErrorManager.getLastError();
                if (null != hiError) {
                    // Same hexadecimal-to-decimal conversion of the framework error code as in
                    // getEncryptTokenObservable.
                    int idInt = Integer.valueOf(Integer.toHexString(hiError.getErrorCode()));
                    throw new ApiException(idInt, hiError.getErrorMessage());
                } else {
                    throw new ApiException(2002, "current not keepLive");
                }
            }

            // encryption headers
            Map<String, Object> headers = new HashMap<>();
            // These five headers carry the client's half of the exchange; getEzvizValidateCode and
            // getDeviceDetails build the same set from a DHKeyParamsEx.
            headers.put("Token", keepliveCryptId);
            headers.put("PublicKey", encryptInfo.publicKey);
            headers.put("P", encryptInfo.p);
            headers.put("G", encryptInfo.g);
            headers.put("AES-supports", "AES128/CBC/PKCS5Padding");

            String[] configNames = {"ezviz_token", "ezviz_app_key"};
            Map<String, Object> params = new HashMap<>();
            params.put("configNames", configNames);

            // The response is checked first through ApiResponse.from and then again through
            // successData on the body; a failure at either step throws ApiException.
            Response<ApiResponse<EzvizConfig>> response = getVmsApiService(address).ezvizConfigs(headers, ServiceFactory.encodeParams(params)).execute();
            ApiResponse<EzvizConfig> apiResponse = ApiResponse.from(response);
            if (!apiResponse.isSuccess()) {
                throw new ApiException(apiResponse.getCode(), apiResponse.getMessage());
            }
            EzvizConfig ezvizConfig = successData(response.body());
            Headers responseHeaders = response.headers();
            // Without response headers, or with no config, the config is returned exactly as
            // received: nothing is decrypted and the static constants are left unchanged.
            if (null == responseHeaders || responseHeaders.size() <= 0 || null == ezvizConfig) {
                return ezvizConfig;
            }
            String publicKey = responseHeaders.get("PublicKey");

            String decryptAppKey = DHUtils.decrypt(ezvizConfig.getEzvizAppKey(), publicKey,
                    encryptInfo.p, encryptInfo.g, encryptInfo.privateKey);
            String decryptToken = DHUtils.decrypt(ezvizConfig.getEzvizToken(), publicKey,
                    encryptInfo.p, encryptInfo.g, encryptInfo.privateKey);

            // The decrypted values are written into static fields of EzvizConfigConstant, which
            // getEzvizConfig reads on later calls, and then copied onto the returned object.
            EzvizConfigConstant.EZVIZ_APP_KEY = decryptAppKey;
            EzvizConfigConstant.EZVIZ_ACESS_TOKEN = decryptToken;
            ezvizConfig.setEzvizAppKey(decryptAppKey);
            ezvizConfig.setEzvizToken(decryptToken);
            return ezvizConfig;
        }
    }

    @Override
    public Single<EzvizConfig> getEzvizConfig() {
        // Returns the static credentials when EzvizConfigConstant reports it has them; otherwise
        // it fetches them from vms. The class lock is held across the check and the fetch, so
        // concurrent subscribers wait for one key exchange instead of each running their own.
        return getVmsObservable().map(new Function<String, EzvizConfig>() {
            @Override
            public EzvizConfig apply(String address) throws Exception {
                synchronized (EzvizConfigConstant.class) {
                    if (EzvizConfigConstant.haveEzvizConfig()) {
                        EzvizConfig ezvizConfig = new EzvizConfig();
                        ezvizConfig.setEzvizToken(EzvizConfigConstant.EZVIZ_ACESS_TOKEN);
                        ezvizConfig.setEzvizAppKey(EzvizConfigConstant.EZVIZ_APP_KEY);
                        return ezvizConfig;
                    }

                    return getEzvizConfigFromVMS(address);
                }
            }
        });
    }

    @Override
    public Single<String> getEzvizValidateCode(String cameraIndexCode) {
        // Zips the vms address with a fresh key exchange, so both must succeed. It then asks vms
        // for the camera's Ezviz encryption state and key. The result is an empty string for an
        // unencrypted stream, or otherwise the verification key after decryption.
        return Single.zip(getVmsObservable(), getEncryptTokenObservable(), new BiFunction<String, DHKeyParamsEx, String>() {
            @Override
            public String apply(String address, DHKeyParamsEx keyParamsEx) throws Exception {
                // encryption headers
                Map<String, Object> headers = new HashMap<>();
                headers.put("Token", keyParamsEx.encryptToken);
                headers.put("PublicKey", keyParamsEx.publicKey);
                headers.put("P", keyParamsEx.p);
                headers.put("G", keyParamsEx.g);
                headers.put("AES-supports", "AES128/CBC/PKCS5Padding");

                Map<String, Object> params = new HashMap<>();
                params.put("cameraIndexCode", cameraIndexCode);
                Response<ApiResponse<EzvizValidateCode>> response = getVmsApiService(address).getEzvizValidateCode(headers, ServiceFactory.encodeParams(params)).execute();
                ApiResponse<EzvizValidateCode> apiResponse = ApiResponse.from(response);
                if (!apiResponse.isSuccess()) {
                    throw new ApiException(apiResponse.getCode(), apiResponse.getMessage());
                }

                EzvizValidateCode validateCode = successData(response.body());
                int isEncrypt = validateCode.getIsEncrypt();
                String safeWatchKey = validateCode.getEzvizSafeWatchKey();

                // 未加密，无需校验码
                if (isEncrypt == 0) {
                    return "";
                } else if (isEncrypt == 1) {
                    if (TextUtils.isEmpty(safeWatchKey)) {
                        throw new ApiException(63963157, "need verifyCode");
                    }
                }

                // 校验码解密
                Headers responseHeaders = response.headers();
                // The key is decrypted only when the response has headers, using their PublicKey;
                // with no headers, the key is returned as received.
                if (null != responseHeaders && responseHeaders.size() > 0) {
                    String publicKey = responseHeaders.get("PublicKey");
                    safeWatchKey = DHUtils.decrypt(safeWatchKey, publicKey,
                            keyParamsEx.p, keyParamsEx.g, keyParamsEx.privateKey);
                }
                return safeWatchKey;
            }
        });
    }

    @Override
    public Single<DeviceInfoList> getDeviceDetails(String encodeDevice) {
        // Queries one encoding device with the DH headers: a single code, page 1, page size 1000.
        return Single.zip(getVmsObservable(), getEncryptTokenObservable(), new BiFunction<String, DHKeyParamsEx, DeviceInfoList>() {
            @Override
            public DeviceInfoList apply(String address, DHKeyParamsEx keyParamsEx) throws Exception {
                // encryption headers
                Map<String, Object> headers = new HashMap<>();
                headers.put("Token", keyParamsEx.encryptToken);
                headers.put("PublicKey", keyParamsEx.publicKey);
                headers.put("P", keyParamsEx.p);
                headers.put("G", keyParamsEx.g);
                headers.put("AES-supports", "AES128/CBC/PKCS5Padding");

                String[] resourceIndexCodes = {encodeDevice};
                Map<String, Object> params = new HashMap<>();
                params.put("resourceIndexCodes", resourceIndexCodes);
                params.put("resourceType", DEVICE_TYPE);
                params.put("pageNo", 1);
                params.put("pageSize", 1000);

                Response<ApiResponse<DeviceInfoList>> response = getVmsApiService(address).searchDevices(headers, ServiceFactory.encodeParams(params)).execute();
                ApiResponse<DeviceInfoList> apiResponse = ApiResponse.from(response);
                if (!apiResponse.isSuccess()) {
                    throw new ApiException(apiResponse.getCode(), apiResponse.getMessage());
                }

                DeviceInfoList infoList = successData(response.body());
                Headers responseHeaders = response.headers();
                // Attaches the local private key, p and g, plus the server's PublicKey header, to
                // the returned list. Holders of the list then have both halves of this exchange.
                // With no headers these fields stay unset.
                if (null != responseHeaders && responseHeaders.size() > 0 && null != infoList) {
                    infoList.privateKey = keyParamsEx.privateKey;
                    infoList.p = keyParamsEx.p;
                    infoList.g = keyParamsEx.g;
                    infoList.publicKey = responseHeaders.get("PublicKey");
                }

                return infoList;
            }
        });
    }

    // 获取设备信息+权限点
    @Override
    public Single<DeviceInfoList> getFullDeviceDetails(String camera, String deviceIndexCode) {
        // Device details and camera permissions each run on io and are zipped, so the two proceed
        // in parallel. A failure of either fails the result. No trace or span ids are sent with
        // the permission request.
        Single<DeviceInfoList> deviceDetails = getDeviceDetails(deviceIndexCode).subscribeOn(Schedulers.io());
        Single<ResourcePrivilege> privilege = getResourcePrivilege(camera, null, null).subscribeOn(Schedulers.io());
        return Single.zip(deviceDetails, privilege, new BiFunction<DeviceInfoList, ResourcePrivilege, DeviceInfoList>() {
            @Override
            public DeviceInfoList apply(DeviceInfoList deviceInfoList, ResourcePrivilege privilege) throws Exception {
                deviceInfoList.setResourcePrivilege(privilege);
                return deviceInfoList;
            }
        });
    }

    // 获取萤石设备信息
    @Override
    public Single<DeviceInfoList> getEzvizDeviceDetails(final String encodeDevice, final String camera, final boolean fullParam) {
        // The base Single is only assembled here; it runs when the branch chosen below subscribes
        // to it.
        final Single<DeviceInfoList> single = fullParam ? getFullDeviceDetails(camera, encodeDevice) :
                getDeviceDetails(encodeDevice);
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<DeviceInfoList>>() {
            @Override
            public SingleSource<DeviceInfoList> apply(String vmsServiceVersion) throws Exception {
                // An empty vms version, or one below 1.3.0, returns the details alone. From 1.3.0
                // on, the verification code is fetched in parallel and stored with
                // setValidateCode: 1.2.9 skips it, 1.3.0 fetches it.
                if (TextUtils.isEmpty(vmsServiceVersion)) {
                    return single;
                }

                int ret = CommonUtils.compareVersion(vmsServiceVersion, "1.3.0");
                if (ret < 0) {
                    return single;
                }

                Single<DeviceInfoList> deviceDetails = single.subscribeOn(Schedulers.io());
                Single<String> ezvizValidateCode = getEzvizValidateCode(camera).subscribeOn(Schedulers.io());
                return Single.zip(deviceDetails, ezvizValidateCode, new BiFunction<DeviceInfoList, String, DeviceInfoList>() {
                    @Override
                    public DeviceInfoList apply(DeviceInfoList deviceInfoList, String validateCode) throws Exception {
                        deviceInfoList.setValidateCode(validateCode);
                        return deviceInfoList;
                    }
                });
            }
        });
    }

    @Override
    public Single<ResourcePrivilege> getResourcePrivilege(String resourceIndexCode, String traceId, String spanId) {
        // Asks the upm service for the current user's permissions on one camera. The trace_id and
        // span_id headers are added only when non-empty, so null ids send neither header.
        return getAddressObservable("isupm", "upm")
                .flatMap(new Function<String, SingleSource<ApiResponse<ResourcePrivilege>>>() {
                    @Override
                    public SingleSource<ApiResponse<ResourcePrivilege>> apply(String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("resourceIndexCode", resourceIndexCode);
                        params.put("resourceType", RESOURCE_TYPE);
                        params.put("userId", userIndexCode());
                        Map<String, Object> headers = new HashMap<>();
                        headers.put("token", getToken());
                        if (!TextUtils.isEmpty(traceId)) {
                            headers.put("trace_id", traceId);
                        }

                        if (!TextUtils.isEmpty(spanId)) {
                            headers.put("span_id", spanId);
                        }
                        return getVmsApiService(address).resourcesPrivilege(headers, params);
                    }
                }).flatMap(new Function<ApiResponse<ResourcePrivilege>, SingleSource<ResourcePrivilege>>() {
                    @Override
                    public SingleSource<ResourcePrivilege> apply(ApiResponse<ResourcePrivilege> response) throws Exception {
                        return Single.just(successData(response));
                    }
                });
    }

    @Override
    public Single<ResourcePrivilege> getDevicePrivilege(String encodeDevice) {
        // Device-level version of getResourcePrivilege: resource type encodeDevice, and no trace
        // headers.
        return getAddressObservable("isupm", "upm")
                .flatMap(new Function<String, SingleSource<ApiResponse<ResourcePrivilege>>>() {
                    @Override
                    public SingleSource<ApiResponse<ResourcePrivilege>> apply(String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("resourceIndexCode", encodeDevice);
                        params.put("resourceType", DEVICE_TYPE);
                        params.put("userId", userIndexCode());
                        Map<String, Object> headers = new HashMap<>();
                        headers.put("token", getToken());
                        return getVmsApiService(address).resourcesPrivilege(headers, params);
                    }
                }).flatMap(new Function<ApiResponse<ResourcePrivilege>, SingleSource<ResourcePrivilege>>() {
                    @Override
                    public SingleSource<ResourcePrivilege> apply(ApiResponse<ResourcePrivilege> response) throws Exception {
                        return Single.just(successData(response));
                    }
                });
    }

    @Override
    public Single<TalkParam> getTalkParams(String cameraIndexCode, String voiceTalkCode, int transmode) {
        // Talk parameters come from the vnsc address, with stream type fixed at 0 and the current
        // multi-route id as the net zone. The token is read again after the response and copied
        // onto the result.
        return getVnscObservable().flatMap(new Function<String, SingleSource<ApiResponse<TalkParam>>>() {
            @Override
            public SingleSource<ApiResponse<TalkParam>> apply(String address) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("cameraIndexCode", cameraIndexCode);
                params.put("talkIndexCode", voiceTalkCode);
                params.put("streamType", 0);
                params.put("transmode", transmode);
                params.put("netZoneCode", multiRouteId());
                return getVmsApiService(address).getTalkParam(getToken(), ServiceFactory.encodeParams(params));
            }
        }).map(new Function<ApiResponse<TalkParam>, TalkParam>() {
            @Override
            public TalkParam apply(ApiResponse<TalkParam> response) throws Exception {
                TalkParam talkParam = successData(response);
                talkParam.setToken(getToken());
                return talkParam;
            }
        });
    }

    @Override
    public Single<PreviewParam> getPreviewParam(String indexCode, int streamType, int transmode, String expand, String traceId, String spanId) {
        // Preview parameters come from vnsc. expand is added only when non-empty, and traceId and
        // spanId are passed straight through to the service call. The result carries the token
        // read after the response arrives.
        return getVnscObservable().flatMap(new Function<String, SingleSource<ApiResponse<PreviewParam>>>() {
            @Override
            public SingleSource<ApiResponse<PreviewParam>> apply(String address) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("indexCode", indexCode);
                params.put("netZoneCode", multiRouteId());
                params.put("streamType", streamType);
                params.put("transmode", transmode);
                if (!TextUtils.isEmpty(expand)) {
                    params.put("expand", expand);
                }
                return getVmsApiService(address).getPreviewParam(getToken(), traceId, spanId, ServiceFactory.encodeParams(params));
            }
        }).map(new Function<ApiResponse<PreviewParam>, PreviewParam>() {
            @Override
            public PreviewParam apply(ApiResponse<PreviewParam> response) throws Exception {
                PreviewParam previewParam = successData(response);
                previewParam.setToken(getToken());
                return previewParam;
            }
        });
    }

    @Override
    public Single<RecordParam> getRecordParam(String indexCode, int recordStyle, int transmode, String begin, String end, String expand, String traceId, String spanId) {
        // The first stage picks the address. It keeps vnsc's own address when the vnsc version is
        // unknown or below 1.9.0, and otherwise resolves the sac address: 1.8.3 stays on vnsc,
        // 1.9.0 switches to sac. The second stage sends identical parameters to either address.
        return getVnscObservable().flatMap(new Function<String, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(String vnscAddress) throws Exception {
                // 判断VNSC的版本是否大于等于 1.9.0
                String compareVersionCode = getComponentVersion("vnsc");
                if (TextUtils.isEmpty(compareVersionCode)) {
                    return Single.just(vnscAddress);
                }
                int ret = CommonUtils.compareVersion(compareVersionCode, "1.9.0");
                if (ret >= 0) {
                    // VNSC的版本大于等于 1.9.0, 通过SAC组件获取回放参数
                    GLog.i(TAG, "getRecordParam from sac service");
                    return getAddressObservable("sac", "sac");
                }
                return Single.just(vnscAddress);
            }
        }).flatMap(new Function<String, SingleSource<ApiResponse<RecordParam>>>() {
            @Override
            public SingleSource<ApiResponse<RecordParam>> apply(String address) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("indexCode", indexCode);
                params.put("netZoneCode", multiRouteId());
                params.put("recordStyle", recordStyle);
                params.put("transmode", transmode);
                // dataType is fixed at 0, and begin and end are sent as the caller's strings
                // without any conversion.
                params.put("dataType", 0);
                params.put("startTime", begin);
                params.put("endTime", end);

                if (!TextUtils.isEmpty(expand)) {
                    params.put("expand", expand);
                }

                return getVmsApiService(address).getPlaybackParam(getToken(), traceId, spanId, ServiceFactory.encodeParams(params));
            }
        }).map(new Function<ApiResponse<RecordParam>, RecordParam>() {
            @Override
            public RecordParam apply(ApiResponse<RecordParam> response) throws Exception {
                RecordParam recordParam = successData(response);
                recordParam.setToken(getToken());
                return recordParam;
            }
        });
    }

    @Override
    public Single<RecordParam> getEZRecordParam(final int recordStyle, final String deviceSerialNum, final int channelNum,
                                                final Calendar begin, final Calendar end) {
        // Reads Ezviz recordings through the Ezviz SDK on the io scheduler rather than from the
        // platform. recordStyle 1 searches the device and 6 searches the cloud. Any other value
        // emits a RecordParam whose segment list was never set.
        return Single.create(new SingleOnSubscribe<RecordParam>() {
            @Override
            public void subscribe(SingleEmitter<RecordParam> emitter) throws Exception {
                RecordParam param = new RecordParam();
                LinkedList<RecordSegment> dataList = null;
                if (recordStyle == 1) {
                    List<EZDeviceRecordFile> dataListTmp = EZOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerialNum,
                            channelNum, begin, end);
                    // No recordings gives a success carrying a null segment list, not an error.
                    if (dataListTmp == null || dataListTmp.isEmpty()) {
                        param.setSegmentList(null);
                        emitter.onSuccess(param);
                        return;
                    }

                    dataList = new LinkedList<>();
                    // Each file becomes one segment whose start and stop times are formatted by
                    // TimeUtils.formatTime; the order follows the SDK's list.
                    for (EZDeviceRecordFile recordFile : dataListTmp) {
                        RecordSegment recordSegment = new RecordSegment();
                        String beginTime = TimeUtils.formatTime(recordFile.getStartTime());
                        String endTime = TimeUtils.formatTime(recordFile.getStopTime());
                        recordSegment.setBeginTime(beginTime);
                        recordSegment.setEndTime(endTime);
                        dataList.add(recordSegment);
                    }
                    param.setSegmentList(dataList);
                } else if (recordStyle == 6) {
                    List<EZCloudRecordFile> dataListTmp = EZOpenSDK.getInstance().searchRecordFileFromCloud(deviceSerialNum,
                            channelNum, begin, end);
                    if (dataListTmp == null || dataListTmp.isEmpty()) {
                        param.setSegmentList(null);
                        emitter.onSuccess(param);
                        return;
                    }

                    dataList = new LinkedList<>();
                    for (EZCloudRecordFile recordFile : dataListTmp) {
                        RecordSegment recordSegment = new RecordSegment();
                        String beginTime = TimeUtils.formatTime(recordFile.getStartTime());
                        String endTime = TimeUtils.formatTime(recordFile.getStopTime());
                        recordSegment.setBeginTime(beginTime);
                        recordSegment.setEndTime(endTime);
                        dataList.add(recordSegment);
                    }
                    param.setSegmentList(dataList);
                }

                emitter.onSuccess(param);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<PreviewParam> getFullPreviewParam(String indexCode, int streamType, int transmode, String expand, String traceId, String spanId) {
        // The permission request gets a newly generated span id, while the preview request keeps
        // the caller's span id; both share the trace id. The zip waits for both and fails if
        // either fails.
        String newSpanId = CommonUtils.generateSpanId();
        Single<PreviewParam> previewParam = getPreviewParam(indexCode, streamType, transmode, expand, traceId, spanId);
        Single<ResourcePrivilege> resourcePrivilege = getResourcePrivilege(indexCode, traceId, newSpanId);
        return Single.zip(previewParam, resourcePrivilege, new BiFunction<PreviewParam, ResourcePrivilege, PreviewParam>() {
            @Override
            public PreviewParam apply(PreviewParam previewParam, ResourcePrivilege resourcePrivilege) throws Exception {
                previewParam.setResourcePrivilege(resourcePrivilege);
                return previewParam;
            }
        });
    }

    @Override
    public Single<PreviewParam> getPreviewParamAndVerifyCode(final String indexCode, final int streamType, final int transmode, String expand, String traceId, String spanId,
                                                             final boolean fullParam) {
        // Same 1.3.0 gate as getEzvizDeviceDetails. The verification code is requested with the
        // camera index code and stored on the PreviewParam.
        final Single<PreviewParam> previewParam = fullParam ? getFullPreviewParam(indexCode, streamType, transmode, expand, traceId, spanId) :
                getPreviewParam(indexCode, streamType, transmode, expand, traceId, spanId);
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<PreviewParam>>() {
            @Override
            public SingleSource<PreviewParam> apply(String vmsServiceVersion) throws Exception {
                if (TextUtils.isEmpty(vmsServiceVersion)) {
                    return previewParam;
                }

                int ret = CommonUtils.compareVersion(vmsServiceVersion, "1.3.0");
                if (ret < 0) {
                    return previewParam;
                }

                Single<PreviewParam> previewParamSingle = previewParam.subscribeOn(Schedulers.io());
                Single<String> ezvizValidateCode = getEzvizValidateCode(indexCode).subscribeOn(Schedulers.io());
                return Single.zip(previewParamSingle, ezvizValidateCode, new BiFunction<PreviewParam, String, PreviewParam>() {
                    @Override
                    public PreviewParam apply(PreviewParam previewParam, String validateCode) throws Exception {
                        previewParam.setValidateCode(validateCode);
                        return previewParam;
                    }
                });
            }
        });
    }

    @Override
    public Single<RecordParam> getFullRecordParam(String indexCode, int recordStyle, int transmode, String begin, String end, String expand, String traceId, String spanId) {
        // Playback counterpart of getFullPreviewParam: the caller's span id goes to the record
        // request, and a new one goes to the permission request.
        String newSpanId = CommonUtils.generateSpanId();
        Single<RecordParam> recordParam = getRecordParam(indexCode, recordStyle, transmode, begin, end, expand, traceId, spanId);
        Single<ResourcePrivilege> resourcePrivilege = getResourcePrivilege(indexCode, traceId, newSpanId);
        return Single.zip(recordParam, resourcePrivilege, new BiFunction<RecordParam, ResourcePrivilege, RecordParam>() {
            @Override
            public RecordParam apply(RecordParam recordParam, ResourcePrivilege resourcePrivilege) throws Exception {
                recordParam.setResourcePrivilege(resourcePrivilege);
                return recordParam;
            }
        });
    }

    @Override
    public Single<RecordParam> getRecordParamAndVerifyCode(final String indexCode, final int recordStyle, final int transmode, final String begin, final String end, String expand, String traceId, String spanId, final boolean fullParam) {
        // Same vms 1.3.0 gate; the verification code for indexCode is fetched in parallel and
        // stored on the RecordParam.
        final Single<RecordParam> recordParam = fullParam ? getFullRecordParam(indexCode, recordStyle, transmode, begin, end, expand, traceId, spanId) :
                getRecordParam(indexCode, recordStyle, transmode, begin, end, expand, traceId, spanId);
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<RecordParam>>() {
            @Override
            public SingleSource<RecordParam> apply(String vmsServiceVersion) throws Exception {
                if (TextUtils.isEmpty(vmsServiceVersion)) {
                    return recordParam;
                }

                int ret = CommonUtils.compareVersion(vmsServiceVersion, "1.3.0");
                if (ret < 0) {
                    return recordParam;
                }

                Single<RecordParam> previewParamSingle = recordParam.subscribeOn(Schedulers.io());
                Single<String> single = getEzvizValidateCode(indexCode).subscribeOn(Schedulers.io());
                return Single.zip(previewParamSingle, single, new BiFunction<RecordParam, String, RecordParam>() {
                    @Override
                    public RecordParam apply(RecordParam recordParam, String validateCode) throws Exception {
                        recordParam.setValidateCode(validateCode);
                        return recordParam;
                    }
                });
            }
        });
    }

    @Override
    public Single<RecordParam> getFullEZRecordParam(int recordStyle, String resourceIndexCode, String deviceSerialNum,
                                                    int channelNum, Calendar begin, Calendar end) {
        // Zips the Ezviz SDK recordings with the platform permission for resourceIndexCode; no
        // trace or span ids are sent.
        Single<RecordParam> ezRecordParam = getEZRecordParam(recordStyle, deviceSerialNum, channelNum, begin, end);
        Single<ResourcePrivilege> resourcePrivilege = getResourcePrivilege(resourceIndexCode, null, null);
        return Single.zip(ezRecordParam, resourcePrivilege, new BiFunction<RecordParam, ResourcePrivilege, RecordParam>() {
            @Override
            public RecordParam apply(RecordParam recordParam, ResourcePrivilege resourcePrivilege) throws Exception {
                recordParam.setResourcePrivilege(resourcePrivilege);
                return recordParam;
            }
        });
    }

    /**
     * 修改协议（http改为https，https保持不变），并缓存新地址
     */
    private synchronized String modifyProtocol(String address, String key) {
        URI uri = URI.create(address);
        String scheme = uri.getScheme();
        if (TextUtils.equals(scheme, "http")) {
            GLog.e(TAG, "HTTP request failed and changed to HTTPS request!");
            String modifyAddress = address.replace(scheme, "https");
            putServiceAddress(key, modifyAddress);
            return modifyAddress;
        } else if (TextUtils.equals(scheme, "https")) {
            GLog.e(TAG, "HTTPS request failed and retried with HTTPS request!");
            return address;
        }
        return null;
    }

    // 获取DAS地址
    @Override
    public Single<String> getDASAddress(final String cascadeCode) {
        // Resolves the address used for non-cascade PTZ control of one camera, cached under
        // "dacdms" plus the code. A cache hit returns with no request. Otherwise the @bic version
        // chooses between proxied-address resolution and the dac reply's own address list. Both
        // the bic and dac addresses must resolve for the zip to emit.
        return Single.zip(getAddressObservable("@bic", "bic"),
                getAddressObservable("dac", "dms"), new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String bicAddress, final String address) throws Exception {
                        String key = "dacdms" + cascadeCode;
                        if (!TextUtils.isEmpty(getServiceAddress(key))) {
                            Log.v(TAG, "subscribe: get DASAddress with HashMap");
                            return getServiceAddress(key);
                        }
                        // @bic 1.3.0 or later always calls dms/v2/das, then resolves the returned
                        // service code through the framework's proxied addresses, using the first
                        // service's webPort entry.
                        int ret = CommonUtils.compareVersion(getComponentVersion("@bic"), "1.3.0");
                        if (ret >= 0) {
                            GLog.v(TAG, "getDASAddress Current @bic version >= 1.3.0");
                            Map<String, Object> params = new HashMap<>();
                            params.put("serviceIndexCode", "vss_web");
                            params.put("channelIndexCode", cascadeCode);
                            params.put("multiRouteId", multiRouteId());
                            Response<ApiResponse<QueryDASService>> response = getVmsApiService(address)
                                    .queryDasService(getToken(), "dms/v2/das", params).execute();
                            String dasServiceIndexCode = successData(ApiResponse.from(response)).getIndexCode();
                            GLog.v(TAG, "das serviceIndexCode = " + dasServiceIndexCode);
                            List<HiService> hiServiceList = HiCoreServerClient.getInstance()
                                    .queryProxyedAddresses(null, null, dasServiceIndexCode);
                            if (hiServiceList == null || hiServiceList.isEmpty()) {
                                // No proxied service returns null from the zip function, which
                                // RxJava 2 reports to subscribers as a NullPointerException.
                                return null;
                            }
                            List<HiServiceAddress> hiServiceAddresses = hiServiceList.get(0).getServiceAddresses();
                            HiServiceAddress hiServiceAddress = ServiceAddressProvider.getTargetServiceAddress(hiServiceAddresses, "webPort");
                            String webAddress = null;
                            if (hiServiceAddress != null) {
                                // The port is converted with String.valueOf so that MessageFormat
                                // does not add grouping separators, as in 8080 shown as "8,080".
                                // The context path comes before the trailing slash.
                                webAddress = MessageFormat.format("{0}://{1}:{2}{3}/", hiServiceAddress.getNetProtocol(), hiServiceAddress.getIP(),
                                        String.valueOf(hiServiceAddress.getPort()), hiServiceAddress.getContext());
                            }
                            if (!TextUtils.isEmpty(webAddress)) {
                                putServiceAddress(key, webAddress);
                            }
                            return webAddress;
                        } else {
                            // With older @bic, dac 1.5.0 or later uses dms/v2/das and earlier dac
                            // uses dms/v1/das; the same comparison later decides how the reply is
                            // read.
                            int dacCompare = CommonUtils.compareVersion(getComponentVersion("dac"), "1.5.0");
                            String dasApi = "dms/v1/das";
                            if (dacCompare >= 0) {
                                dasApi = "dms/v2/das";
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("serviceIndexCode", "vss_web");
                            params.put("channelIndexCode", cascadeCode);
                            params.put("multiRouteId", multiRouteId());
                            Response<ApiResponse<QueryDASService>> response = getVmsApiService(address).queryDasService(getToken(), dasApi, params).execute();
                            QueryDASService queryDASService = successData(ApiResponse.from(response));
                            if (CommonUtils.compareVersion(getComponentVersion("dac"), "1.5.0") >= 0) {
                                // Prefers a webPort entry whose protocol matches the dac address's
                                // protocol. The loop does not break, so the last matching entry
                                // wins. With no match, the first entry is used. The resulting
                                // address has no context path.
                                String protocol = new URL(address).getProtocol();
                                if (null != queryDASService && null != queryDASService.getAddressList() && !queryDASService.getAddressList().isEmpty()) {
                                    DACAddress targetAddress = null;
                                    List<DACAddress> dacAddressList = queryDASService.getAddressList();
                                    for (DACAddress dacAddress : dacAddressList) {
                                        if (TextUtils.equals(dacAddress.getKey(), "webPort") && TextUtils.equals(protocol, dacAddress.getNetprotocol())) {
                                            targetAddress = dacAddress;
                                        }
                                    }

                                    if (null == targetAddress) {
                                        targetAddress = dacAddressList.get(0);
                                    }

                                    if (null == targetAddress || TextUtils.isEmpty(targetAddress.getIp())) {
                                        return null;
                                    }

                                    String newDasAddress = MessageFormat.format("{0}://{1}:{2}/",
                                            targetAddress.getNetprotocol(), targetAddress.getIp(),
                                            String.valueOf(targetAddress.getPort()));
                                    if (!TextUtils.isEmpty(newDasAddress)) {
                                        putServiceAddress(key, newDasAddress);
                                    }

                                    return newDasAddress;
                                } else {
                                    return null;
                                }
                            }
                            // 使用多路由地址中的第一个地址
                            if (queryDASService == null
                                    || queryDASService.getMultiRouteAddress() == null
                                    || queryDASService.getMultiRouteAddress().getAddressList() == null
                                    || queryDASService.getMultiRouteAddress().getAddressList().isEmpty()
                                    || queryDASService.getMultiRouteAddress().getAddressList().get(0) == null
                                    || TextUtils.isEmpty(queryDASService.getMultiRouteAddress().getAddressList().get(0).getIp())
                                    || queryDASService.getMultiRouteAddress().getAddressList().get(0).getPort() == null) {
                                return null;
                            }
                            // For dac below 1.5.0, the first multi-route address is used, always
                            // over plain http with its webPort; any missing field has already
                            // returned null above.
                            String newAddress = MessageFormat.format("http://{0}:{1}/",
                                    queryDASService.getMultiRouteAddress().getAddressList().get(0).getIp(),
                                    String.valueOf(queryDASService.getMultiRouteAddress().getAddressList().get(0).getPort().getWebPort()));
                            if (!TextUtils.isEmpty(newAddress)) {
                                putServiceAddress(key, newAddress);
                            }
                            return newAddress;
                        }
                    }
                });

    }

    /**
     * Posts one framed command to the DAS address and returns true when the response is not an
     * error. An IOException is printed and returned as false, which triggers the single retry; any
     * other exception propagates into the Rx chain.
     */
    private boolean daf(String address, Map<String, Object> headers, Map<String, Object> params) {
        try {
            ApiResponse apiResponse = ApiResponse.from(getVmsApiService(address).daf(headers, ServiceFactory.encodeParams(params)).execute());
            return !apiResponse.isError();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressLint("CheckResult")
    private void sendPtzControlNotCascade(final String cameraIndexCode, @PTZCmd.Action final int action,
                                          @PTZCmd.Control final int command, final int speed, final String cameraName) {
        // Resolves the DAS address, then sends PTZControl with the parameters wrapped in a JSON
        // object. On failure it retries once through modifyProtocol, which may switch the cached
        // address to https. The business log is written after both success and error, and the
        // boolean result is otherwise ignored.
        getDASAddress(cameraIndexCode).map(address -> {
            Map<String, Object> params = new HashMap<>();
            params.put("command", command);
            params.put("channelIndexCode", cameraIndexCode);
            params.put("priority", "");
            params.put("userId", "");
            params.put("action", action);
            params.put("speed", speed);
            // priority and userId are sent empty, and lockTime is always 0; the cascade control
            // path sends no lockTime at all.
            params.put("lockTime", 0);

            Map<String, Object> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Token", getToken());
            headers.put("ChannelIndexCode", cameraIndexCode);
            headers.put("Ability", "vss");

            Map<String, Object> sendParams = new HashMap<>();
            sendParams.put("method", "PTZControl");
            sendParams.put("params", new JSONObject(params));
            boolean success = daf(address, headers, sendParams);
            if (!success) {
                String oldKey = "dacdms" + cameraIndexCode;
                String newAddress = modifyProtocol(address, oldKey);
                success = daf(newAddress, headers, sendParams);
            }
            return success;
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                writePtzBLog(cameraIndexCode, action, command, cameraName, speed);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                writePtzBLog(cameraIndexCode, action, command, cameraName, speed);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void sendPtzPresetNotCascade(final String cameraIndexCode, @PTZCmd.Preset final int presetCmd, final int presetIndex) {
        // Presets follow the same send-and-retry path as control. Errors are only logged under the
        // sendPtzPreset tag, and no business log is written.
        getDASAddress(cameraIndexCode).map(address -> {
            Map<String, Object> params = new HashMap<>();
            params.put("channelIndexCode", cameraIndexCode);
            params.put("priority", "");
            params.put("userId", "");
            params.put("presetIndex", presetIndex);

            Map<String, Object> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Token", getToken());
            headers.put("ChannelIndexCode", cameraIndexCode);
            headers.put("Ability", "vss");

            String method = "";
            // SET_PRESET maps to SetPreset and GOTO_PRESET to GotoPreset. Any other command is sent
            // with an empty method name.
            if (presetCmd == PTZCmd.SET_PRESET) {
                method = "SetPreset";
            } else if (presetCmd == PTZCmd.GOTO_PRESET) {
                method = "GotoPreset";
            }

            Map<String, Object> sendParams = new HashMap<>();
            sendParams.put("method", method);
            sendParams.put("params", new JSONObject(params));
            boolean success = daf(address, headers, sendParams);
            if (!success) {
                String oldKey = "dacdms" + cameraIndexCode;
                String newAddress = modifyProtocol(address, oldKey);
                success = daf(newAddress, headers, sendParams);
            }
            return success;
        }).subscribe(result -> { }, throwable -> GLog.e(TAG, "sendPtzPreset error: " + throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    private void sendPtzSelZoomNotCascade(final String cameraIndexCode, final int startX, final int startY,
                                          final int endX, final int endY) {
        // Sends the zoom rectangle's corners unchanged with method PTZSelZoom, using the same
        // single retry and error logging as presets.
        getDASAddress(cameraIndexCode).map(address -> {
            Map<String, Object> params = new HashMap<>();
            params.put("channelIndexCode", cameraIndexCode);
            params.put("priority", "");
            params.put("userId", "");
            params.put("startX", startX);
            params.put("startY", startY);
            params.put("endX", endX);
            params.put("endY", endY);

            Map<String, Object> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Token", getToken());
            headers.put("ChannelIndexCode", cameraIndexCode);
            headers.put("Ability", "vss");

            Map<String, Object> sendParams = new HashMap<>();
            sendParams.put("method", "PTZSelZoom");
            sendParams.put("params", new JSONObject(params));
            boolean success = daf(address, headers, sendParams);
            if (!success) {
                String oldKey = "dacdms" + cameraIndexCode;
                String newAddress = modifyProtocol(address, oldKey);
                success = daf(newAddress, headers, sendParams);
            }
            return success;
        }).subscribe(result -> { }, throwable -> GLog.e(TAG, "sendPtzSelZoom error: " + throwable.getMessage()));
    }

    /**
     * Cascade counterpart of daf: posts to the given control-service path with the token. An
     * IOException yields false, and other failures propagate.
     */
    private boolean controlService(String address, String api, Map<String, Object> params) {
        try {
            ApiResponse apiResponse = ApiResponse.from(getVmsApiService(address)
                    .controlService(getToken(), api, ServiceFactory.encodeParams(params)).execute());
            return !apiResponse.isError();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 获取NCG子服务地址
    @Override
    public Single<String> getNCGSubServiceAddress(final String indexCode) {
        // Resolves the NCG sub-service address used for cascade PTZ, cached under "ncgncgweb" plus
        // the index code. For @bic 1.3.0 or later, the sub-service code is resolved through
        // proxied addresses using httpPort. Otherwise the reply's multi-route list is searched.
        // Both paths end the address with the service type as a path segment.
        return Single.zip(getAddressObservable("@bic", "bic"),
                getAddressObservable("ncg", "ncgweb"), new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String bicAddress, final String address) throws Exception {
                        String key = "ncgncgweb" + indexCode;
                        if (!TextUtils.isEmpty(getServiceAddress(key))) {
                            GLog.v("ISMSDataResource", "subscribe: get NCGSubServiceAddress with HashMap");
                            return getServiceAddress(key);
                        }
                        int ret = CommonUtils.compareVersion(getComponentVersion("@bic"), "1.3.0");
                        if (ret >= 0) {
                            GLog.v(TAG, "getNCGSubServiceAddress Current @bic version >= 1.3.0");
                            Response<ApiResponse<QueryNCGService>> response = getVmsApiService(address).querySubService(getToken(), indexCode, multiRouteId()).execute();
                            QueryNCGService queryDASService = successData(ApiResponse.from(response));
                            String serviceCode = queryDASService.getServiceCode();
                            GLog.v(TAG, "ncg serviceIndexCode = " + serviceCode);
                            List<HiService> hiServiceList = HiCoreServerClient.getInstance()
                                    .queryProxyedAddresses(null, null, serviceCode);
                            if (hiServiceList == null || hiServiceList.isEmpty()) {
                                return null;
                            }
                            List<HiServiceAddress> hiServiceAddresses = hiServiceList.get(0).getServiceAddresses();
                            HiServiceAddress hiServiceAddress = ServiceAddressProvider.getTargetServiceAddress(hiServiceAddresses, "httpPort");
                            String newAddress = null;
                            if (hiServiceAddress != null) {
                                newAddress = MessageFormat.format("{0}://{1}:{2}{3}/{4}/", hiServiceAddress.getNetProtocol(),
                                        hiServiceAddress.getIP(), String.valueOf(hiServiceAddress.getPort()), hiServiceAddress.getContext(), queryDASService.getServiceType());
                            }
                            if (!TextUtils.isEmpty(newAddress)) {
                                putServiceAddress(key, newAddress);
                            }
                            return newAddress;
                        } else {
                            Response<ApiResponse<QueryNCGService>> response = getVmsApiService(address).querySubService(getToken(), indexCode, multiRouteId()).execute();
                            QueryNCGService queryNCGService = successData(ApiResponse.from(response));
                            // 按当前多路由编号选取地址
                            if (queryNCGService != null && queryNCGService.getMultiRouteAddressList() != null
                                    && !queryNCGService.getMultiRouteAddressList().isEmpty()) {
                                QueryMultiRouteAddress targetRoute = null;
                                for (QueryMultiRouteAddress multiRouteAddress : queryNCGService.getMultiRouteAddressList()) {
                                    // The route whose id equals multiRouteId() parsed as an int is
                                    // chosen, first match wins. parseInt throws if the id is not a
                                    // decimal number, which fails the Single.
                                    if (Integer.parseInt(multiRouteId()) == multiRouteAddress.getMultiRouteId()) {
                                        targetRoute = multiRouteAddress;
                                        break;
                                    }
                                }
                                String protocol = new URL(address).getProtocol();
                                QueryAddress targetAddress = null;
                                // Within that route, the first address whose protocol matches the
                                // ncg address is used, or else the route's first address. With no
                                // matching route, targetAddress stays null and null is returned.
                                if (null != targetRoute && !targetRoute.getAddressList().isEmpty()) {
                                    List<QueryAddress> addressList = targetRoute.getAddressList();
                                    for (QueryAddress queryAddress : addressList) {
                                        if (protocol.equals(queryAddress.getNetprotocol())) {
                                            targetAddress = queryAddress;
                                            break;
                                        }
                                    }
                                    if (null == targetAddress) {
                                        targetAddress = addressList.get(0);
                                    }
                                }

                                if (null == targetAddress || TextUtils.isEmpty(targetAddress.getIp())
                                        || targetAddress.getPort() == null) {
                                    return null;
                                }

                                // The http port is turned into text before formatting, so
                                // MessageFormat adds no grouping separators; there is no context
                                // path on this branch.
                                String newWebAddress = MessageFormat.format("{0}://{1}:{2}/{3}/",
                                        targetAddress.getNetprotocol(), targetAddress.getIp(),
                                        String.valueOf(targetAddress.getPort().getHttpPort() + ""), queryNCGService.getServiceType());
                                if (!TextUtils.isEmpty(newWebAddress)) {
                                    putServiceAddress(key, newWebAddress);
                                }
                                return newWebAddress;
                            } else {
                                return null;
                            }
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void sendPtzControlCascade(final String cameraIndexCode, @PTZCmd.Action final int action, @PTZCmd.Control final int command,
                                       final int speed, final String cameraName) {
        // Posts PTZControl to controlService/v1/camera/{code}/ptz on the NCG address and retries
        // once through modifyProtocol on failure. The business log is written on both success and
        // error, as on the non-cascade path.
        getNCGSubServiceAddress(cameraIndexCode).map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("command", command);
                        params.put("channelIndexCode", cameraIndexCode);
                        params.put("priority", "");
                        params.put("userId", "");
                        params.put("action", action);
                        params.put("speed", speed);

                        Map<String, Object> sendParams = new HashMap<>();
                        sendParams.put("method", "PTZControl");
                        sendParams.put("params", new JSONObject(params));
                        String api = "controlService/v1/camera/" + cameraIndexCode + "/ptz";
                        boolean success = controlService(address, api, sendParams);
                        if (!success) {
                            String oldKey = "ncgncgweb" + cameraIndexCode;
                            String newAddress = modifyProtocol(address, oldKey);
                            success = controlService(newAddress, api, sendParams);
                        }
                        return success;
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        writePtzBLog(cameraIndexCode, action, command, cameraName, speed);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        writePtzBLog(cameraIndexCode, action, command, cameraName, speed);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void sendPtzPresetCascade(final String cameraIndexCode, @PTZCmd.Preset final int presetCmd, final int presetIndex) {
        // Cascade presets use the same single retry as cascade control; errors are only logged.
        getNCGSubServiceAddress(cameraIndexCode).map(new Function<String, Object>() {
            @Override
            public Object apply(String address) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("channelIndexCode", cameraIndexCode);
                params.put("priority", "");
                params.put("userId", "");
                params.put("presetIndex", presetIndex);

                String method = "";
                switch (presetCmd) {
                    // This is the same mapping as the non-cascade path: SET_PRESET is SetPreset,
                    // GOTO_PRESET is GotoPreset, and anything else sends an empty method.
                    case PTZCmd.SET_PRESET:
                        method = "SetPreset";
                        break;
                    case PTZCmd.GOTO_PRESET:
                        method = "GotoPreset";
                        break;
                    default:
                        break;
                }

                Map<String, Object> sendParams = new HashMap<>();
                sendParams.put("method", method);
                sendParams.put("params", new JSONObject(params));
                // Presets use the /presets path, while control and zoom share /ptz.
                String api = "controlService/v1/camera/" + cameraIndexCode + "/presets";
                boolean success = controlService(address, api, sendParams);
                if (!success) {
                    String oldKey = "ncgncgweb" + cameraIndexCode;
                    String newAddress = modifyProtocol(address, oldKey);
                    success = controlService(newAddress, api, sendParams);
                }
                return success;
            }
        }).subscribe(result -> { }, throwable -> GLog.e(TAG, "sendPtzPreset error: " + throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    private void sendPtzSelZoomCascade(final String cameraIndexCode, final int startX, final int startY,
                                       final int endX, final int endY) {
        // Cascade zoom sends PTZSelZoom on the /ptz path with the rectangle unchanged, using the
        // same retry and error logging as cascade presets.
        getNCGSubServiceAddress(cameraIndexCode).map(new Function<String, Object>() {
                    @Override
                    public Object apply(String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("channelIndexCode", cameraIndexCode);
                        params.put("priority", "");
                        params.put("userId", "");
                        params.put("startX", startX);
                        params.put("startY", startY);
                        params.put("endX", endX);
                        params.put("endY", endY);

                        Map<String, Object> sendParams = new HashMap<>();
                        sendParams.put("method", "PTZSelZoom");
                        sendParams.put("params", new JSONObject(params));
                        String api = "controlService/v1/camera/" + cameraIndexCode + "/ptz";
                        boolean success = controlService(address, api, sendParams);
                        if (!success) {
                            String oldKey = "ncgncgweb" + cameraIndexCode;
                            String newAddress = modifyProtocol(address, oldKey);
                            success = controlService(newAddress, api, sendParams);
                        }
                        return success;
                    }
                })
                .subscribe(result -> { }, throwable -> GLog.e(TAG, "sendPtzSelZoom error: " + throwable.getMessage()));
    }

    /**
     * VMS控制云台
     *
     * @param action  动作
     * @param command 云台命令（见PTZCmd）
     * @param speed   云台速度
     */
    @Override
    public void sendPtzControl(String cameraIndexCode, @PTZCmd.Action int action, @PTZCmd.Control int command, int speed,
                               int isCrossDomain, String cameraName) {
        // isCrossDomain 1 takes the NCG cascade path; every other value, 0 included, takes the DAS
        // path. The call returns at once, and the request runs when the address Single emits.
        if (isCrossDomain == 1) {
            sendPtzControlCascade(cameraIndexCode, action, command, speed, cameraName);
        } else {
            sendPtzControlNotCascade(cameraIndexCode, action, command, speed, cameraName);
        }
    }

    /**
     * VMS设置预置点
     *
     * @param presetCmd 预置点命令（见PTZCmd）
     */
    @Override
    public void sendPtzPreset(String cameraIndexCode, @PTZCmd.Preset int presetCmd, int presetIndex, int isCrossDomain) {
        // Same routing on isCrossDomain as sendPtzControl; nothing is returned to the caller, and
        // failures appear only in the log.
        if (isCrossDomain == 1) {
            sendPtzPresetCascade(cameraIndexCode, presetCmd, presetIndex);
        } else {
            sendPtzPresetNotCascade(cameraIndexCode, presetCmd, presetIndex);
        }
    }

    /**
     * VMS球机选区放大控制
     */
    @Override
    public void sendPtzSelZoom(String cameraIndexCode, int startX, int startY, int endX, int endY, int isCrossDomain) {
        // Same routing on isCrossDomain; the rectangle coordinates are passed through without
        // validation.
        if (isCrossDomain == 1) {
            sendPtzSelZoomCascade(cameraIndexCode, startX, startY, endX, endY);
        } else {
            sendPtzSelZoomNotCascade(cameraIndexCode, startX, startY, endX, endY);
        }
    }

    /**
     * Writes a business log entry only for the eight directional commands and only when action is
     * 0; any other command maps to an empty detail and is skipped. The detail text is the
     * direction plus the speed: PAN_LEFT at speed 4 gives "Left,4".
     */
    private void writePtzBLog(String cameraIndexCode, @PTZCmd.Action int action, @PTZCmd.Control int command, String name, int speed) {
        String actionDetailByPTZCMD = getActionDetailByPTZCMD(command);
        if (TextUtils.isEmpty(actionDetailByPTZCMD)) {
            return;
        }

        if (action == 0) {
            BusinessLogUtil.getInstance().log(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    name,
                    cameraIndexCode,
                    "log.action.controlPtz.displayName",
                    actionDetailByPTZCMD + "," + speed,
                    "log.actionMessageId.vms_preview_control_ptz_detail.message",
                    true);
        }

    }

    @Override
    public Single<PtzPresets> getPresetPoints(String cameraIndexCode) {
        // Loads preset points with a blocking execute() inside map, so it runs on the thread that
        // emits the vms address.
        return getVmsObservable().map(address -> {
            Map<String, Object> params = new HashMap<>();
            params.put("cameraIndexCode", cameraIndexCode);
            Response<ApiResponse<PtzPresets>> response = getVmsApiService(address).searchPresetPoints(getToken(), params).execute();
            return successData(ApiResponse.from(response));
        });
    }

    @Override
    public Single<Boolean> updatePresetPoint(String cameraIndexCode, String presetName, int presetNo) {
        // Sets or renames a preset for the current user. It emits true, or fails with ApiException
        // carrying the response's code and message.
        return getVmsObservable().map(address -> {
            Map<String, Object> params = new HashMap<>();
            params.put("cameraIndexCode", cameraIndexCode);
            params.put("presetPointIndex", presetNo);
            params.put("presetPointName", presetName);
            params.put("userId", userIndexCode());
            ApiResponse result = ApiResponse.from(getVmsApiService(address).updatePresetPoints(getToken(),
                    ServiceFactory.encodeParams(params)).execute());
            if (!result.isSuccess()) {
                throw new ApiException(result.getCode(), result.getMessage());
            }
            return true;
        });
    }

    @Override
    public Single<Boolean> deletePresetPoint(String cameraIndexCode, int presetNo) {
        // Deletes a preset by number for the current user, with the same true-or-ApiException
        // result as updatePresetPoint.
        return getVmsObservable().map(address -> {
            Map<String, Object> params = new HashMap<>();
            params.put("cameraIndexCode", cameraIndexCode);
            params.put("presetPointIndex", presetNo);
            params.put("userId", userIndexCode());
            ApiResponse result = ApiResponse.from(getVmsApiService(address).deletePresetPoints(getToken(),
                    ServiceFactory.encodeParams(params)).execute());
            if (!result.isSuccess()) {
                throw new ApiException(result.getCode(), result.getMessage());
            }
            return true;
        });
    }

    /**
     * Maps the eight directional commands to their log labels; any other command returns "", which
     * makes writePtzBLog skip the entry.
     */
    private String getActionDetailByPTZCMD(int ptzCMD) {
        String detail = "";
        switch (ptzCMD) {
            case PTZCmd.TILT_UP:
                detail = "Up";
                break;
            case PTZCmd.TILT_DOWN:
                detail = "Down";
                break;
            case PTZCmd.PAN_LEFT:
                detail = "Left";
                break;
            case PTZCmd.PAN_RIGHT:
                detail = "Right";
                break;
            case PTZCmd.UP_LEFT:
                detail = "Up Left";
                break;
            case PTZCmd.UP_RIGHT:
                detail = "Up Right";
                break;
            case PTZCmd.DOWN_LEFT:
                detail = "Down Left";
                break;
            case PTZCmd.DOWN_RIGHT:
                detail = "Down Right";
                break;
            default:
                break;
        }

        return detail;

    }
}
