/*
 * Fetches, downloads and uploads a person's face picture through the isfd service. Each call first
 * resolves the isfd address via getAddressObservable, then runs a blocking request in a map step.
 * successData turns a failed response into an ApiException, and the result or error reaches the
 * InfoCallback on the Android main thread. Every operation has two forms, one using
 * ServiceAddressProvider.getToken() and one taking the caller's token. Uploads pick the request
 * format by isfd component version, and on newer versions the picture may be RSA-encrypted with a
 * key fetched from the server.
 */
package hik.common.isms.facedetect.data;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.utils.VersionCompareUtils;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.ErrorConsumer;
import hik.common.isms.corewrapper.c.ServiceFactory;
import hik.common.isms.corewrapper.base.ApiResponse;
import hik.common.isms.corewrapper.base.ServiceAddressProvider;
import hik.common.isms.facedetect.RSAUtils;
import hik.common.isms.facedetect.data.bean.EncryptedParam;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * FaceDetect数据获取RemoteDataSource
 */
class RemoteFaceDetectDataSource extends ServiceAddressProvider implements FaceDetectDataSource {
    private static final String TAG = "RemoteFaceDetectDataSource";

    private static final String ISFD_COMPONENTID = "isfd";
    private static final String ISFD_SERVICETYPE = "isfd";

    /**
     * Instances come only from getRemoteFaceDetectDataSource, which makes a new one on each call;
     * they hold no per-call state.
     */
    private RemoteFaceDetectDataSource() {
    }

    static RemoteFaceDetectDataSource getRemoteFaceDetectDataSource() {
        return new RemoteFaceDetectDataSource();
    }

    /**
     * Both component id and service type are isfd; the emitted address is used as the base for
     * every request here.
     */
    private Single<String> getISFDObservable() {
        return getAddressObservable(ISFD_COMPONENTID, ISFD_SERVICETYPE);
    }

    /**
     * The Disposable from subscribe is not kept, hence the lint suppression; these requests cannot
     * be cancelled from here, and the callback runs whenever they finish.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getPersonFacePicWithPersonId(final String personId,final String phoneNum, final InfoCallback<String> faceDetectInfoInfoCallback) {
        // One-slot holder: the map step stores the resolved address so the success consumer can
        // build the picture URL, since the anonymous classes can capture only effectively final
        // locals.
        final String[] isfdAddress = new String[1];
        getISFDObservable()
                .map(new Function<String, FaceDetectInfo>() {
                    @Override
                    public FaceDetectInfo apply(String s) throws Exception {
                        isfdAddress[0] = s;
                        Map<String, Object> params = new HashMap<>();
                        params.put("personId", personId);
                        params.put("phone",phoneNum);
                        // execute() runs the query synchronously on the thread that carries the
                        // map step; if successData throws, the error consumer gets it.
                        return RemoteFaceDetectDataSource.successData(ApiResponse.from(getFaceDetectPhoneApiService(s).getPersonFacePicInfoById(ServiceAddressProvider.getToken(), params).execute()));
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FaceDetectInfo>() {
                    @Override
                    public void accept(FaceDetectInfo faceDetectInfo) throws Exception {
                        // No info or an empty picture path is reported as success with null, not
                        // as an error.
                        if (faceDetectInfo != null && !TextUtils.isEmpty(faceDetectInfo.getPictureUrl())) {
                            // The address is prefixed with no separator. Uri.encode keeps '/' in
                            // the picture path and escapes the rest, so path /p/a b.jpg becomes
                            // picUrl=/p/a%20b.jpg.
                            String url = String.format("%sapi/personService/v1/showPersonFacePicture?picUrl=%s&personId=%s",
                                    isfdAddress[0], Uri.encode(faceDetectInfo.getPictureUrl(), "/"), Uri.encode(personId));
                            faceDetectInfoInfoCallback.onSuccess(url);
                        } else {
                            faceDetectInfoInfoCallback.onSuccess(null);
                        }
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs the ErrorConsumer handling first; its apiException field is what
                        // the callback receives.
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void getPersonFacePicWithPersonId(final String personId,final String phoneNum,final String token, final InfoCallback<String> faceDetectInfoInfoCallback) {
        final String[] isfdAddress = new String[1];
        getISFDObservable()
                .map(new Function<String, FaceDetectInfo>() {
                    @Override
                    public FaceDetectInfo apply(String s) throws Exception {
                        isfdAddress[0] = s;
                        Map<String, Object> params = new HashMap<>();
                        params.put("personId", personId);
                        params.put("phone",phoneNum);
                        return RemoteFaceDetectDataSource.successData(ApiResponse.from(getFaceDetectPhoneApiService(s).getPersonFacePicInfoById(token, params).execute()));
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FaceDetectInfo>() {
                    @Override
                    public void accept(FaceDetectInfo faceDetectInfo) throws Exception {
                        if (faceDetectInfo != null && !TextUtils.isEmpty(faceDetectInfo.getPictureUrl())) {
                            String url = String.format("%sapi/personService/v1/showPersonFacePicture?picUrl=%s&personId=%s",
                                    isfdAddress[0], Uri.encode(faceDetectInfo.getPictureUrl(), "/"), Uri.encode(personId));
                            faceDetectInfoInfoCallback.onSuccess(url);
                        } else {
                            faceDetectInfoInfoCallback.onSuccess(null);
                        }
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void downloadPersonFacePicByUrl(final String pictureUrl, final InfoCallback<GlideUrl> faceDetectInfoInfoCallback) {
        // No network call happens here: it only wraps the URL with a Token header so Glide sends
        // it when loading the image; building runs on the io scheduler, and the callback runs on
        // the main thread.
        Single.create(new SingleOnSubscribe<GlideUrl>() {
            @Override
            public void subscribe(SingleEmitter<GlideUrl> emitter) throws Exception {
                GlideUrl glideUrl = new GlideUrl(pictureUrl, new LazyHeaders.Builder()
                        .addHeader("Token", ServiceAddressProvider.getToken()).build());
                emitter.onSuccess(glideUrl);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlideUrl>() {
                    @Override
                    public void accept(GlideUrl glideUrl) throws Exception {
                        faceDetectInfoInfoCallback.onSuccess(glideUrl);
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void downloadPersonFacePicByUrl(final String pictureUrl,final String token, final InfoCallback<GlideUrl> faceDetectInfoInfoCallback) {
        Single.create(new SingleOnSubscribe<GlideUrl>() {
            @Override
            public void subscribe(SingleEmitter<GlideUrl> emitter) throws Exception {
                GlideUrl glideUrl = new GlideUrl(pictureUrl, new LazyHeaders.Builder()
                        .addHeader("Token", token).build());
                emitter.onSuccess(glideUrl);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlideUrl>() {
                    @Override
                    public void accept(GlideUrl glideUrl) throws Exception {
                        faceDetectInfoInfoCallback.onSuccess(glideUrl);
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void upLoadPersonFacePicWithPersonId(final String personId,final String phoneNum, final byte[] facePicData,final InfoCallback<String> faceDetectInfoInfoCallback) {
        getISFDObservable()
                .map(new Function<String, FaceDetectInfo>() {
                    @Override
                    public FaceDetectInfo apply(String s) throws Exception {
                        byte[] data = getEncryptData(s, facePicData);
                        return RemoteFaceDetectDataSource.successData(getFaceDetectInfoHikApiResponse(s, data, personId,phoneNum, ServiceAddressProvider.getToken()));
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FaceDetectInfo>() {
                    @Override
                    public void accept(FaceDetectInfo faceDetectInfo) throws Exception {
                        // Unlike the fetch methods, a missing result becomes an empty string, not
                        // null.
                        faceDetectInfoInfoCallback.onSuccess(faceDetectInfo == null ? "" : faceDetectInfo.getPictureUrl());
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void upLoadPersonFacePicWithPersonId(final String personId,final String phoneNum, final String token, final byte[] facePicData, final InfoCallback<String> faceDetectInfoInfoCallback) {
        getISFDObservable()
                .map(new Function<String, FaceDetectInfo>() {
                    @Override
                    public FaceDetectInfo apply(String s) throws Exception {
                        byte[] data = getEncryptData(s, facePicData, token);
                        return RemoteFaceDetectDataSource.successData(getFaceDetectInfoHikApiResponse(s, data, personId,phoneNum, token));
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FaceDetectInfo>() {
                    @Override
                    public void accept(FaceDetectInfo faceDetectInfo) throws Exception {
                        faceDetectInfoInfoCallback.onSuccess(faceDetectInfo == null ? "" : faceDetectInfo.getPictureUrl());
                    }
                }, new ErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        faceDetectInfoInfoCallback.onError(apiException);
                    }
                });
    }

    /**
     * When compareVersion against 1.3.0 is not negative, picFile is a text field with the Base64
     * of the bytes (possibly encrypted by getEncryptData), sent to the V2 endpoint. Otherwise
     * picFile is a raw image/jpeg file part named picFile.jpg. personId and phone are form fields
     * in both cases.
     */
    private ApiResponse<FaceDetectInfo> getFaceDetectInfoHikApiResponse(String address, byte[] data,String personId, String uploadPhoneNum, String token) throws IOException {
        ApiResponse<FaceDetectInfo> apiResponse;
        if(VersionCompareUtils.compareVersion(getComponentVersion(ISFD_COMPONENTID),"1.3.0") >= 0){
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("picFile",Base64.encodeToString(data,Base64.DEFAULT));
            builder.addFormDataPart("personId",personId);
            builder.addFormDataPart("phone",uploadPhoneNum);
            // execute() blocks here; the caller checks the wrapped response with successData.
            apiResponse = ApiResponse.from(getFaceDetectPhoneApiService(address).upLoadPersonFacePicV2(token,builder.build().parts()).execute());

        }else{
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("picFile","picFile.jpg",RequestBody.create(MediaType.parse("image/jpeg"),data));
            builder.addFormDataPart("personId",personId);
            builder.addFormDataPart("phone",uploadPhoneNum);
            apiResponse = ApiResponse.from(getFaceDetectPhoneApiService(address).upLoadPersonFacePic(token,builder.build().parts()).execute());
        }
        return apiResponse;
    }

    /**
     * 获取公钥加密后的数据。isfd组件版本不支持或未获取到公钥时，返回原字节数据
     */
    private byte[] getEncryptData(String s,byte[] data) throws Exception{
        return getEncryptData(s, data, ServiceAddressProvider.getToken());
    }

    /**
     * Returns the input unchanged when the version check fails, when no key comes back, or when
     * encryption yields nothing; a failed key request throws and fails the whole upload.
     */
    private byte[] getEncryptData(String s,byte[] data,String token) throws Exception{
        byte[] publicKeyEncryptByte = null;
        if(VersionCompareUtils.compareVersion(getComponentVersion(ISFD_COMPONENTID),"1.3.0") >= 0){
            // The key request uses the same token as the upload it belongs to.
            ApiResponse<EncryptedParam> param = ApiResponse.from(getFaceDetectPhoneApiService(s).getPublicKey(token).execute());
            EncryptedParam encryptedParam = RemoteFaceDetectDataSource.successData(param);
            if(encryptedParam != null && !TextUtils.isEmpty(encryptedParam.getPublicKey())){
                String publicKey = encryptedParam.getPublicKey();
                // Base64 text has no backslashes, so removing them drops escaping such as \/
                // becoming / before decoding.
                publicKey = publicKey.replace("\\","");
                GLog.d(TAG,"getEncryptData() publicKey:" + publicKey);
                byte[] key = Base64.decode(publicKey,Base64.DEFAULT);
                publicKeyEncryptByte = RSAUtils.encryptByPublicKeyForSpilt(data,key);
            }
        }
        return (publicKeyEncryptByte == null || publicKeyEncryptByte.length == 0) ? data : publicKeyEncryptByte;
    }

    private FaceDetectPhoneApiService getFaceDetectPhoneApiService(String address) {
        // Creates a service for the given base address on each call.
        return ServiceFactory.getInstance().createService(FaceDetectPhoneApiService.class, address);
    }

    /**
     * A failure throws ApiException with the response code and extras, which Rx delivers as
     * onError; success returns the data, which may be null.
     */
    private static <T> T successData(ApiResponse<T> response) {
        if (!response.isSuccessful()) {
            throw new ApiException(response.getCode(), response.getExtras());
        }
        return response.getData();
    }
}
