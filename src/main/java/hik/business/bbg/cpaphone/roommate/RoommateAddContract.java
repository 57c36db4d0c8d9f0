/*
 * MVP contract for adding a resident: the view gets a success callback or a failure code and
 * message, and the presenter adds nothing.
 */
package hik.business.bbg.cpaphone.roommate;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

public interface RoommateAddContract {
    interface IRoommateAddView extends MvpView {
        void onAddSuccess();

        void onAddFailed(int code, String msg);
    }

    interface IRoommateAddPresenter extends MvpPresenter<IRoommateAddView> {

    }
}
