/*
 * Builds a face-picture URL by putting the base address of the isfd service in front of
 * api/personService/v1/showPersonFacePicture?picUrl=<picUrl>. The base address is cached in
 * PcPhoneSettings. When it is cached, the callback runs at once on the caller's thread. Otherwise
 * ServiceAddressManager resolves the address on an io thread, the address is stored in settings,
 * and the callback runs on the Android main thread. Success and failure both end in the supplied
 * ResultCallback.
 */
package hik.business.bbg.pcphone.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import hik.business.bbg.pcphone.PcPhoneSettings;
import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.base.ServiceAddressProvider;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 人脸加载地址
 */
public class FacePictureUrlLoader extends ServiceAddressProvider {


    private FacePictureUrlLoader() {
    }

    public static FacePictureUrlLoader create() {
        return new FacePictureUrlLoader();
    }

    private Single<String> getIsfdServiceUrl() {
        return ServiceAddressManager.getInstance().getServiceUrl("isfd", "isfd");
    }


    /**
     * The annotation silences the lint warning about discarding the Disposable that subscribe
     * returns.
     */
    @SuppressLint("CheckResult")
    public void loadFacePictureUrl(String picUrl, ResultCallback<String> realCallback) {
        // The format puts the path directly after the base, so the base must end in "/". URLs from
        // ServiceAddressManager do end in "/".
        if(PcPhoneSettings.getInstance().getPicBaseUrl()!=null){
            realCallback.onSuccess(String.format("%sapi/personService/v1/showPersonFacePicture?picUrl=%s", PcPhoneSettings.getInstance().getPicBaseUrl(), picUrl));
        }else {
            // Resolution and the map step run on the io scheduler chosen by getServiceUrl.
            // observeOn then moves only the callbacks to the main thread.
            getIsfdServiceUrl()
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            // Storing the base here means later calls take the synchronous branch
                            // above.
                            PcPhoneSettings.getInstance().setPicBaseUrl(s);
                            return s;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String url) throws Exception {
                            // An empty address is reported as ApiException code -1 rather than
                            // producing a URL without a host.
                            if (url != null && !TextUtils.isEmpty(url)) {
                                String realUrl = String.format("%sapi/personService/v1/showPersonFacePicture?picUrl=%s", url, picUrl);
                                realCallback.onSuccess(realUrl);
                            } else {
                                realCallback.onError(new ApiException(-1, "返回url为空"));
                            }
                        }
                    }, new ApiErrorConsumer(){
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Forwards the inherited apiException after the parent consumer has
                            // handled the throwable.
                            super.accept(throwable);
                            realCallback.onError(this.apiException);
                        }
                    });
        }

    }
}
