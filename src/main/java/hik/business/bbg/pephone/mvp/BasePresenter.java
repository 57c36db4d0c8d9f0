/*
 * Contract for a presenter that holds one view between attach and detach.
 */
package hik.business.bbg.pephone.mvp;

/**
 * des:Presenter基类
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
