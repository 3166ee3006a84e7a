/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dorvatra.xinchang.R;

/**
 * A screen that lets the user pick a photo: a choice (bottom window or dialog) of camera, gallery
 * or cancel. The camera writes to savePath; a gallery pick is resolved to a file path. Either
 * way onImageSelectFinish gets the path. Only this base's own request codes are handled, and
 * only with RESULT_OK.
 */
public abstract class BaseImageActivity extends BaseDataActivity {
	/** Request code of the camera. */
	protected static final int REQUEST_CODE_CAMERA = 0x4A01;
	/** Request code of the gallery. */
	protected static final int REQUEST_CODE_GALLERY = 0x4A02;
	private static final String KEY_SAVE_PATH = "huahan_save_path";

	/** The file the camera writes to; the screens set it and renew it after each result. */
	protected String savePath;
	private PopupWindow selectPhotoWindow;
	private Dialog selectPhotoDialog;

	/**
	 * Shows the choice in a window at the bottom of the screen. The flag is kept for the callers
	 * (all pass false); it changes nothing here.
	 */
	public void showSelectPhotoWindow(boolean flag) {
		if (selectPhotoWindow == null) {
			View view = View.inflate(this, R.layout.huahan_select_photo, null);
			selectPhotoWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			selectPhotoWindow.setBackgroundDrawable(new ColorDrawable(0));
			selectPhotoWindow.setOutsideTouchable(true);
			bindChoices(view);
		}
		if (!isFinishing() && !selectPhotoWindow.isShowing()) {
			selectPhotoWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Shows the choice in a dialog at the bottom of the screen. The flag is kept for the callers
	 * (all pass false); it changes nothing here.
	 */
	public void showSelectPhotoDialog(boolean flag) {
		if (selectPhotoDialog == null) {
			View view = View.inflate(this, R.layout.huahan_select_photo, null);
			selectPhotoDialog = new Dialog(this, R.style.huahan_dialog);
			selectPhotoDialog.setContentView(view);
			selectPhotoDialog.setCanceledOnTouchOutside(true);
			Window window = selectPhotoDialog.getWindow();
			if (window != null) {
				window.setGravity(Gravity.BOTTOM);
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			bindChoices(view);
		}
		if (!isFinishing()) {
			selectPhotoDialog.show();
		}
	}

	private void bindChoices(View view) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissSelectPhoto();
				int id = v.getId();
				if (id == R.id.huahan_tv_camera) {
					startCamera();
				} else if (id == R.id.huahan_tv_gallery) {
					startGallery();
				}
			}
		};
		view.findViewById(R.id.huahan_tv_camera).setOnClickListener(listener);
		view.findViewById(R.id.huahan_tv_gallery).setOnClickListener(listener);
		view.findViewById(R.id.huahan_tv_cancel).setOnClickListener(listener);
	}

	private void dismissSelectPhoto() {
		if (selectPhotoWindow != null && selectPhotoWindow.isShowing()) {
			selectPhotoWindow.dismiss();
		}
		if (selectPhotoDialog != null && selectPhotoDialog.isShowing()) {
			selectPhotoDialog.dismiss();
		}
	}

	/** Opens the camera to write to savePath (a file in the cache dir when none is set). */
	private void startCamera() {
		if (TextUtils.isEmpty(savePath)) {
			File dir = getExternalCacheDir() == null ? getCacheDir() : getExternalCacheDir();
			savePath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
		}
		File file = new File(savePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startForResult(intent, REQUEST_CODE_CAMERA);
	}

	private void startGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startForResult(intent, REQUEST_CODE_GALLERY);
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			showToast(R.string.huahan_no_app);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CODE_CAMERA) {
			onImageSelectFinish(savePath, data);
		} else if (requestCode == REQUEST_CODE_GALLERY) {
			String path = getPickedPath(data == null ? null : data.getData());
			if (TextUtils.isEmpty(path)) {
				showToast(R.string.huahan_select_photo_failed);
			} else {
				onImageSelectFinish(path, data);
			}
		}
	}

	/**
	 * The file path of a picked picture: a file Uri's path, else the media DATA column of a
	 * content Uri when that file exists, else a copy of its stream in the cache dir; null when
	 * none of these works.
	 */
	private String getPickedPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column >= 0) {
					path = cursor.getString(column);
				}
			}
		} catch (RuntimeException e) {
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
			return path;
		}
		return copyToCache(uri);
	}

	private String copyToCache(Uri uri) {
		File file = new File(getCacheDir(), "huahan_pick_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException | RuntimeException e) {
			file.delete();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	/** Keeps savePath across a re-creation (the camera may outlive this activity). */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_SAVE_PATH, savePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String saved = savedInstanceState.getString(KEY_SAVE_PATH);
		if (!TextUtils.isEmpty(saved)) {
			savePath = saved;
		}
	}

	@Override
	protected void onDestroy() {
		dismissSelectPhoto();
		super.onDestroy();
	}

	/**
	 * A picture was taken (path = savePath) or picked (path = its file); data is the result
	 * intent, null from some cameras.
	 */
	protected abstract void onImageSelectFinish(String path, Intent data);
}
