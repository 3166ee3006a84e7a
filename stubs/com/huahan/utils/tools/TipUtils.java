/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvatra.xinchang.R;

/**
 * Toasts and one shared progress dialog. Every member may be called from any thread: the work is
 * done on the main thread.
 */
public class TipUtils {
	private static Dialog progressDialog;

	/** A short toast with the text. */
	public static void showToast(final Context context, final int msgRes) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The progress dialog with the default "loading" text. */
	public static void showProgressDialog(Context context) {
		showProgressDialog(context, 0);
	}

	/**
	 * The progress dialog with the text (0 = the default "loading" text). A dialog already shown
	 * is replaced.
	 */
	public static void showProgressDialog(final Context context, final int msgRes) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				dismissNow();
				Dialog dialog = new Dialog(context, R.style.huahan_dialog);
				View view = View.inflate(context, R.layout.dialog_huahan_custom, null);
				TextView contentTextView = (TextView) view.findViewById(R.id.tv_dialog_content);
				contentTextView.setText(msgRes <= 0 ? R.string.loadding : msgRes);
				dialog.setContentView(view);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				progressDialog = dialog;
			}
		});
	}

	/** Closes the progress dialog, if one is shown. */
	public static void dismissProgressDialog() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismissNow();
			}
		});
	}

	private static void dismissNow() {
		Dialog dialog = progressDialog;
		progressDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (RuntimeException e) {
				// the dialog's window is already gone with its activity
			}
		}
	}

	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
