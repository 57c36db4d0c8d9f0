/*
 * Links the room list screen to its presenter. The view receives either the loaded rooms or a load
 * error, and either the removed rooms or a delete error; the presenter adds nothing to the base.
 */
package hik.business.bbg.cpaphone.roommanage;

import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

import java.util.List;

public interface RoomManageContract {
    interface IRoomManageView extends MvpView {
        void showRooms(List<RoomItem> rooms);

        void showLoadError(String error);

        void showDeleteSuccess(List<RoomItem> deletedRooms);

        void showDeleteError(String error);
    }

    interface IRoomManagePresenter extends MvpPresenter<IRoomManageView> {
    }
}
