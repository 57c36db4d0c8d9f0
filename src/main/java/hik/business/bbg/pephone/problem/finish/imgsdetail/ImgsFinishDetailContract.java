/*
 * MVP contract for the paged finished-problem detail screen. The View receives the fetched
 * ProblemDetail or an error message; the Presenter fetches it by problem UUID and source type.
 */
package hik.business.bbg.pephone.problem.finish.imgsdetail;

import hik.business.bbg.pephone.bean.ProblemDetail;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class ImgsFinishDetailContract {

    interface View extends BaseView {

        /* 获取问题详情成功 */
        void onGetDetailSuccess(ProblemDetail problemDetail);

        /* 获取问题详情失败 */
        void onGetDetailFail(String message);

    }

    interface Presenter extends BasePresenter<View> {

        /* 获取问题详情 */
        void getDetail(String problemUuid,String sourceType);
    }
}
