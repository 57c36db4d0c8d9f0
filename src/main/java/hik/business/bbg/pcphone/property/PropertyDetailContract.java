/*
 * Defines the detail screen's callbacks: the loaded detail, a load error, and the success or
 * failure message of a verification-feedback submit.
 */
package hik.business.bbg.pcphone.property;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.PropertyRemindDetailBean;

/**
 * 异常详情
 */

public interface PropertyDetailContract {

    interface IPropertyDetailView extends MvpView {

        /**
         * 获取详情
         */
        void showDetail(PropertyRemindDetailBean detail);

        /**
         * 错误
         */
        void showError(String message);

        /**
         * 提交核实反馈成功
         */
        void showCheckSuccess(String msg);

        /**
         * 提交核实反馈失败
         */
        void showCheckError(String msg);
    }

    interface IPropertyDetailViewPresenter extends MvpPresenter<IPropertyDetailView> {
    }
}
