/*
 * View and presenter pair for a person's room list. The view receives one PageResult of RoomInfo
 * or a message, and the presenter adds nothing to MvpPresenter.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import hik.business.bbg.cpaphone.bean.RoomInfo;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.publicbiz.model.PageResult;

public interface PeopleRoomInfoContract {
    interface IPeopleRoomView extends MvpView {
        void showRoomInfo(PageResult<RoomInfo> result);

        void showMessage(String msg);
    }

    interface IPeopleRoomViewPresenter extends MvpPresenter<IPeopleRoomView> {
    }
}
