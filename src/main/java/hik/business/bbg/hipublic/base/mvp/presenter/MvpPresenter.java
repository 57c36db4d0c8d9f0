/*
 * Sets the order a presenter lives by: attachView when the page is created, then detachView when
 * it is destroyed.
 */
package hik.business.bbg.hipublic.base.mvp.presenter;

import hik.business.bbg.hipublic.base.mvp.view.MvpView;

/**
 * MVP 中的 Presenter：页面创建时绑定 view，销毁时解绑。
 */
public interface MvpPresenter<V extends MvpView> {
    /**
     * The base page classes call this once creation is done and pass themselves as V.
     */
    void attachView(V view);

    void detachView();
}
