/*
 * Shared base for the app's activities. onCreate drops the window title and creates a Handler on
 * the main thread. onDestroy closes the wait dialog and drops any pending Handler work. Subclasses
 * call initHeadView after setting their content view; it binds the common toolbar views and
 * colours the system bars through setTransparentStatusbar. The goTo and goForResult helpers build
 * Intents from classes, optionally with a shared-element transition taken from view tags. The
 * wait-dialog and toast helpers run their work through runOnUiThread, so they can be called from
 * background threads.
 */
package hik.business.bbg.pephone.commonlib.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.gxlog.GLog;

import hik.business.bbg.pephone.R;
import hik.business.bbg.pephone.commonlib.compat.RomCompat;
import hik.business.bbg.pephone.commonlib.utils.KeyboardUtil;
import hik.business.bbg.pephone.commonlib.utils.UIUtils;
import hik.business.bbg.pephone.commonlib.widget.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

  /**
   * Log tag taken from the runtime subclass name, so each subclass logs under its own name.
   */
  protected String TAG = this.getClass().getSimpleName();
  protected Toolbar toolBar;
  protected TextView tvTitle;
  protected TextView tvRight;
  protected ImageView ivRight;
  protected ImageView ivDown;
  protected Handler mHandler;
  protected ImageView ivLeft;
  public Activity mActivity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requesting a window feature has to happen before any content view is set, so subclasses must
    // call super.onCreate before setContentView.
    this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    mActivity = this;
    mHandler = new Handler();
  }

  @Override
  protected void onDestroy() {
    hideWait();
    // Passing null removes every pending callback and message, so runnables posted through
    // mHandler do not run after the activity is gone.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  protected void initHeadView() {
    initHeadView("");
  }

  /**
   * Requires a content view that contains ivLeft, ivDown, ivRight, tvTitle, tvRight and toolBar. A
   * missing tvTitle or ivLeft makes the lookup return null and the calls below throw. The back
   * arrow only finishes this activity, and the toolbar is passed on so the status bar inset can be
   * applied to it.
   */
  protected void initHeadView(String title) {
    ivLeft = $(R.id.ivLeft);
    ivLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    ivDown = $(R.id.ivDown);
    ivRight = $(R.id.ivRight);
    tvTitle = $(R.id.tvTitle);
    tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
    tvRight = $(R.id.tvRight);
    toolBar = $(R.id.toolBar);
    tvTitle.setText(title);
    setTransparentStatusbar(toolBar);
  }

  /**
   * The layout flags let content draw under the status bar. The bar colour is made transparent
   * only on API 21 and later, and the support action bar is hidden if there is one.
   */
  protected void hideStatusBar() {
    getWindow().getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  /**
   * Uses toolBar, so initHeadView must have run first. Below API 21 only the toolbar changes
   * colour.
   */
  protected void setStatusBarColor(@ColorInt int color) {
    toolBar.setBackgroundColor(color);
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setStatusBarColor(color);
    }
  }

  protected void goTo(Intent intent) {
    startActivity(intent);
  }

  protected void goTo(Class<?> clazz) {
    Intent intent = new Intent(this, clazz);
    goTo(intent);
  }

  @SuppressWarnings("unchecked")
  protected void goTo(Class<?> clazz, View... sharedViews) {
    // Views whose tag is null or empty are left out. For example, three views tagged "a", null and
    // "" yield one pair. If none remain, the launch falls back to a plain start without a
    // transition. Each tag must be a String or null for the cast to succeed.
    if (sharedViews == null || sharedViews.length == 0) {
      goTo(clazz);
      return;
    }

    List<Pair<View, String>> participants = new ArrayList<>(sharedViews.length);
    for (View sharedView : sharedViews) {
      String tag = (String) sharedView.getTag();
      if (!TextUtils.isEmpty(tag)) {
        participants.add(Pair.create(sharedView, tag));
      }
    }

    if (participants.isEmpty()) {
      goTo(clazz);
      return;
    }

    Intent intent = new Intent(this, clazz);
    Pair<View, String>[] pairs = new Pair[participants.size()];
    ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, participants.toArray(pairs));
    // 开始 Activity
    ActivityCompat.startActivity(this, intent, compat.toBundle());
  }

  protected void goForResult(Intent intent, int requestCode) {
    this.startActivityForResult(intent, requestCode);
  }

  protected void goForResult(Class<?> clazz, int requestCode) {
    Intent intent = new Intent(this, clazz);
    startActivityForResult(intent, requestCode);
  }

  protected void goAndFinish(Class<?> clazz) {
    goTo(clazz);
    finish();
  }

  /**
   * On API 23 and later this sets the decor view's visibility flags to the light status bar flag
   * alone, which replaces flags set earlier, such as those from hideStatusBar. The Huawei EMUI 3.1
   * case and API 19 and 20 both use a translucent status bar and pad the given view by the status
   * bar height. API 21 and later instead paint both system bars with color.
   */
  public void setTransparentStatusbar(View winBarView, @ColorInt int color) {
    if (Build.VERSION.SDK_INT >= 23) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    GLog.d(TAG, "setTransparentStatusbar: brand = " + Build.BRAND + ",manufacturer = " + Build.MANUFACTURER);

    if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("huawei") && RomCompat.getEMUIVersion() == 3.1f) {//适配华为EMUI 3.1系统
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      if (winBarView != null) {
        //设置toolbar高度
        winBarView.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
      }
    } else {//需要设置这个才能设置状态栏颜色
      if (Build.VERSION.SDK_INT >= 21) {
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //设置statusbar颜色
        win.setStatusBarColor(color);
        //设置navigationBar颜色
        win.setNavigationBarColor(color);
      } else if (Build.VERSION.SDK_INT >= 19) {//5.0以下使用半透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (winBarView != null) {
          //设置toolbar高度
          winBarView.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
        }
      }
    }
  }

  public void setTransparentStatusbar(View winBarView) {
    setTransparentStatusbar(winBarView, Color.WHITE);
  }

  protected boolean stringEmpty(String string) {
    return TextUtils.isEmpty(string);
  }

  /**
   * Looks up the platform dimension by name and returns 0 when the system has no such resource.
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

  protected void showWait() {
    // runOnUiThread runs the lambda at once when already on the UI thread, and otherwise posts it.
    runOnUiThread(() -> UIUtils.showWaitDialog(this));
  }

  protected void showWait(String msg) {
    runOnUiThread(() -> UIUtils.showWaitDialog(this, msg));
  }

  protected void hideWait() {
    runOnUiThread(() -> UIUtils.cancelWaitDialog());
  }

  @SuppressWarnings("unchecked")
  protected <T extends View> T $(@IdRes int resId) {
    return (T) findViewById(resId);
  }

  protected void toastShort(final String message) {
    runOnUiThread(() -> SingleToast.make().setText(message).show());
  }

  protected void toastShort(@StringRes int msgId) {
    runOnUiThread(() -> SingleToast.make().setText(msgId).show());
  }

  protected void toastLong(@StringRes int msgId) {
    runOnUiThread(() -> {
      SingleToast.make().setText(msgId).showLong();
    });
  }

  protected void toastLong(final String message) {
    runOnUiThread(() -> SingleToast.make().setText(message).showLong());
  }

  protected void toastError(final String message) {
    runOnUiThread(() -> SingleToast.make().setError(message).show());
  }

  protected void toastError(@StringRes int msgId) {
    runOnUiThread(() -> SingleToast.make().setError(msgId).show());
  }

  /**
   * When the subclass opts in and a touch starts, the soft keyboard is hidden if KeyboardUtil says
   * the touch calls for it. Every path still passes the event to super, so hiding the keyboard
   * never consumes the touch.
   */
  @SuppressLint("RestrictedApi")
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (autoHideKeyBoard()) {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        View v = getCurrentFocus();
        if (KeyboardUtil.shouldHideInput(v, ev)) {
          if (KeyboardUtil.hideKeyboard(v)) {
            return super.dispatchTouchEvent(ev);
          }
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Subclasses override this to return true to turn on keyboard hiding in dispatchTouchEvent.
   */
  protected boolean autoHideKeyBoard() {
    return false;
  }
}
