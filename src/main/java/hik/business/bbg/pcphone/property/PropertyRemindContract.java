/*
 * Defines the reminder list screen's callbacks: one page of reminder records or an error message,
 * delivered by the matching presenter.
 */
package hik.business.bbg.pcphone.property;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.PageBean;
import hik.business.bbg.pcphone.bean.PropertyRemindListBean;

/**
 * 人员提醒 Contract
 */

public interface PropertyRemindContract {

    interface IPropertyRemindView extends MvpView {

        /**
         * 人员提醒列表
         */
        void showRemindList(PageBean<PropertyRemindListBean> lists);

        /**
         * 错误信息
         */
        void showError(String info);

    }

    interface IPropertyRemindViewPresenter extends MvpPresenter<IPropertyRemindView> {
    }
}
