package hik.bussiness.bbg.tlnphone.base;

/**
 * @ClassName: Presenter
 */

public interface Presenter<V extends MvpView> {


    /**
     * Presenter 创建成功
     */
    void onCreate();

    /**
     * Presenter 销毁
     */
    void onDestroy();

    /**
     * Neither base class calls this, so subclasses attach their own view.
     */
    void attachView(V view);

}
