/*
 * Declares the care list screen's roles: a view that receives each loaded page or an error
 * message, and a presenter type that adds nothing to MvpPresenter.
 */
package hik.business.bbg.pcphone.property;

import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.base.mvp.view.MvpView;
import hik.business.bbg.pcphone.bean.CareListBean;
import hik.business.bbg.pcphone.bean.PageBean;

public interface CareListContract {

    public interface ICareListView extends MvpView {

        void onListLoaded(PageBean<CareListBean> pageBean);

        void showError(String msg);

    }

    public interface ICareListViewPresenter extends MvpPresenter<ICareListView> {
    }

}
