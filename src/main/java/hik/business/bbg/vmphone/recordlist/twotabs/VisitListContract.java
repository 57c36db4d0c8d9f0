/*
 * Declares the view and presenter pair for the visit record list. The presenter delivers each page
 * with a has-more flag to showItems, or an error message to showError.
 */
package hik.business.bbg.vmphone.recordlist.twotabs;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.vmphone.bean.AppointItem;

import java.util.List;

/**
 * Description:   来访记录mvp
 */
public interface VisitListContract {
    interface VisitListView extends MvpView {
        void showItems(List<AppointItem> items, boolean hasMore);

        void showError(String errorMsg);
    }

    interface IRecordListPresenter extends MvpPresenter<VisitListView> {
    }

}
