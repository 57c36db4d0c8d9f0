/*
 * Pairs the problem list screen with its presenter, which fetches one page and calls back with the
 * rows and a more-pages flag, or an error.
 */
package hik.business.bbg.pephone.problem.checking;

import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class CheckingContract {
    interface View extends BaseView {
        void onGetProblemSuccess(List<Problem> problemList, boolean hasMore);
        void onGetProblemFail(String error);
    }

    interface Presenter extends BasePresenter<View> {
        void getProblemList(int page, int pageSize, int type);
    }
}
