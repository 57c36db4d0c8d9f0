/*
 * Backs the person face-info screen with two separate requests. loadPersonInfo fetches a
 * PersonInfo through PropertyService. captureFace resolves a face picture URL through
 * FacePictureLoader, then downloads the picture through FaceCaptureService. Results arrive on the
 * main thread via ioMainTransformer and go to the matching view callbacks, and the caller supplies
 * the person id for both flows.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import hik.business.bbg.cpaphone.bean.PersonInfo;
import hik.business.bbg.cpaphone.facecapture.service.FacePictureLoader;
import hik.business.bbg.cpaphone.household.FaceCaptureService;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.network.ResponseHandler;
import hik.common.isms.facedetect.data.InfoCallback;

import io.reactivex.disposables.Disposable;

public class PeopleFaceInfoPresenter extends MvpBasePresenter<PeopleFaceInfoContract.IPeopleInfoView> implements PeopleFaceInfoContract.IPeopleInfoViewPresenter {
    private FaceCaptureService faceInfoModel;
    private PropertyService personModel;

    public PeopleFaceInfoPresenter(Context context) {
        super(context);

        faceInfoModel = new FaceCaptureService();
        personModel = new PropertyService();
    }

    public void loadPersonInfo(String personId) {
        getView().showLoading(null);
        // DataObserver hands over an untyped result, so onData casts it to PersonInfo, then
        // loading is hidden and the info is shown. The error path also hides loading and shows the
        // ApiException message through showMessage.
        personModel.getPersonInfo(personId).compose(SchedulerTransformers.ioMainTransformer()).subscribe(new ResultObserver.DataObserver() {
            @Override
            protected void onData(Disposable disposable, Object result) {
                onPersonInfo(disposable, (PersonInfo) result);
            }

            @Override
            public void onError(Disposable disposable, ApiException e) {
                getView().hideLoading();
                getView().showMessage(e.getMessage());
            }

            protected void onPersonInfo(Disposable disposable, PersonInfo result) {
                getView().hideLoading();
                getView().showPersonInfo(result);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void captureFace(String cellPhone, String personId) {
        // Validation failures report through showError and return before the token or loader is
        // used. This flow shows no loading indicator.
        if (TextUtils.isEmpty(cellPhone)) {
            getView().showError("手机号为空");

            return;
        }

        if (TextUtils.isEmpty(personId)) {
            getView().showError("获取人员信息失败");

            return;
        }

        // The cached token is passed, together with the person id and phone, to the picture-URL
        // lookup.
        String token = ServiceCache.getInstance().getCachedToken();
        FacePictureLoader loader = FacePictureLoader.create();
        loader.loadPictureUrl(personId, cellPhone, token, new InfoCallback() {
            @Override
            public void onSuccess(Object data) {
                onPictureUrl((String) data);
            }

            @Override
            public void onError(hik.common.isms.corewrapper.ApiException e) {
                Log.e("TAG", "人脸图片获取失败" + e.getMessage());

                getView().showError("人脸图片获取失败");
            }

            public void onPictureUrl(String url) {
                Logger2.debug("PeopleFaceInfoPresenter", "人脸图片获取成功" + url);
                // This second stage downloads from the resolved URL. Its failures go to
                // showFaceError with text from ResponseHandler.getErrorMessage, while a URL lookup
                // failure shows a fixed string through showError.
                faceInfoModel.fetchFaceUrl(url).compose(SchedulerTransformers.ioMainTransformer()).subscribe(this::onFaceLoaded, this::onFaceLoadFailed);
            }

            private void onFaceLoaded(String picture) throws Exception {
                getView().showFaceImage(picture);
            }

            private void onFaceLoadFailed(Throwable e) throws Exception {
                getView().showFaceError(ResponseHandler.getErrorMessage(e));
            }

        });
    }
}
