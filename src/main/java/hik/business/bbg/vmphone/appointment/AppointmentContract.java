/*
 * Defines the appointment MVP pair: the view shows a successful response or a message, and the
 * presenter interface adds nothing to MvpPresenter.
 */
package hik.business.bbg.vmphone.appointment;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.vmphone.bean.AppointResponseV2;

public interface AppointmentContract {

    interface AppointmentView extends MvpView {
        void showAppointSuccess(AppointResponseV2 response);

        void showMessage(String message);
    }

    interface IAppointmentPresenter extends MvpPresenter<AppointmentView> {

    }

}
