/*
 * Defines the MVP contract for visitor registration: the view receives either a successful
 * appointment response or a message to show.
 */
package hik.business.bbg.vmphone.register;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.vmphone.bean.AppointResponseV2;

public interface RegisterContract {

    interface RegisterView extends MvpView {

        void onAppointSuccess(AppointResponseV2 response);

        void onShowMessage(String msg);
    }

    interface IRegisterPresenter extends MvpPresenter<RegisterView> {
    }
}
