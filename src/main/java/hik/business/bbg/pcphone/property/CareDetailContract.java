/*
 * Declares the two roles of the care detail screen: a view that receives the loaded detail or an
 * error message, and a presenter type that adds nothing to MvpPresenter.
 */
package hik.business.bbg.pcphone.property;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.CareDetailBean;

public interface CareDetailContract {

    public interface ICareDetailView extends MvpView {

        void onDetailLoaded(CareDetailBean detail);

        void showError(String msg);

    }

    public interface ICareDetailViewPresenter extends MvpPresenter<ICareDetailView> {
    }

}
