/*
 * Base fragment that inflates its layout once and caches it, logs each lifecycle callback under
 * the subclass name, and offers navigation, toast, wait-dialog and status-bar helpers. Subclasses
 * supply getLayoutRes and initView, and onCreateView calls both. The instance is retained, and
 * onAttach drops the cached view when the host activity changes, so the next onCreateView inflates
 * against the new activity. Fragments add and look themselves up in a FragmentManager under their
 * class name, so one instance per class is kept per manager. Most helpers go through mActivity or
 * getActivity, so they need the fragment to be attached.
 */
package hik.business.bbg.pephone.commonlib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gxlog.GLog;

import hik.business.bbg.pephone.commonlib.compat.RomCompat;
import hik.business.bbg.pephone.commonlib.utils.UIUtils;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

  /**
   * Created on the thread that constructs the fragment and bound to that thread's looper. The
   * toast helpers post through it when called off the main thread.
   */
  protected Handler baseFragmentHandler = new Handler();
  protected String TAG;
  protected Activity mActivity;
  private View contentView;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    TAG = this.getClass().getSimpleName();
    // After a configuration change the retained fragment is attached to a new activity. Clearing
    // contentView here forces a fresh inflate, so no view tied to the old activity is reused. On
    // the first attach mActivity is still null and nothing is cleared.
    if (mActivity != null && mActivity != getActivity()) {
      contentView = null;
    }
    this.mActivity = getActivity();
    GLog.d(TAG, " onAttach() called with: mContext = [" + context + "]");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance survives configuration changes, so fields other than contentView carry over to
    // the new activity.
    setRetainInstance(true);
    GLog.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    GLog.d(TAG, "onCreateView() called with: savedInstanceState = [" + savedInstanceState + "]");
    // The view is inflated and initView runs only once per host activity. Later calls return the
    // same cached view.
    if (contentView == null) {
      contentView = inflater.inflate(getLayoutRes(), container, false);
      initView(contentView);
    }
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    GLog.d(TAG, "onViewCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
  }

  @Override
  public void onDestroyView() {
    // Removes pending posts from the toast helpers so they do not run against a destroyed view.
    // onDestroy repeats the same clear.
    baseFragmentHandler.removeCallbacksAndMessages(null);
    super.onDestroyView();
    GLog.d(TAG, "onDestroyView() called");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    GLog.d(TAG, "onActivityCreated() called with: savedInstanceState = [" + savedInstanceState + "]");
  }

  @CallSuper
  @Override
  public void onStart() {
    super.onStart();
    GLog.d(TAG, "onStart() called");
  }

  @CallSuper
  @Override
  public void onResume() {
    super.onResume();
    GLog.d(TAG, "onResume() called");
  }

  @CallSuper
  @Override
  public void onPause() {
    super.onPause();
    GLog.d(TAG, "onPause() called");
  }

  @CallSuper
  @Override
  public void onStop() {
    super.onStop();
    GLog.d(TAG, "onStop() called");
  }

  @Override
  public void onDestroy() {
    baseFragmentHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    GLog.d(TAG, "onDestroy() called");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    GLog.d(TAG, "onDetach() called");
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    GLog.d(TAG, "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    GLog.d(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
  }

  /**
   * Layout resource id that onCreateView inflates.
   */
  protected abstract int getLayoutRes();

  /**
   * Called once per inflation, with the newly inflated root, to find and set up child views.
   */
  protected abstract void initView(View contentView);

  protected void goTo(Intent intent) {
    this.startActivity(intent);
  }

  protected void goTo(Class<?> clazz) {
    Intent intent = new Intent(mActivity, clazz);
    goTo(intent);
  }

  /**
   * Unlike the activity version, one view with a null tag cancels the whole transition, and the
   * launch falls back to a plain start. Empty tags are kept as transition names.
   */
  @SuppressWarnings("unchecked")
  protected void goTo(Class<?> clazz, View... sharedViews) {
    if (sharedViews == null || sharedViews.length == 0) {
      goTo(clazz);
      return;
    }

    List<Pair<View, String>> participants = new ArrayList<>(sharedViews.length);
    for (View sharedView : sharedViews) {
      String tag = (String) sharedView.getTag();
      if (tag == null) {
        goTo(clazz);
        return;
      }
      participants.add(Pair.create(sharedView, tag));
    }

    Intent intent = new Intent(mActivity, clazz);
    Pair<View, String>[] array = new Pair[participants.size()];
    ActivityOptionsCompat compat = ActivityOptionsCompat
        .makeSceneTransitionAnimation(mActivity, participants.toArray(array));
    // 开始 Activity
    ActivityCompat.startActivity(mActivity, intent, compat.toBundle());
  }

  protected void goForResult(Intent intent, int requestCode) {
    this.startActivityForResult(intent, requestCode);
  }

  protected void goForResult(Class<?> clazz, int requestCode) {
    Intent intent = new Intent(mActivity, clazz);
    startActivityForResult(intent, requestCode);
  }

  /**
   * Starts the target and then finishes the host activity, not only this fragment.
   */
  protected void goAndFinish(Class<?> clazz) {
    goTo(clazz);
    mActivity.finish();
  }

  /**
   * Uses the class name as the tag, so a second add of the same class to the same manager does
   * nothing. For example, calling add twice leaves one fragment in the container.
   */
  public void add(int containerId, FragmentManager manager) {
    if (manager.findFragmentByTag(getClass().getName()) == null) {
      manager.beginTransaction().add(containerId, this, getClass().getName()).commit();
    }
  }

  public void add(FragmentManager manager) {
    add(android.R.id.content, manager);
  }

  /**
   * If a fragment of this class is already present, that existing instance is hidden, which may
   * not be this object. Otherwise this one is added and hidden in the same transaction.
   */
  public void addAndHide(int containerId, FragmentManager manager) {
    Fragment existing = manager.findFragmentByTag(getClass().getName());
    if (existing == null) {
      manager.beginTransaction().add(containerId, this, getClass().getName()).hide(this).commit();
    } else {
      manager.beginTransaction().hide(existing).commit();
    }
  }

  public void addAndHide(FragmentManager manager) {
    addAndHide(android.R.id.content, manager);
  }

  /**
   * commit schedules the transaction, so the change takes effect later on the main thread, not on
   * return.
   */
  public void show(FragmentManager manager) {
    manager.beginTransaction().show(this).commit();
  }

  public void hide(FragmentManager manager) {
    manager.beginTransaction().hide(this).commit();
  }

  /**
   * When called off the main thread, the toast is posted through baseFragmentHandler instead of
   * being shown directly.
   */
  public void toastShort(String message) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      baseFragmentHandler.post(() -> SingleToast.make().setText(message).show());
    } else {
      SingleToast.make().setText(message).show();
    }
  }

  /** Same as toastShort(String). */
  public void showToast(String message) {
    toastShort(message);
  }

  public void toastShort(@StringRes int msgId) {
    toastShort(getString(msgId));
  }

  public void toastError(String message) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      SingleToast.make().setError(message).show();
    } else {
      baseFragmentHandler.post(() -> SingleToast.make().setError(message).show());
    }
  }

  protected void toastError(@StringRes int msgId) {
    toastError(getString(msgId));
  }

  /**
   * Resolves against mActivity, so it needs the fragment to have been attached at least once.
   */
  public int getColor(@ColorRes int colorId) {
    return ContextCompat.getColor(mActivity, colorId);
  }

  protected Drawable getDrawable(@DrawableRes int resId) {
    return ContextCompat.getDrawable(mActivity, resId);
  }

  protected void showWait() {
    mActivity.runOnUiThread(() -> UIUtils.showWaitDialog(mActivity));
  }

  protected void showWait(String msg) {
    mActivity.runOnUiThread(() -> UIUtils.showWaitDialog(mActivity, msg));
  }

  protected void hideWait() {
    mActivity.runOnUiThread(UIUtils::cancelWaitDialog);
  }

  /**
   * Same logic as the activity version, applied to the host activity's window through getActivity.
   * On API 23 and later it replaces the decor view's visibility flags with the light status bar
   * flag alone. The padding path applies only on Huawei EMUI 3.1 and on API 19 and 20.
   */
  protected void setTransparentStatusbar(View winBarView, @ColorInt int color) {
    if (Build.VERSION.SDK_INT >= 23) {
      getActivity().getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    GLog.d(TAG, "setTransparentStatusbar: brand = " + Build.BRAND + ",manufacturer = " + Build.MANUFACTURER);

    if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("huawei") && RomCompat.getEMUIVersion() == 3.1f) {//适配华为EMUI 3.1系统
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      if (winBarView != null) {
        //设置toolbar高度
        winBarView.setPadding(0, getStatusBarHeight(getActivity().getBaseContext()), 0, 0);
      }
    } else {//需要设置这个才能设置状态栏颜色
      if (Build.VERSION.SDK_INT >= 21) {
        Window win = getActivity().getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //设置statusbar颜色
        win.setStatusBarColor(color);
        //设置navigationBar颜色
        win.setNavigationBarColor(color);
      } else if (Build.VERSION.SDK_INT >= 19) {//5.0以下使用半透明状态栏
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (winBarView != null) {
          //设置toolbar高度
          winBarView.setPadding(0, getStatusBarHeight(getActivity().getBaseContext()), 0, 0);
        }
      }
    }
  }

  /**
   * Returns 0 when the platform has no status_bar_height dimension.
   */
  protected int getStatusBarHeight(Context context) {
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
        "android");
    int height = 0;
    if (resourceId > 0) {
      height = context.getResources().getDimensionPixelSize(resourceId);
    }
    return height;
  }

  public int getFragmentTitle() {
    return 0;
  }
}
