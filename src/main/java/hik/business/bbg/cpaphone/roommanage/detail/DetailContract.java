/*
 * Defines the MVP contract for the room detail screen: the view callbacks the presenter uses to
 * deliver roommate lists, unbind, apply and resubmit results and error messages, plus a presenter
 * type bound to that view that adds no methods.
 */
package hik.business.bbg.cpaphone.roommanage.detail;

import hik.business.bbg.cpaphone.bean.RoommateItem;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

import java.util.List;

public interface DetailContract {

    interface IDetailView extends MvpView {
        void showRoommates(List<RoommateItem> roommateItems);

        void showError(String msg);

        void onUnbindSuccess(RoommateItem mUnbindRoomItem);

        void showNotice(String msg);

        void onApplySuccess();

        void showLoadError(String msg);

        void onResubmitSuccess();

        void showSubmitError(String msg);
    }

    interface IDetailPresenter extends MvpPresenter<IDetailView> {

    }

}
