package hik.bussiness.bbg.tlnphone.base;

/**
 * Fragment with a presenter whose data is loaded once its views are built: initViews, which
 * BaseFragment2 calls after initContent, starts initData.
 */
public abstract class BasePresenterFragment<P extends Presenter> extends BaseFragment2<P> {

    public abstract void initData();

    @Override
    public void initViews() {
        initData();
    }
}
