package hik.business.bbg.pcphone.owner;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.FamilyBean;
import hik.business.bbg.pcphone.bean.PageBean;

/**
 * MVP contract for the family list: paged loading and care switch updates.
 */
public interface OwnerFamilyContract {
    interface IOwnerFamilyView extends MvpView {
        /**
         * 显示家属列表
         *
         * @param bean 家属列表
         */
        void showFamilies(PageBean<FamilyBean> bean);

        /**
         * 请求列表返回错误
         *
         * @param err 错误信息
         */
        void showError(String err);

        /**
         * 关注结果处理
         *
         * @param msg 数据
         * @param care 关注状态
         * @param position 位置
         */
        void showCareTypeResult(String msg, int care, int position);

        /**
         * 关注失败
         *
         * @param msg 错误信息
         */
        void showCareTypeError(String msg);
    }


    /**
     * Declares no methods; the activity calls OwnerFamilyPresenter directly.
     */
    interface IOwnerFamilyViewPresenter extends MvpPresenter<IOwnerFamilyView> {
    }
}
