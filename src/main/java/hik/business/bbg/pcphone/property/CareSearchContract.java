/*
 * Defines the callbacks the care-list search screen receives: a page of results, or an error
 * message, each delivered by its presenter.
 */
package hik.business.bbg.pcphone.property;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.bean.PageBean;

/**
 * 关注列表搜索
 */

public interface CareSearchContract {


    interface ISearchView extends MvpView {

        /**
         * 关注列表
         */
        void showCareList(PageBean<CareListBean> data);

        /**
         * 错误信息
         */
        void showError(String message);

    }

    interface ISearchPresenter extends MvpPresenter<ISearchView> {
    }
}
