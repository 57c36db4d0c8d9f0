/*
 * Lets the user draw over a bitmap in an IMGView with undo, redo and a radio group of pen colors.
 * A pan toggle switches the view between DOODLE and NONE modes. onCreate wires every control to
 * shared listeners, clicks the pan toggle after layout so the screen opens in drawing mode, and
 * loads the held bitmap if there is one. Draw changes reported by the view enable undo and redo
 * only while the view has entries to undo or redo. Cancel asks for confirmation before closing
 * without saving, and finish stores the edited bitmap and returns OK.
 */
package hik.common.ebg.scrawl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hik.common.ebg.scrawl.core.DrawMode;
import hik.common.ebg.scrawl.view.IMGView;

import java.lang.reflect.Method;

/**
 * Drawing screen. The source bitmap comes from DoodleBitmapHolder and the edited one is stored
 * back there. The OK result intent carries no data.
 */
public class DoodleActivity extends AppCompatActivity {
    /**
     * Order must match the buttons in radioGroup, since the checked button's child index picks the
     * color; index 2 is the red pen checked by default.
     */
    private static final int[] penColors = new int[]{
            R.color.scrawl_pan_white,
            R.color.scrawl_pan_black,
            R.color.scrawl_pan_red,
            R.color.scrawl_pan_yellow,
            R.color.scrawl_pan_green,
            R.color.scrawl_pan_blue,
            R.color.scrawl_pan_purple,
    };
    private IMGView drawView;
    private TextView cancelView;
    private TextView finishView;
    private ImageView backwordView;
    private ImageView forwordView;
    private ImageView panView;
    private RadioGroup penGroup;

    /**
     * Built on the first cancel tap and reused on later ones.
     */
    private ConfirmDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.doodle_activity);
        // rlTop is the view that receives top padding in the translucent status-bar branches.
        applyStatusBarStyle(findViewById(R.id.rlTop), ContextCompat.getColor(this, R.color.scrawl_bg_light));

        cancelView = findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(clickListener);
        finishView = findViewById(R.id.tvFinish);
        finishView.setOnClickListener(clickListener);
        backwordView = findViewById(R.id.ivBackword);
        // Undo and redo start disabled; onDrawChange enables them once the view has history.
        backwordView.setEnabled(false);
        backwordView.setOnClickListener(clickListener);
        forwordView = findViewById(R.id.ivForword);
        forwordView.setEnabled(false);
        forwordView.setOnClickListener(clickListener);

        panView = findViewById(R.id.ivPan);
        panView.setOnClickListener(clickListener);
        // Posting lets the click run after the view is attached; it flips the unselected toggle to
        // selected, so the screen opens in DOODLE mode.
        panView.post(this::performPanClick);

        drawView = findViewById(R.id.scrawlView);
        drawView.setOnDrawChangeListener(drawChangeListener);
        penGroup = findViewById(R.id.radioGroup);
        RadioButton redPenButton = (RadioButton) penGroup.getChildAt(2);
        // Checks the red pen, the third button, before the change listener is attached.
        redPenButton.setChecked(true);
        penGroup.setOnCheckedChangeListener(penCheckedListener);

        // Only a non-null held bitmap is loaded into the view.
        Bitmap bmp = DoodleBitmapHolder.getBitmap();
        if (bmp != null) {
            drawView.setImageBitmap(bmp);
        }
    }

    private IMGView.OnDrawChangeListener drawChangeListener = new IMGView.OnDrawChangeListener() {
        @Override
        public void onDrawChange() {
            // Each change re-derives both button states from the view's undo and redo state.
            backwordView.setEnabled(!drawView.isUndoEmpty());
            forwordView.setEnabled(!drawView.isRedoEmpty());
        }
    };

    private void performPanClick() {
        panView.performClick();
    }

    private RadioGroup.OnCheckedChangeListener penCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The checked button's position in the group indexes penColors, so the third button
            // maps to scrawl_pan_red.
            RadioButton radioButton = findViewById(penGroup.getCheckedRadioButtonId());
            int index = penGroup.indexOfChild(radioButton);
            int color = ContextCompat.getColor(DoodleActivity.this, penColors[index]);
            drawView.setPenColor(color);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == panView) {
                // Each tap toggles the selection: selected sets DOODLE so strokes are drawn, and
                // unselected sets NONE.
                panView.setSelected(!panView.isSelected());
                drawView.setMode(panView.isSelected() ? DrawMode.DOODLE : DrawMode.NONE);
            } else if (v == backwordView) {
                drawView.undo();
            } else if (v == forwordView) {
                drawView.redo();
            } else if (v == cancelView) {
                if (exitDialog == null) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(DoodleActivity.this);
                    exitDialog = builder
                            .setTitle("")
                            .setMessage("退出后涂鸦内容将不会被保存，确定退出吗？")
                            .setNegativeButton("取消", (view) -> dismissExitDialog(view))
                            .setPositiveButton("确定", (view) -> exitActivity(view))
                            .create();
                }
                exitDialog.show();
            } else if (v == finishView) {
                // Saving happens before finish, so the holder already has the new bitmap when the
                // caller's result callback runs.
                DoodleBitmapHolder.setBitmap(drawView.saveBitmap());
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        // The dialog's own click handler has already dismissed it before this runs.
        private void dismissExitDialog(View view) {
            exitDialog.dismiss();
        }

        // Closes without touching DoodleBitmapHolder or setting a result, so the edits are
        // dropped.
        private void exitActivity(View view) {
            finish();
        }
    };

    /**
     * Builds the centered short toast from scrawl_toast_success but does not show it; the caller
     * must call show().
     */
    public static Toast createSavedTip(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.scrawl_toast_success, null);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        return toast;
    }

    /**
     * 设置状态栏颜色
     *
     * @param rootView         布局中最上层的View
     * @param statusBarColor 状态栏颜色
     */
    private void applyStatusBarStyle(View rootView, int statusBarColor) {
        // A matching manufacturer whose version parses to exactly 3.1 gets a translucent status
        // bar, with the root view padded down by the bar height. Lollipop and later get solid
        // status and navigation bars in the given color. KitKat gets the padded translucent form,
        // and older versions are left unchanged. A version of "3.1.0" also qualifies, because
        // getEmuiVersion turns it into 3.10, which parses to 3.1.
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains("huawei")
                && getEmuiVersion() == 3.1f) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (rootView != null) {
                rootView.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The system bar background flag must be set and the translucent flags cleared, or the
            // status bar color set below has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(statusBarColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (rootView != null) {
                rootView.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
            }
        }
    }

    protected int getStatusBarHeight(Context context) {
        int result = 0;
        // Returns 0 when the platform has no status_bar_height dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads a version property through reflection on SystemProperties. The text after the first
     * underscore is kept, or the whole string when there is none. Three dot-separated parts become
     * first.secondthird, so "x_3.0.1" gives 3.01, and other shapes are parsed as they are. Any
     * failure, including unparsable text, returns 0.
     */
    private float getEmuiVersion() {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            String emui = (String) get.invoke(clazz, "ro.build.version.emui");
            if (emui == null) {
                return 0.0f;
            }
            String value = emui.substring(emui.indexOf("_") + 1);
            String[] split = value.split("\\.", -1);
            if (split.length == 3) {
                return Float.valueOf(split[0] + "." + split[1] + split[2]);
            }
            return Float.valueOf(value);
        } catch (Exception e) {

        }
        return 0.0f;
    }
}
