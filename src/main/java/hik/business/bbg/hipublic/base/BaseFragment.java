/*
 * Base fragment that inflates a layout supplied by the subclass, logs each lifecycle callback
 * through Logger2 under the subclass's class name, and can add, show or hide itself in a
 * FragmentManager tagged by its class name. onAttach sets TAG and mActivity, so the logging in
 * later callbacks and the toast, loading and resource helpers all depend on the fragment having
 * been attached first. Pending posts on the handler are cleared whenever the view is destroyed.
 */
package hik.business.bbg.hipublic.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hik.business.bbg.hipublic.log.Logger2;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;

/**
 * <pre>
 *     <p>fragment基类</p>
 * </pre>
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onAttach runs; showToast, showWait, getColor and getDrawable all resolve through
     * it.
     */
    protected Activity mActivity;
    //标识fragment的view是否为null
    private View contentView;
    /**
     * Null until onAttach sets it, so log calls made before attachment carry a null tag.
     */
    protected String TAG;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    protected Handler baseFragmentHandler = new Handler();

    /**
     * 布局文件 返回给子类实现
     */
    protected abstract int getLayoutRes();

    protected abstract void initView(View view);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Uses the runtime subclass's simple name, so a subclass named HomeFragment logs under
        // "Logger=>>HomeFragment".
        TAG = this.getClass().getSimpleName();
        mActivity = getActivity();
        Logger2.debug(TAG, " onAttach() called with: mContext = [" + context + "]");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so the handler is
        // kept. onAttach refreshes mActivity with the new activity.
        setRetainInstance(true);

        Logger2.debug(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
    }



    /**
     * The layout is inflated and initView called once per view lifecycle. The view is released
     * in onDestroyView and inflated again on the next call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug(TAG, "onCreateView() called with: savedInstanceState = [" + savedInstanceState + "]");
        //当前contentView == null
        if (contentView == null) {
            //创建layout
            contentView = inflater.inflate(getLayoutRes(), container, false);
            //初始化layout
            initView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger2.debug(TAG, "onViewCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
    }


    @Override
    public void onDestroyView() {
        // Posts are cleared when the view goes away, and contentView is released with it.
        baseFragmentHandler.removeCallbacksAndMessages(null);
        contentView = null;
        super.onDestroyView();
        Logger2.debug(TAG, "onDestroyView() called");
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger2.debug(TAG, "onActivityCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
    }

    @Override
    public void onStart() {

        super.onStart();

        Logger2.debug(TAG, "onStart() called");
    }

    @Override
    public void onResume() {

        super.onResume();

        Logger2.debug(TAG, "onResume() called");
    }

    @Override
    public void onPause() {

        super.onPause();

        Logger2.debug(TAG, "onPause() called");
    }

    @Override
    public void onStop() {

        super.onStop();

        Logger2.debug(TAG, "onStop() called");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Logger2.debug(TAG, "onDestroy() called");
    }

    @Override
    public void onDetach() {

        super.onDetach();

        Logger2.debug(TAG, "onDetach() called");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        Logger2.debug(TAG, "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        Logger2.debug(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
    }

    /**
     * 新加fragment，已添加时不做处理
     *
     * @param containerViewId
     * @param fm
     */
    public void add(int containerViewId, FragmentManager fm) {
        // The tag is the fully qualified class name, so a manager holds at most one fragment of
        // each class added this way; a second call for the same class does nothing even when it
        // comes from a different instance.
        if (fm.findFragmentByTag(getClass().getName()) == null) {
            fm.beginTransaction().add(containerViewId, this, getClass().getName()).commit();
        }
    }

    /**
     * 新加fragment
     *
     * @param containerViewId
     * @param fm
     */
    public void addAndHide(int containerViewId, FragmentManager fm) {
        if (fm.findFragmentByTag(getClass().getName()) == null) {
            // When a fragment of this class is already present, the instance found in the manager
            // is hidden, which need not be this object.
            fm.beginTransaction().add(containerViewId, this, getClass().getName()).hide(this).commit();
        } else {
            fm.beginTransaction().hide(fm.findFragmentByTag(getClass().getName())).commit();
        }
    }

    /**
     * 显示当前fragment
     *
     * @param fm
     */
    public void show(FragmentManager fm) {
        // commit only schedules the transaction; it runs later on the main thread, not before this
        // method returns.
        fm.beginTransaction().show(this).commit();
    }

    /**
     * 隐藏当前fragment
     *
     * @param fm
     */
    public void hide(FragmentManager fm) {
        fm.beginTransaction().hide(this).commit();
    }



    /**
     * 显示toast信息
     * @param msg
     */
    public void showToast(String msg) {
        // Needs the fragment attached, since mActivity is the context the toast is built with.
        ToastBuilder.of(mActivity).text(msg).show();
    }

    public void showToast(int resId) {
        // The string is resolved through the fragment's resources, so this also requires the
        // fragment to be attached.
        showToast(getString(resId));
    }

    /**
     * 等待加载显示
     *
     * @param msg 加载提示语
     */
    protected void showWait(String msg) {
        LoadingManager.getInstance().show(mActivity, TextUtils.isEmpty(msg) ? "加载中..." : msg);
    }

    /**
     * 隐藏等待加载对话框
     */
    protected void hideWait() {
        LoadingManager.getInstance().dismiss();
    }

    /**
     * Resolves against mActivity, so calls before onAttach have no context to use.
     */
    public int getColor(int resId) {
        return ContextCompat.getColor(mActivity, resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(mActivity, resId);
    }


    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int getFragmentTitle() {
        return 0;
    }


}
