/*
 * Declares the view and presenter interfaces for the check-detail screen. Each presenter request
 * has a matching pair of view callbacks: getDetail, checkSubmit and uploadImage report through the
 * detail, submit and upload success and failure methods.
 */
package hik.business.bbg.pephone.problem.checking.detail;

import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.bean.Req.ReqCheckSubmit;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class DetailContract {
    interface View extends BaseView {

        void onGetDetailSuccess(ProblemDetail detail);
        void onGetDetailFail(String errorMsg);

        void onSubmitSuccess();
        void onSubmitFail(String errorMsg);

        void onUploadSuccess(String picUrl, int jumpWhat);
        void onUploadFail(String errorMsg);
    }
    interface Presenter extends BasePresenter<View> {

        void getDetail(String problemUuid, String sourceType);

        void checkSubmit(ReqCheckSubmit req);

        void uploadImage(String filePath, int what);

    }
}
