/*
 * Pairs the phone-list view, which receives a list or an error message, with a presenter interface
 * that adds nothing to the base MVP presenter.
 */
package hik.business.bbg.cpaphone.onekeycall;

import hik.business.bbg.cpaphone.bean.PropertyPhone;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

import java.util.List;

public interface OneKeyCallContract {

    interface IOneKeyCallView extends MvpView {
        void showPhones(List<PropertyPhone> phones);
        void showError(String err);
    }
    interface IOneKeyCallPresenter extends MvpPresenter<IOneKeyCallView> {
    }
}
