/*
 * Base DialogFragment that shows its content as a full-width sheet anchored to the bottom of the
 * screen. onAttach stores the context for subclasses. onCreateView configures the dialog, inflates
 * getLayoutId and passes the root to initViews. onStart then adjusts the window's position, width,
 * background and animation.
 */
package hik.business.bbg.hipublic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import hik.business.bbg.hipublic.R;

/**
 * 底部弹出对话框
 */

public abstract class BottomDialogFragment extends DialogFragment {

    protected Context context;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 初始化布局文件
     *
     * @return 布局文件r id的int类型值
     */
    protected abstract int getLayoutId();

    /**
     * 在{@link BottomDialogFragment#onCreateView}中初始化View组件
     *
     * @param view the new view
     */
    protected abstract void initViews(View view);

    @Override
    public void onStart() {
        super.onStart();

        // The window attributes are set here because the dialog and its window already exist by
        // onStart.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;  //宽度为全屏

            window.setAttributes(params);
            // A transparent window background lets the inflated layout's own background and shape
            // show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //设置背景色为透明
            window.setWindowAnimations(R.style.bbg_public_bottom_dialog); //设置弹出动画
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dlg = getDialog();
        // The title feature must be removed before content is set, so this runs before the view is
        // returned to the fragment.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     */
    protected int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 12dp at density 2.75 gives
        // 33.0 + 0.5 = 33.5, truncated to 33.
        return (int) (dp * density + 0.5f);
    }

}
