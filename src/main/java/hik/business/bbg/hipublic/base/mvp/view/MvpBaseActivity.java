/*
 * Builds the page's presenter in onCreate by reflection, from the second type argument of the
 * class declaration, and attaches the activity to it as its view; onDestroy detaches it before the
 * activity goes away. The MvpView loading calls are passed on to BaseActivity's wait indicator.
 * MvpHelper is package-private so the fragment base class in this package uses it too.
 */
package hik.business.bbg.hipublic.base.mvp.view;

import android.content.Context;
import android.os.Bundle;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpPresenter;
import hik.business.bbg.hipublic.utils.GenericUtils;

/**
 * MVP 页面基类：按第二个泛型参数以 (Context) 构造 presenter，并把自己绑定为 view。
 */
public abstract class MvpBaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity
        implements MvpView {
    /**
     * presenter and mPresenter are the same object; subclasses use either name.
     */
    protected P presenter;
    /**
     * Both fields are assigned in one statement in onCreate, so they cannot drift apart.
     */
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the presenter is created only once the base activity has
        // set itself up.
        presenter = mPresenter = MvpHelper.createPresenter(getClass(), this);
        // The unchecked cast relies on the subclass implementing the view interface it named as V.
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        // presenter stays null when createPresenter threw, so onDestroy must not assume it exists.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {
        // Both loading calls go to BaseActivity's showWait and hideWait, so presenters show
        // progress without knowing the page class.
        showWait(msg);
    }

    @Override
    public void hideLoading() {
        hideWait();
    }

    static final class MvpHelper {
        private MvpHelper() {
        }

        /**
         * P is the second type argument of the first parameterized superclass, built through its
         * public (Context) constructor.
         */
        @SuppressWarnings("unchecked")
        static <P> P createPresenter(Class<?> cls, Context context) {
            // The fragment base class calls this as well, so the same type-argument rule applies
            // to both.
            Class<P> presenterClass = GenericUtils.getTypeArgument(cls, 1);
            try {
                // getConstructor finds only a public constructor taking exactly one Context; any
                // reflective failure is wrapped in an IllegalStateException naming the presenter
                // class.
                return presenterClass.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalStateException("无法创建Presenter: " + presenterClass, e);
            }
        }
    }
}
