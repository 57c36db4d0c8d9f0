/*
 * Pairs the add-room screen with its presenter: the view only needs to be told about success or
 * shown an error message.
 */
package hik.business.bbg.cpaphone.roommanage.addhouse;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

/**
 * Description: 添加房屋 契约类
 */
public interface RoomAddContract {
    interface IRoomAddPresenter extends MvpPresenter<IRoomAddView> {
    }

    interface IRoomAddView extends MvpView {
        /**
         * 新增成功
         */
        void onAddSuccess();

        /**
         * 发生错误
         */
        void showError(String msg);
    }
}
