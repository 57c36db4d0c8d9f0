/*
 * Runs the doodle screen. onCreate takes the bitmap left in BitmapCache, scales it and hands it to
 * the ScrawlView, then wires the toolbar. The undo and redo buttons follow the view's change
 * callback, the radio group picks the pen colour, and the pan button toggles drawing. Finish puts
 * the doodled bitmap back into BitmapCache and returns RESULT_OK; cancel and back both go through
 * a confirmation dialog before finishing.
 */
package hik.business.ebg.scrawl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.reflect.Method;

import hik.business.ebg.scrawl.util.BitmapUtils;

/**
 * 涂鸦界面，主要由{@link ScrawlView}和下面的工具栏组成
 */
public class ScrawlActivity extends AppCompatActivity {

    /**
     * Indexed by a radio button's position in the colour group, so the group's children must stay
     * in this order; index 2 is the red default checked in onCreate.
     */
    private static final int[] paletteColors = {
        R.color.scrawl_pan_white,
        R.color.scrawl_pan_black,
        R.color.scrawl_pan_red,
        R.color.scrawl_pan_yellow,
        R.color.scrawl_pan_green,
        R.color.scrawl_pan_blue,
        R.color.scrawl_pan_purple
    };

    private TextView cancelButton;
    private TextView finishButton;
    private ImageView backwardButton;
    private ImageView forwardButton;
    private ImageView panButton;
    private ScrawlView scrawlView;
    private RadioGroup colorGroup;
    private YesNoDialog exitDialog;

    /**
     * Called by ScrawlView after a stroke is committed, undone or redone, so each button is
     * enabled exactly when the view reports something to undo or redo.
     */
    private ScrawlView.DrawChangeListener drawChangeListener = new ScrawlView.DrawChangeListener() {
        @Override
        public void onDrawChanged() {
            // 更新撤销和重做按钮是否使用
            backwardButton.setEnabled(scrawlView.canUndo());
            forwardButton.setEnabled(scrawlView.canRedo());
        }
    };

    private RadioGroup.OnCheckedChangeListener colorCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Resolves the checked button by id and turns it into a child position; the third
            // child, for example, gives index 2 and the red palette entry.
            RadioButton rb = findViewById(colorGroup.getCheckedRadioButtonId());
            int index = colorGroup.indexOfChild(rb);
            scrawlView.setPaintColor(ContextCompat.getColor(ScrawlActivity.this, paletteColors[index]));
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == panButton) {
                // 平移开关
                panButton.setSelected(!panButton.isSelected());
                // Both flags flip together, so whatever relationship they have at startup is kept
                // on every later click.
                scrawlView.setDrawEnabled(!scrawlView.isDrawEnabled());
            } else if (v == backwardButton) {
                // 撤销
                scrawlView.undo();
            } else if (v == forwardButton) {
                // 重做
                scrawlView.redo();
            } else if (v == cancelButton) {
                // 退出
                if (exitDialog == null) {
                    // The dialog is built on the first cancel and kept in exitDialog, so later
                    // cancels and back presses reuse the same instance.
                    YesNoDialog.Builder dialogBuilder = new YesNoDialog.Builder(ScrawlActivity.this);
                    // An empty title makes the builder hide the title view, leaving only the
                    // message and the two buttons.
                    exitDialog = dialogBuilder
                            .setTitle("")
                            .setMessage("退出后涂鸦内容将不会被保存，确定退出吗？")
                            .setCancelButton("取消", new YesNoDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    // The dialog dismisses itself before calling this listener, so
                                    // cancelling just returns to editing with the strokes intact.
                                    cancelExit(view);
                                }
                            })
                            .setConfirmButton("确定", new YesNoDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(View view) {
                                    confirmExit(view);
                                }
                            })
                            .create();
                }
                exitDialog.show();
            } else if (v == finishButton) {
                // 保存涂鸦图片，并退出当前界面
                BitmapCache.save(scrawlView.getLastBitmap());
                // The result intent carries no data; the image travels through BitmapCache
                // instead, and when getLastBitmap returns null, save leaves the queue untouched.
                setResult(RESULT_OK, new Intent());
                final View toastLayout = LayoutInflater.from(ScrawlActivity.this).inflate(R.layout.scrawl_toast_success, null);
                Toast toast = new Toast(ScrawlActivity.this);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(toastLayout);
                toast.show();
                finish();
            }
        }

        private void cancelExit(View v) {
            exitDialog.dismiss();
        }

        private void confirmExit(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scrawl_activity);

        int color = ContextCompat.getColor(this, R.color.scrawl_bg_light);
        // Tints the status bar with the light background colour, padding rlTop when the bar is
        // translucent.
        applyStatusBar(findViewById(R.id.rlTop), color);

        cancelButton = findViewById(R.id.tvCancel);
        cancelButton.setOnClickListener(clickListener);

        finishButton = findViewById(R.id.tvFinish);
        finishButton.setOnClickListener(clickListener);

        backwardButton = findViewById(R.id.ivBackword);
        backwardButton.setEnabled(false);
        backwardButton.setOnClickListener(clickListener);

        forwardButton = findViewById(R.id.ivForword);
        forwardButton.setEnabled(false);
        forwardButton.setOnClickListener(clickListener);

        panButton = findViewById(R.id.ivPan);
        panButton.setOnClickListener(clickListener);
        // Posted so the click runs after setup; performClick goes through the shared listener,
        // selecting the pan button and toggling the view's drawing flag, which turns drawing on
        // when the layout leaves it false.
        panButton.post(() -> clickPanButton());

        // 从xml中获取涂鸦View
        scrawlView = findViewById(R.id.scrawlView);
        // 监听绘制动作变化
        scrawlView.setOnDrawChangeListener(drawChangeListener);

        // 获取笔刷颜色容器
        colorGroup = findViewById(R.id.radioGroup);
        // 默认选中第三个颜色（红色）
        ((RadioButton) colorGroup.getChildAt(2)).setChecked(true);
        // 监听颜色容器
        colorGroup.setOnCheckedChangeListener(colorCheckedListener);

        // 加载传入的图片并缩放
        Bitmap bitmap = BitmapCache.take();
        // take returns null when nothing was saved; in that case the view keeps whatever image the
        // layout gave it.
        if (bitmap != null) {
            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, ScreenUtils.getScreenWidth(), SizeUtils.dp2px(190.0F));
            scrawlView.setImageBitmap(scaledBitmap);
        }
    }

    private void clickPanButton() {
        panButton.performClick();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the cancel button, so it raises the same exit confirmation instead of
        // finishing straight away.
        cancelButton.performClick();
    }

    /**
     * On Huawei devices reporting EMUI 3.1, the status bar becomes translucent and rlTop's padding
     * is replaced by a top padding of the bar height. Other devices on 5.0 and later get solid
     * status and navigation bars in the given colour. Devices on 4.4 get a translucent bar, with
     * its height added to rlTop's existing top padding.
     */
    private void applyStatusBar(View paddingView,int color) {
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
                if(getEmuiVersion() == 3.1F) {
                    //对华为emui3.1的机型进行特殊处理
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (paddingView != null) {
                        paddingView.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
                    }
                    return;
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (paddingView != null) {
                int statusBarHeight = getStatusBarHeight(getBaseContext());
                paddingView.setPadding(paddingView.getPaddingLeft(), paddingView.getPaddingTop() + statusBarHeight, paddingView.getPaddingRight(), paddingView.getPaddingBottom());
            }
        }

    }

    protected int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the ro.build.version.emui property by reflection and keeps the text after the first
     * underscore. When that text has three dot-separated parts, the last two are joined, so
     * "x_3.0.1" becomes 3.01. Any failure, including non-numeric text, is logged and gives 0.
     */
    private float getEmuiVersion() {
        String emui = "";
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            emui = (String) method.invoke(clz,"ro.build.version.emui");
            if (emui == null) {
                return 0.0f;
            }

            emui = emui.substring(emui.indexOf("_")+1);
            String[] sversion = emui.split("\\.",-1);
            if (sversion.length == 3) {
                emui = sversion[0] + "." + sversion[1] + sversion[2];
            }
            return Float.valueOf(emui);
        } catch (Exception e) {
            Log.e("ScrawlActivity","getEMUIVersion: emui=" + emui);
        }

        return 0.0f;
    }

}
