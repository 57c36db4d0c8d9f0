/*
 * Declares the room list screen's view callbacks: showRooms with the loaded rooms, or showError
 * with a message. The presenter interface adds nothing beyond MvpPresenter.
 */
package hik.business.bbg.cpaphone.roommate.room;

import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

import java.util.List;

public interface RoomContract
{
    interface IRoomView extends MvpView
    {
        void showRooms(List<RoomItem> rooms);

        void showError(String msg);
    }

    interface IRoomPresenter extends MvpPresenter<IRoomView>
    {
    }
}
