/*
 * Pairs the view and presenter interfaces for the finished-problem list. The presenter's
 * getProblemList requests one page for a date range and status. It answers through the view's
 * success callback, which carries the page and a has-more flag, or through the failure callback
 * with a message.
 */
package hik.business.bbg.pephone.problem.finish;

import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;
import hik.business.bbg.pephone.problem.enums.ProblemStatus;

import java.util.List;

class FinishContract {

    interface View extends BaseView {

        /**
         * 获取问题列表成功
         *
         * @param problems
         */
        void onGetProblemSuccess(List<Problem> problems, boolean hasMore);

        /**
         * 获取问题列表失败
         */
        void onGetProblemFail(String errorMsg);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * 获取问题列表
         */
        void getProblemList(String startTime, String endTime,
                            int pageNum, int pageSize, @ProblemStatus int status);
    }
}
