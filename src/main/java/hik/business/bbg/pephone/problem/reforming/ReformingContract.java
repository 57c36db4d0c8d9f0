/*
 * Presenter and view interfaces for the reforming list: the presenter requests a page by number,
 * size and status; the view receives that page with a has-more flag, or an error.
 */
package hik.business.bbg.pephone.problem.reforming;

import hik.business.bbg.pephone.bean.Problem;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

import java.util.List;

public class ReformingContract {


    interface Presenter extends BasePresenter<View> {

        void getProblemList(int page,int pageSize,int status);

    }

    interface View extends BaseView {

        void onGetProblemSuccess(List<Problem> problemList,boolean hasMore);

        void onGetProblemFail(String error);


    }

}
