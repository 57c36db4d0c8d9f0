package hik.common.isms.basic.base;

/**
 * A view of the MVP pairs: it is handed its presenter.
 */
public interface BaseView2<P> {
    void setPresenter(P presenter);
}
