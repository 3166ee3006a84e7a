/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.os.AsyncTask;

import com.huahan.utils.imp.OnUploadSizeChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one picture: execute(url) compresses the source into the compressed path (the source
 * itself is sent when that fails) and POSTs it as multipart/form-data, part "file", to url. The
 * listener hears the progress, then the server's answer or the error, on the main thread.
 */
public class UploadFileUtils extends AsyncTask<String, Long, String> {
	/** Size limits of the copy that is sent. */
	private static final int MAX_BYTES = 600 * 1024;
	private static final int MAX_WIDTH = 800;
	private static final int MAX_HEIGHT = 800;
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;
	private static final String LINE_END = "\r\n";

	private final String srcPath;
	private final String compressedPath;
	private final OnUploadSizeChangeListener listener;
	private String error;

	public UploadFileUtils(String srcPath, String compressedPath, OnUploadSizeChangeListener listener) {
		this.srcPath = srcPath;
		this.compressedPath = compressedPath;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params != null && params.length > 0 ? params[0] : null;
		if (url == null || url.length() == 0) {
			error = "no upload url";
			return null;
		}
		if (srcPath == null || !new File(srcPath).isFile()) {
			error = "no file at " + srcPath;
			return null;
		}
		String path = srcPath;
		if (compressedPath != null && compressedPath.length() > 0
				&& ImageUtils.compressImageFile(srcPath, compressedPath, MAX_BYTES, MAX_WIDTH, MAX_HEIGHT)) {
			path = compressedPath;
		}
		try {
			return post(url, new File(path));
		} catch (IOException e) {
			error = e.toString();
			return null;
		} catch (RuntimeException e) {
			error = e.toString();
			return null;
		}
	}

	private String post(String url, File file) throws IOException {
		String boundary = "----HuahanBoundary" + System.currentTimeMillis();
		byte[] head = ("--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
				+ "Content-Type: " + contentType(file.getName()) + LINE_END + LINE_END).getBytes("UTF-8");
		byte[] tail = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8");
		long total = file.length();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(head.length + total + tail.length);
			OutputStream out = conn.getOutputStream();
			out.write(head);
			publishProgress(total, 0L);
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			long uploaded = 0;
			int lastPercent = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				uploaded += len;
				int percent = percent(total, uploaded);
				if (percent != lastPercent) {
					lastPercent = percent;
					publishProgress(total, uploaded);
				}
			}
			in.close();
			in = null;
			out.write(tail);
			out.flush();
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				error = "HTTP " + code;
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			return body.toString("UTF-8");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
			conn.disconnect();
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (listener != null) {
			long total = values[0];
			long uploaded = values[1];
			listener.onUploadSizeChange(total, uploaded, percent(total, uploaded));
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener == null) {
			return;
		}
		if (result == null) {
			listener.onUploadFaild(error == null ? "upload failed" : error);
		} else {
			listener.onUploadSuccess(result);
		}
	}

	private static int percent(long total, long uploaded) {
		return total <= 0 ? 100 : (int) (uploaded * 100 / total);
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (lower.endsWith(".png")) {
			return "image/png";
		}
		if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		if (lower.endsWith(".amr")) {
			return "audio/amr";
		}
		return "application/octet-stream";
	}
}
