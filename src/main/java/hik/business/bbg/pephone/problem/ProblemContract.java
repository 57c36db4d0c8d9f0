/*
 * A contract for the problem screen whose view and presenter add nothing beyond the base MVP
 * interfaces.
 */
package hik.business.bbg.pephone.problem;

import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class  ProblemContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }

}
