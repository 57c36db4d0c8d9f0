/*
 * Empty MVP contract pairing the detail view with its presenter; neither side declares any
 * methods.
 */
package hik.business.bbg.vmphone.appointment.passage;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

public interface DetailContract {

    interface DetailPresenter extends MvpPresenter<DetailView> {
    }

    interface DetailView extends MvpView {
    }
}
