/*
 * Pairs the detail screen's view callbacks with a presenter interface. A detail load ends in
 * showDetail or showError, and a handling submit ends in showCheckSuccess or showCheckError.
 */
package hik.business.bbg.pcphone.owner;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.RemindDetailInfo;

public interface OwnerDetailContract {
    interface IOwnerDetailView extends MvpView {
        /**
         * 显示告警详情
         *
         * @param info 详情信息
         */
        void showDetail(RemindDetailInfo info);

        /**
         * 显示获取详情信息错误
         *
         * @param msg 错误信息
         */
        void showError(String msg);

        /**
         * 显示处理确认信息
         *
         * @param msg 处理结果
         */
        void showCheckSuccess(String msg);

        /**
         * 显示处理确认错误信息
         *
         * @param msg 错误信息
         */
        void showCheckError(String msg);
    }


    /**
     * Declares nothing beyond what MvpPresenter declares.
     */
    interface IOwnerDetailViewPresenter extends MvpPresenter<IOwnerDetailView> {
    }
}
