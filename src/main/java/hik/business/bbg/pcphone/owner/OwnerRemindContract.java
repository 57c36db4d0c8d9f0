/*
 * Declares the view callbacks that OwnerRemindPresenter uses to hand back one page of reminders or
 * an error message.
 */
package hik.business.bbg.pcphone.owner;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.RemindBean;

public interface  OwnerRemindContract {

    interface IOwnerRemindView extends MvpView {
        void showRemindList(PageBean<RemindBean> pageBean);
        void showError(String message);
    }

    /**
     * Declares nothing itself; loadRemindPage exists only on OwnerRemindPresenter.
     */
    public interface IOwnerRemindViewPresenter extends MvpPresenter<IOwnerRemindView> {
    }


}
