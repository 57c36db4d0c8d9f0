/*
 * Builds, but does not show, a loading dialog that the back key cannot cancel: a spinning image
 * and a message inside content sized to 258 by 114 dp, with dpToPx turning those sizes into pixels
 * for the current screen.
 */
package hik.business.bbg.pcphone.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.pcphone.R;

public class ProgressDialogs {

	/**
	 * 加载中对话框
	 *
	 * @param context 上下文
	 * @param msg     显示的文字
	 */
	public static Dialog createProgressDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.bbg_pcphone_progress_dialog_white_style, null);// 得到加载view
		LinearLayout rootView = view.findViewById(R.id.dialog_root_view);// 加载布局
		ImageView progressCircle = view.findViewById(R.id.progress_circle);
		TextView contentView = view.findViewById(R.id.content_view);
		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.bbg_pcphone_progress_animation);
		progressCircle.startAnimation(rotate);
		contentView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.bbg_pcphone_progress_dialog_style);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		// The explicit pixel size from dpToPx fixes the content's width and height, so the
		// inflated layout's own sizing does not decide them.
		loadingDialog.setContentView(rootView, new LinearLayout.LayoutParams(dpToPx(context, 258f), dpToPx(context, 114f)));// 设置布局
		return loadingDialog;
	}

	private static int dpToPx(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 258 dp
		// gives 709.5 + 0.5 = 710 px and 114 dp gives 313.5 + 0.5 = 314 px.
		return (int) (dip * scale + 0.5f);
	}
}
