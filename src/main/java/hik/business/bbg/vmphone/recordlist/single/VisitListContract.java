/*
 * Defines the MVP contract between the visit list screen and its presenter: the view callbacks
 * that receive list pages, search pages and their error messages. The presenter interface adds
 * nothing beyond MvpPresenter.
 */
package hik.business.bbg.vmphone.recordlist.single;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.vmphone.bean.AppointItem;

import java.util.List;

public interface VisitListContract {

    interface VisitListView extends MvpView {

        void showVisitRecords(List<AppointItem> itemList, boolean hasMore);

        void showLoadError(String msg);

        void showSearchError(String msg);

        void showSearchResults(List<AppointItem> itemList, boolean hasMore);
    }

    interface IVisitListPresenter extends MvpPresenter<VisitListView> {
    }
}
