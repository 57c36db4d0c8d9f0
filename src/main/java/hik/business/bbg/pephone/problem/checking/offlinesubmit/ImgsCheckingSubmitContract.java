/*
 * Pairs the checking-submit screen with its presenter: upload sends one local image by index and
 * answers with onUploadSuccess or onUploadFail; submit sends the check request and answers with
 * onSubmitSuccess or onSubmitFail.
 */
package hik.business.bbg.pephone.problem.checking.offlinesubmit;

import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class ImgsCheckingSubmitContract {
    interface Presenter extends BasePresenter<View> {
        void upload(int index, String localPath);
        void submit(ReqCheckSubmit csb);
    }

    interface View extends BaseView {
        void onUploadSuccess(int index, String url);
        void onUploadFail(String errorMsg);
        void onSubmitSuccess();
        void onSubmitFail(String errorMsg);
    }
}
