/*
 * Looks up the face service base URL through ServiceUrlCache, asks the server for the person's
 * face picture by person ID and phone, and gives the caller a display URL built from that base
 * URL. The network work runs on the IO thread that fetchServiceUrl subscribes on. The callback
 * runs on the main thread, with onError for any failure.
 */
package hik.business.bbg.cpaphone.facecapture.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.ErrorConsumer;
import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.corewrapper.base.ServiceAddressProvider;
import hik.common.isms.corewrapper.c.ServiceFactory;
import hik.common.isms.facedetect.data.InfoCallback;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明： 人脸图片相关请求
 */
public class FacePictureLoader extends ServiceAddressProvider {

    private FacePictureLoader() {
    }

    /**
     * Each call creates a new loader; no state is kept between calls.
     */
    public static FacePictureLoader create() {
        return new FacePictureLoader();
    }

    private Single<String> getServiceBaseUrl() {
        // Both name and version are "isfd", so the cache key is "isfdisfd" under the platform
        // prefix.
        return ServiceUrlCache.getInstance().fetchServiceUrl("isfd", "isfd");
    }

    /**
     * 请求人脸照片请求
     *
     * @param personId personId
     * @param phone    phone
     * @param token    token
     * @param callback callback
     */
    @SuppressLint("CheckResult")
    public void loadPictureUrl(final String personId, final String phone, final String token,
                               final InfoCallback<String> callback) {
        // A one-slot array lets the map function pass the base URL to the success consumer, which
        // runs only after map has written it.
        final String[] baseUrlHolder = new String[1];
        getServiceBaseUrl()
                .map(new Function<String, FaceDetectInfo>() {
                    @Override
                    public FaceDetectInfo apply(String baseUrl) throws Exception {
                        baseUrlHolder[0] = baseUrl;
                        Map<String, Object> map = new HashMap<>();
                        map.put("personId", personId);
                        map.put("phone", phone);
                        // execute() blocks, which is acceptable here because map runs on the IO
                        // thread. A non-success response makes unwrapResponse throw, and the
                        // exception reaches the error consumer.
                        FaceDetectInfo result = unwrapResponse(ApiResponse.fromResponse(createApi(baseUrl)
                                .getPersonFacePic(token, map).execute()));
                        if (result == null) {
                            throw new ApiException(-1, "返回url为空");
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FaceDetectInfo>() {
                    @Override
                    public void accept(FaceDetectInfo info) throws Exception {
                        if (info == null || TextUtils.isEmpty(info.getPictureUrl())) {
                            callback.onError(new ApiException(-1, "返回url为空"));
                            return;
                        }
                        StringBuilder builder = new StringBuilder(baseUrlHolder[0])
                                .append("api/personService/v1/showPersonFacePicture")
                                .append("?picUrl=").append(URLEncoder.encode(info.getPictureUrl(), "UTF-8"))
                                .append("&personId=").append(personId);
                        callback.onSuccess(builder.toString());
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable observableThrowable) throws Exception {
                        // The base consumer's accept runs first, and the callback then receives
                        // the inherited apiException.
                        super.accept(observableThrowable);
                        callback.onError(apiException);
                    }
                });
    }

    private FacePictureApi createApi(String baseUrl) {
        return ServiceFactory.getInstance().createService(FacePictureApi.class, baseUrl);
    }

    private static <T> T unwrapResponse(ApiResponse<T> response) {
        // Turns a failed response into an ApiException carrying the server's code and message. A
        // success with null data returns null, which the caller then rejects.
        if (!response.isSuccess()) {
            throw new ApiException(response.getCode(), response.getMessage());
        }
        return response.getData();
    }
}
