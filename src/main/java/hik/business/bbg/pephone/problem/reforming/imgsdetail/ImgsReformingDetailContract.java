/*
 * Declares the view callbacks for a loaded or failed problem detail, plus a presenter that fetches
 * the detail by problem uuid and source type.
 */
package hik.business.bbg.pephone.problem.reforming.imgsdetail;

import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class ImgsReformingDetailContract {
    interface View extends BaseView {
        void onGetDetailSuccess(ProblemDetail detail);

        void onGetDetailFail(String errorMsg);

    }

    interface Presenter extends BasePresenter<View> {
        void getDetail(String problemUuid, String sourceType);

    }
}
