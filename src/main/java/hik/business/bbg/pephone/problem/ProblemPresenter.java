/*
 * A presenter for the problem screen that adds no actions and supplies the empty
 * DefaultProblemContractView as its default view.
 */
package hik.business.bbg.pephone.problem;

import hik.business.bbg.pephone.mvp.BasePresenterImpl;

public class ProblemPresenter extends BasePresenterImpl<ProblemContract.View> implements ProblemContract.Presenter {
    @Override
    public ProblemContract.View setView() {
        return new DefaultProblemContractView();
    }
}
