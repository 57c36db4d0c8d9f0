/*
 * Drives the owner's user-info screen through two separate flows. loadUserInfo fetches the
 * face-capture record and passes it, or an error, to the view. captureFace first resolves a face
 * picture URL through FacePictureLoader, then downloads the portrait through the same
 * FaceCaptureService. Network work runs on IO and results arrive on the main thread via
 * ioMainTransformer, and each outcome is reported to OperationLogger with a success flag.
 */
package hik.business.bbg.cpaphone.facecapture.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.FaceCaptureResponse;
import hik.business.bbg.cpaphone.facecapture.service.FacePictureLoader;
import hik.business.bbg.cpaphone.household.FaceCaptureService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.network.ResponseHandler;
import hik.common.isms.facedetect.data.InfoCallback;

import io.reactivex.disposables.Disposable;

public class UserInfoPresenter extends MvpBasePresenter<UserInfoContract.IUserInfoView> implements UserInfoContract.IUserInfoViewPresenter {
    /**
     * Created once in the constructor and shared by both flows, for getFaceCapture and for
     * fetchFaceUrl.
     */
    private FaceCaptureService userInfoModel;

    public UserInfoPresenter(Context context) {
        super(context);
        userInfoModel = new FaceCaptureService();
    }

    /**
     * Loading is shown before getFaceCapture runs and is hidden on both the value path and the error
     * path. Operation 12 is logged once per answer, and it is logged true only for a non-null
     * result.
     */
    public void loadUserInfo() {
        getView().showLoading(null);

        userInfoModel.getFaceCapture()
            .compose(SchedulerTransformers.ioMainTransformer())
            .subscribe(new ResultObserver<FaceCaptureResponse>() {
                @Override
                public void onValue(Disposable disposable, FaceCaptureResponse result) {
                    getView().hideLoading();

                    // A null value counts as a failure, so the user sees the generic server error
                    // string rather than an empty record.
                    if (result != null) {
                        OperationLogger.logOperation(12, true);

                        getView().showUserInfo(result);
                    } else {
                        OperationLogger.logOperation(12, false);

                        getView().showError(context.getString(R.string.bbg_publicbiz_server_error));
                    }
                }

                @Override
                public void onError(Disposable disposable, ApiException e) {
                    // Here the failure is logged before loading is hidden, and the view receives
                    // the ApiException's own message.
                    OperationLogger.logOperation(12, false);

                    getView().hideLoading();
                    getView().showError(e.getMessage());
                }
            });
    }

    /**
     * The CheckResult lint warning is suppressed because the Disposable returned by the inner
     * subscribe is not stored.
     */
    @SuppressLint("CheckResult")
    public void captureFace(String cellPhone) {
        // Both early returns report through showPortraitNotUploaded and log nothing, so code 13 is
        // logged only after a picture lookup has actually started.
        if (TextUtils.isEmpty(cellPhone)) {
            getView().showPortraitNotUploaded("手机号为空");

            return;
        }

        // The person id is read from CpaPreferences rather than passed in. The callback also
        // captures it and passes it to showPortraitFetchFailed.
        String personId = CpaPreferences.getInstance().getPersonId();
        if (TextUtils.isEmpty(personId)) {
            getView().showPortraitNotUploaded("获取人员信息失败");

            return;
        }

        String token = ServiceCache.getInstance().getCachedToken();
        FacePictureLoader loader = FacePictureLoader.create();
        loader.loadPictureUrl(personId, cellPhone, token, new InfoCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback payload is cast to String and used as the picture URL.
                onPictureUrl((String) data);
            }

            @Override
            public void onError(hik.common.isms.corewrapper.ApiException e) {
                OperationLogger.logOperation(13, false);

                Log.e("TAG", "人脸图片获取失败" + e.getMessage());
                getView().showPortraitNotUploaded("人脸图片获取失败");
            }

            // A resolved URL logs 13 as a success before the portrait download starts, and the
            // download's own outcome is logged separately as 14. The method references bind to
            // this anonymous callback's private helpers, which run on the main thread.
            public void onPictureUrl(String url) {
                OperationLogger.logOperation(13, true);

                Logger2.debug("UserInfoPresenter", "人脸图片获取成功" + url);
                userInfoModel.fetchFaceUrl(url).compose(SchedulerTransformers.ioMainTransformer()).subscribe(this::onPortraitLoaded, this::onPortraitFailed);
            }

            private void onPortraitLoaded(String picture) throws Exception {
                OperationLogger.logOperation(14, true);

                getView().showPortrait(picture);
            }

            private void onPortraitFailed(Throwable e) throws Exception {
                OperationLogger.logOperation(14, false);

                getView().showPortraitFetchFailed(personId);
            }

        });
    }
}
