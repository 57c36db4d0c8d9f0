/*
 * Contract between the owner search screen and its presenter: the view receives either a page of
 * owners or an error message, and the presenter interface adds nothing to the base MvpPresenter.
 */
package hik.business.bbg.cpaphone.export.owner;

import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.publicbiz.model.PageResult;

public interface OwnerSearchContract {

    interface OwnerSearchView extends MvpView {

        void showOwners(PageResult<OwnerItem> data);

        void showError(String message);

    }

    interface IOwnerSearchPresenter extends MvpPresenter<OwnerSearchView> {

    }

}
