/*
 * Builds and shows a confirm dialog from a layout and wires each button to an optional callback. A
 * callback, when given, replaces the default dismissal and receives the dialog, so it must dismiss
 * the dialog itself if it should close. A new dialog is created on every call and never returned,
 * so callers control it only through those callbacks.
 */
package dorvatra.xinchang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;

import dorvatra.xinchang.R;
import dorvatra.xinchang.imp.OnOptionDialogClickListener;

/**
 * <p>
 * 对话框工具类
 * </p>
 */
public class DialogUtils {

	/**
	 * 显示带“确定”、“取消”按钮的提示对话框
	 * 
	 * @param context
	 *            上下文（Activity）
	 * @param msg
	 *            提示内容
	 * @param sureText
	 *            确定按钮的文字
	 * @param cancelText
	 *            取消按钮的文字
	 * @param sureListener
	 *            点击确定，为null时只关闭对话框
	 * @param cancelListener
	 *            点击取消，为null时只关闭对话框
	 * @param isShowCancel
	 *            是否显示取消按钮（不显示时只有确定按钮）
	 */
	public static void showOptionDialog(Context context, String msg,
			String sureText, String cancelText,
			final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener,
			boolean isShowCancel) {
		final Dialog dialog = new Dialog(context, R.style.huahan_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = (TextView) view.findViewById(R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) view
				.findViewById(R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) view.findViewById(R.id.tv_dialog_sure);
		View lineView = view.findViewById(R.id.view);
		msgTextView.setText(msg);
		sureTextView.setText(sureText);
		cancelTextView.setText(cancelText);
		// Hiding the divider together with the cancel button leaves the sure button on its own
		// without a stray line.
		if (!isShowCancel) {
			cancelTextView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener == null) {
					dialog.dismiss();
				} else {
					sureListener.onClick(dialog, v);
				}
			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener == null) {
					dialog.dismiss();
				} else {
					cancelListener.onClick(dialog, v);
				}
			}
		});
		dialog.setContentView(view);
		// The back key closes the dialog but a tap outside does not, so a stray touch cannot skip
		// the choice.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// 宽度为屏幕宽度减去左右各20dp
		Window window = dialog.getWindow();
		// getWindow can return null, and then the dialog keeps its default size; the 40 here
		// covers both side margins together.
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = ScreenUtils.getScreenWidth(context)
					- DensityUtils.dip2px(context, 40);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
		dialog.show();
	}
}
