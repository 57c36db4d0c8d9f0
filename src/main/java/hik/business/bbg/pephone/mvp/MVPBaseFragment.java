/*
 * The concrete fragment must directly extend this class with both type arguments given, e.g. class
 * X extends MVPBaseFragment<XView, XPresenter>, and the presenter needs a no-argument constructor.
 * getInstance calls that constructor through reflection.
 */
package hik.business.bbg.pephone.mvp;

import android.content.Context;
import android.os.Bundle;

import hik.business.bbg.pephone.commonlib.base.BaseFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * des: Fragment基类, the fragment twin of MVPBaseActivity: the presenter is made from type argument 1
 * of the direct generic superclass in onCreate, and detached in onDestroy.
 */
public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseFragment implements BaseView {

    public static final int PRESENTER_INDEX = 1;

    public T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 1 selects T, the presenter type; index 0 would be the view type V.
        mPresenter = (T) getInstance(this, PRESENTER_INDEX);
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showWait(String text) {
        super.showWait(text);
    }

    @Override
    public void hideWait() {
        super.hideWait();
    }

    @SuppressWarnings("unchecked")
    public <P> P getInstance(Object o, int index) {
        Type type = o.getClass().getGenericSuperclass();
        try {
            // Reflection failures are printed and give null. A subclass without type arguments
            // makes the ParameterizedType cast throw ClassCastException, which is also caught
            // here.
            return ((Class<P>) ((ParameterizedType) type).getActualTypeArguments()[index]).newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Context getContext() {
        // Prefers mActivity when it is set; otherwise falls back to the framework's context.
        return mActivity != null ? mActivity : super.getContext();
    }
}
