/*
 * Pairs the statistics home screen's view and presenter. The presenter's requestRootNode reports
 * back through either obtainRootNodeSuccess or obtainRootNodeError on the view.
 */
package hik.business.bbg.pephone.statistics.statistics;

import hik.business.bbg.pephone.bean.RootNode;
import hik.business.bbg.pephone.mvp.BasePresenter;
import hik.business.bbg.pephone.mvp.BaseView;

public class StatisticsContract {

    interface View extends BaseView {
        void obtainRootNodeSuccess(RootNode rootNode);

        void obtainRootNodeError(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void requestRootNode();
    }

}
