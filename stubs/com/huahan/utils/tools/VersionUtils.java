/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huahan.utils.model.VersionModel;

import dorvatra.xinchang.R;

/**
 * The check for a newer version. getNewVersion asks getNewVersionInfo on a worker thread; on the
 * main thread it then offers the newer version's download, or says that the check failed or, when
 * asked to, that the app is already the newest.
 */
public abstract class VersionUtils {
	private final Activity activity;
	private final String apkSavePath;
	private final boolean showNoUpdate;

	public VersionUtils(Activity activity, String apkSavePath, boolean showNoUpdate) {
		this.activity = activity;
		this.apkSavePath = apkSavePath;
		this.showNoUpdate = showNoUpdate;
	}

	/** The newest version the server offers, or null when it cannot be learnt. Runs off the main thread. */
	public abstract VersionModel getNewVersionInfo();

	/** Starts the check. */
	public void getNewVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				VersionModel model;
				try {
					model = getNewVersionInfo();
				} catch (RuntimeException e) {
					model = null;
				}
				final VersionModel result = model;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onVersionInfo(result);
					}
				});
			}
		}, "VersionUtils").start();
	}

	private void onVersionInfo(VersionModel model) {
		if (activity.isFinishing()) {
			return;
		}
		if (model == null) {
			toast(activity.getString(R.string.huahan_version_check_failed));
			return;
		}
		String current = AppUtils.getVerName(activity, activity.getPackageName());
		if (compareVersions(model.getEditionNum(), current) > 0) {
			showUpdateDialog(model);
		} else if (showNoUpdate) {
			toast(activity.getString(R.string.huahan_version_newest));
		}
	}

	private void showUpdateDialog(final VersionModel model) {
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.huahan_version_found, model.getEditionNum()))
				.setMessage(model.getUpdateContent())
				.setPositiveButton(R.string.huahan_version_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(model.getAddress());
					}
				})
				.setNegativeButton(R.string.huahan_version_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	private void download(final String address) {
		toast(activity.getString(R.string.huahan_version_downloading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String path = ImageUtils.downloadImage(address, apkSavePath);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (path == null) {
							toast(activity.getString(R.string.huahan_version_download_failed));
						} else {
							toast(activity.getString(R.string.huahan_version_download_success, path));
						}
					}
				});
			}
		}, "VersionUtils-download").start();
	}

	private void toast(String text) {
		Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Compares dotted version numbers part by part ("1.10" is newer than "1.9"; a missing part
	 * counts as 0; only the digits of each part count). An empty or digitless offer is never newer.
	 */
	static int compareVersions(String offered, String current) {
		if (offered == null || offered.replaceAll("\\D", "").length() == 0) {
			return -1;
		}
		String[] a = offered.trim().split("\\.");
		String[] b = current == null ? new String[0] : current.trim().split("\\.");
		int n = Math.max(a.length, b.length);
		for (int i = 0; i < n; i++) {
			long x = i < a.length ? number(a[i]) : 0;
			long y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long number(String part) {
		String digits = part.replaceAll("\\D", "");
		if (digits.length() == 0) {
			return 0;
		}
		try {
			return Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
