/*
 * Base presenter that holds the attached view and a map of pending Retrofit calls. Detaching drops
 * the view and cancels those calls. While no view is attached, getView falls back to the view a
 * subclass supplies through setView.
 */
package hik.business.bbg.pephone.mvp;

import android.content.Context;
import android.util.ArrayMap;

import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.Set;

import retrofit2.Call;

/**
 * des:Presenter基类实现类
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    private V mView;
    /**
     * detachView cancels every call stored here, but the entries are not removed afterwards.
     */
    protected ArrayMap<String, Call> callMap = new ArrayMap<String, Call>();

    public BasePresenterImpl() {

    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;

        if (!callMap.isEmpty()) {
            Set<String> keys = callMap.keySet();
            for (String key : keys) {
                Call call = callMap.get(key);
                call.cancel();
            }
        }
    }

    public Context getContext() {
        return HiFrameworkApplication.getInstance();
    }


    public abstract V setView();

    public V getView() {
        if (mView == null) {
            return setView();
        } else {
            return mView;
        }
    }

}
