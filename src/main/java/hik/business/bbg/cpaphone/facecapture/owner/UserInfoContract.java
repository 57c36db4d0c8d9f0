package hik.business.bbg.cpaphone.facecapture.owner;

import hik.business.bbg.cpaphone.bean.FaceCaptureResponse;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

/**
 * Contract between the user info screen and its presenter.
 */
public interface UserInfoContract {

    /**
     * Implemented by UserInfoActivity. showPortraitNotUploaded gets the reason as text and
     * showPortraitFetchFailed gets the person ID; the activity shows neither.
     */
    interface IUserInfoView extends MvpView {

        /**
         * 展示用户个人信息
         *
         * @param response response
         */
        void showUserInfo(FaceCaptureResponse response);

        /**
         * 展示错误内容
         *
         * @param error error
         */
        void showError(String error);

        /**
         * 展示用户头像
         *
         * @param url url
         */
        void showPortrait(String url);

        /**
         * 人脸未上传
         *
         * @param reason reason
         */
        void showPortraitNotUploaded(String reason);

        // 获取头像地址失败
        void showPortraitFetchFailed(String personId);
    }

    /**
     * Declares nothing beyond MvpPresenter.
     */
    interface IUserInfoViewPresenter extends MvpPresenter<IUserInfoView> {
    }
}
