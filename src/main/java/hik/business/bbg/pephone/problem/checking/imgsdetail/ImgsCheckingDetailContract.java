/*
 * Joins the presenter and view interfaces for this screen. The presenter fetches a problem by uuid
 * and source type and reports back through a success or a failure callback.
 */
package hik.business.bbg.pephone.problem.checking.imgsdetail;

import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class ImgsCheckingDetailContract {
    interface Presenter extends BasePresenter<View> {
        void getDetail(String problemUuid, String sourceType);
    }

    interface View extends BaseView {

        void onGetDetailSuccess(ProblemDetail detail);

        void onGetDetailFail(String msg);
    }
}
