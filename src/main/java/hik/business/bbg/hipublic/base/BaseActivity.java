/*
 * Base activity that hides the title bar, styles the status bar through two overridable hooks,
 * closes itself on the action bar home button, and offers toast, loading-dialog and color helpers.
 * Subclasses override isTranslucentSystemBar and isDarkStatusBar to choose the styling, and
 * anything posted to baseHandler is dropped in onDestroy.
 */
package hik.business.bbg.hipublic.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.hipublic.widget.dialog.LoadingManager;

/**
 * 基础方法，加载中相关方法
 */
public abstract class BaseActivity extends AppCompatActivity {


    protected Handler baseHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and before any subclass calls setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //设置状态栏透明
        if (isTranslucentSystemBar()) {
            StatusBarUtils.setTransparentStatusBar(this);
        }
        // Both hooks default to false, so by default the bar is not made transparent and gets dark
        // icons.
        if (isDarkStatusBar()) {
            StatusBarUtils.resetStatusBarDarkIcons(this);
        } else {
            //设置状态栏字体黑色
            StatusBarUtils.setStatusBarDarkIcons(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up button in the action bar; pressing it finishes this activity
        // instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 不需要深色字体返回true
     *
     * @return
     */
    protected boolean isDarkStatusBar() {
        return false;
    }

    /**
     * 沉浸式状态栏返回true
     *
     * @return
     */
    protected boolean isTranslucentSystemBar() {
        return false;
    }


    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so nothing posted runs after
        // the activity is gone.
        baseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    protected void showToast(String msg) {
        ToastBuilder.of(this).text(msg).show();
    }

    protected void showToast(int resId) {
        ToastBuilder.of(this).text(resId).show();
    }
    /**
     * 等待加载显示
     *
     * @param msg 加载提示语
     */
    protected void showWait(String msg) {
        // A null or empty message falls back to the default loading text.
        LoadingManager.getInstance().show(this, TextUtils.isEmpty(msg) ? "加载中..." : msg);
    }

    /**
     * 隐藏等待加载对话框
     */
    protected void hideWait() {
        LoadingManager.getInstance().dismiss();
    }

    public int getColorInt(int id) {
        // Context.getColor(int) exists only from API 23 (M); older devices go through
        // ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(id);
        } else {
            return ContextCompat.getColor(this, id);
        }
    }
}
