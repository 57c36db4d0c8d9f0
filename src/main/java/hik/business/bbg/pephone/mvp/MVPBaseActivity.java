/*
 * Activity base that builds its presenter by reflection from its second type argument in onCreate
 * and attaches itself as the view. In onDestroy it detaches the presenter, which also cancels the
 * presenter's pending calls.
 */
package hik.business.bbg.pephone.mvp;

import android.content.Context;
import android.os.Bundle;

import hik.business.bbg.pephone.commonlib.base.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * des: Activity基类
 */

public  abstract class MVPBaseActivity< V extends BaseView,T extends BasePresenterImpl<V>> extends BaseActivity implements BaseView {

    /**
     * 获取泛型T类型的索引下标
     **/
    public static final int PRESENTER_INDEX = 1;

    public T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (T) getInstance(this, PRESENTER_INDEX);
        mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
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

    /**
     * 通过反射获取泛型T的对象实体
     *
     * @param o     Activity
     * @param index 泛型的下标
     */
    public <T> T getInstance(Object o, int index) {
        // Reads the type arguments of the concrete class's direct superclass. It works only for a
        // subclass that names both types, such as FooActivity extends MVPBaseActivity<FooView,
        // FooPresenter>. There the arguments are [FooView, FooPresenter], and index 1 creates
        // FooPresenter through its no-arg constructor.
        Type type = o.getClass().getGenericSuperclass();
        try {
            return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[index]).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
        }
        // Reached when the superclass is not parameterized or the class cannot be instantiated.
        return null;
    }

    @Override
    public Context getContext() {
        return MVPBaseActivity.this;
    }

}
