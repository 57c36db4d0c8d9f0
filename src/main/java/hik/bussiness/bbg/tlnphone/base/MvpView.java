package hik.bussiness.bbg.tlnphone.base;

/**
 * @ClassName: MvpView
 * @Description: mvp模式的View层基类
 */

public interface MvpView {
}
