/*
 * Pairs the people-search view with its presenter: the view receives a page of owner results or an
 * error text, and the presenter adds nothing beyond MvpPresenter.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.publicbiz.model.PageResult;

public interface SearchContract {
    interface SearchPeopleView extends MvpView {
        void showOwnerList(PageResult<OwnerItem> pageResult);

        void showError(String msg);
    }

    interface ISearchPeoplePresenter extends MvpPresenter<SearchPeopleView> {
    }
}
