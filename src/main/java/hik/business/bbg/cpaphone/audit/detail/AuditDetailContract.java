/*
 * Declares the callbacks the audit-detail presenter uses to report a submit: success, or an error
 * message to show. The presenter interface adds nothing to MvpPresenter.
 */
package hik.business.bbg.cpaphone.audit.detail;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

/**
 * 审核详情
 */
public interface AuditDetailContract {

    interface IAuditDetailPresenter extends MvpPresenter<IAuditDetailView> {

    }

    interface IAuditDetailView extends MvpView {
        /**
         * 审核成功
         */
        void onAuditSuccess();

        /**
         * 显示错误信息
         *
         * @param msg 错误信息
         */
        void showError(String msg);
    }

}
