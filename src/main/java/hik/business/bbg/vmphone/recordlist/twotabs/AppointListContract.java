/*
 * Declares the view and presenter pair for the appointment history list. The presenter hands each
 * loaded page, with a has-more flag, to showItems, or a readable message to showError.
 */
package hik.business.bbg.vmphone.recordlist.twotabs;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.vmphone.bean.AppointItem;

import java.util.List;

/**
 * Description:   约见历史列表mvp
 */
public interface AppointListContract {
    interface AppointListView extends MvpView {
        void showItems(List<AppointItem> items, boolean hasMore);

        void showError(String errorMsg);
    }

    interface IAppointListPresenter extends MvpPresenter<AppointListView> {
    }

}
