/*
 * Declares the contract between the problem list screens and their presenter. The presenter
 * fetches a page of problems or the per-status counts, or opens a problem's detail, and reports
 * results back only through the View callbacks, each of which has a success form and a failure
 * form.
 */
package hik.business.bbg.pephone.problem.problemlist;

import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.bean.ProblemNumbers;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class ProblemListContract {
    interface View extends BaseView {
        void onGetProblemList(List<Problem> data, boolean hasMore);
        void onGetProblemListFail(String msg);
        void onGetProblemNumbers(ProblemNumbers nums);
        void onGetProblemNumbersFail(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void getProblemList(int pageNo, int pageSize, int status, String patrolType, String searchKey);
        void getProblemNumbers(String patrolType, String searchKey);
        void gotoDetail(int status, Problem problem);
    }
}
