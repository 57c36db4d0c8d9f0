/*
 * Declares the view callbacks for the audit list: the presenter delivers either a list of items or
 * an error flagged as a missing room permission. The presenter interface adds nothing to
 * MvpPresenter.
 */
package hik.business.bbg.cpaphone.audit;

import hik.business.bbg.cpaphone.bean.AuditItem;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;

import java.util.List;

/**
 * 住户审核
 */
public interface AuditContract {

    interface IAuditPresenter extends MvpPresenter<IAuditView> {

    }

    /**
     * 住户审核接口
     */
    interface IAuditView extends MvpView {
        /**
         * 展示住户审核信息
         *
         * @param audits 数据
         */
        void showAudits(List<AuditItem> audits);

        /**
         * 显示错误
         *
         * @param notRoom 是否无房屋权限
         * @param msg     错误信息
         */
        void showError(boolean notRoom, String msg);
    }

}
