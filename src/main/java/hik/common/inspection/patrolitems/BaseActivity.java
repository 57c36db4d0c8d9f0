/*
 * Base activity that subclasses extend to get a shared title bar, status-bar styling, navigation
 * shortcuts and optional keyboard dismissal on touch. onCreate sets up the activity reference and
 * a Handler, and onDestroy clears that Handler's queue. After a subclass sets its layout,
 * initHeadView binds the toolbar views and styles the status bar through setTransparentStatusbar.
 * The goTo, goForResult and goAndFinish helpers wrap the platform activity-start calls.
 */
package hik.common.inspection.patrolitems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Evaluated per instance, so it holds the runtime subclass's simple name rather than this base
     * class's name.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Activity mActivity;
    protected Handler mHandler;
    protected Toolbar toolBar;
    protected TextView tvTitle;
    protected TextView tvRight;
    protected ImageView ivLeft, ivRight, ivDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so subclasses should call
        // super.onCreate before their own setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = this;
        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        // Drops every runnable and message still queued on mHandler so none runs against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化标题栏 <br>
     */
    protected void initHeadView() {
        initHeadView("");
    }

    /**
     * 初始化标题栏 <br>
     *
     * @param title 标题
     */
    protected void initHeadView(String title) {
        // Needs a layout with these ids already set; otherwise the lookup returns null and the
        // listener call throws NullPointerException.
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
        tvRight = $(R.id.tvRight);
        toolBar = $(R.id.toolBar);
        tvTitle.setText(title);
        // Passing the toolbar lets the older-platform branches pad it below the status bar.
        setTransparentStatusbar(toolBar);
    }

    /**
     * 隐藏状态栏 <br>
     */
    protected void hideStatusBar() {
        // Replaces all current system UI visibility flags with layout-behind-status-bar flags.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 设置顶部状态栏颜色 <br>
     */
    protected void setStatusBarColor(@ColorInt int color) {
        // toolBar is only assigned in initHeadView, so call that first or this throws
        // NullPointerException.
        toolBar.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 页面跳转 <br>
     */
    protected void goTo(Intent intent) {
        startActivity(intent);
    }

    /**
     * 页面跳转 <br>
     */
    protected void goTo(Class<?> clazz) {
        goTo(new Intent(this, clazz));
    }

    /**
     * 页面跳转 <br>
     */
    protected void goTo(Class<?> clazz, View... sharedViews) {
        if (sharedViews == null || sharedViews.length == 0) {
            goTo(clazz);
        } else {
            List<Pair<View, String>> pairList = new ArrayList<>(sharedViews.length);
            for (View view : sharedViews) {
                // Each view's tag must be a String, or null, or the cast throws
                // ClassCastException; views with a null or empty tag are skipped. For example, one
                // view tagged "photo" and one untagged give a single pair.
                String transitionName = (String) view.getTag();
                if (!TextUtils.isEmpty(transitionName)) {
                    pairList.add(Pair.create(view, transitionName));
                }
            }

            // If no view carried a usable name, the activity starts without a shared-element
            // animation.
            if (pairList.isEmpty()) {
                goTo(clazz);
            } else {
                ActivityCompat.startActivity(this, new Intent(this, clazz),
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                pairList.toArray(new Pair[pairList.size()])).toBundle());
            }
        }
    }

    /**
     * 回调页面跳转<br>
     */
    protected void goForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * 回调页面跳转<br>
     */
    protected void goForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    /**
     * 跳转完成页面关闭 <br>
     */
    protected void goAndFinish(Class<?> clazz) {
        // The new activity is started before this one finishes.
        goTo(clazz);
        finish();
    }

    /**
     * 浅色状态栏下有效
     */
    public void setTransparentStatusbar(View view, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up this replaces the other visibility flags with only the
            // light-status-bar flag, giving dark status icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // This branch applies only when EmuiUtils.getEmuiVersion() returns exactly 3.1f. It also
        // runs ahead of the version checks below, so such devices get the translucent status bar
        // instead of a colored one.
        if (!TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase().contains("huawei")
                && EmuiUtils.getEmuiVersion() == 3.1f) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (null != view) {
                // Pushes the view below the status bar that it now overlaps. This sets left, right
                // and bottom padding to 0.
                view.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android >= 5.0.0
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The same color is applied to both the status bar and the navigation bar.
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 安卓4.4改透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (null != view) {
                view.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
            }
        }
    }

    /**
     * 浅色状态栏下有效
     */
    public void setTransparentStatusbar(View view) {
        setTransparentStatusbar(view, Color.WHITE);
    }

    protected boolean stringEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    protected int getStatusBarHeight(Context context) {
        /**
         * 获取状态栏高度
         * */
        int result = 0;
        // Looks up the framework's own status_bar_height dimension. A missing resource gives id 0,
        // and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * T is inferred from the assignment target, so a mismatched view type fails with
     * ClassCastException at the caller.
     */
    protected <T extends View> T $(int viewId) {
        return findViewById(viewId);
    }

    /**
     * 是否自动隐藏软键盘
     */
    protected boolean autoHideKeyBoard() {
        // Subclasses override this to return true to enable hiding the keyboard on touch.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event is checked. hideSoftInput runs only when isTouchOutside returns
        // true, and the event always goes on to super.
        if (autoHideKeyBoard() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (InputUtils.isTouchOutside(view, ev) && InputUtils.hideSoftInput(view)) {
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
