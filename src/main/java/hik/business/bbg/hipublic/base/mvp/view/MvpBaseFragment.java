package hik.business.bbg.hipublic.base.mvp.view;

import android.content.Context;

import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;

/**
 * MVP fragment 基类：attach 时构造 presenter 并绑定为 view；首次对用户可见时调用 lazyLoad。
 */
public abstract class MvpBaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment
        implements MvpView {
    /**
     * presenter and mPresenter are the same object; subclasses use either name.
     */
    protected P presenter;
    protected P mPresenter;
    private boolean lazyLoaded;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        // BaseFragment retains the instance, so a second attach keeps the presenter it has.
        if (presenter == null) {
            presenter = mPresenter = MvpBaseActivity.MvpHelper.createPresenter(getClass(), context.getApplicationContext());
        }
        presenter.attachView((V) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        if (!lazyLoaded && getUserVisibleHint() && getView() != null) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /**
     * 第一次对用户可见时调用一次，用于加载首屏数据
     */
    protected void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is inflated again, so its first screen must be loaded again too.
        lazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {
        showWait(msg);
    }

    @Override
    public void hideLoading() {
        hideWait();
    }
}
