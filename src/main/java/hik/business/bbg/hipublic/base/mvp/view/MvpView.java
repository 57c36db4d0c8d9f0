package hik.business.bbg.hipublic.base.mvp.view;

/**
 * MVP 中的 View：页面实现它，presenter 通过 getView() 回调。
 */
public interface MvpView {
    /**
     * @param msg 加载提示语，为空时显示默认文字
     */
    void showLoading(String msg);

    void hideLoading();
}
