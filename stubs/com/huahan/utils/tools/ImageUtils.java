/*
 * Stand-in for the maker's utility library (com.huahan.utils), which no registry serves:
 * only the members that the app calls, written from its calls.
 */
package com.huahan.utils.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Picture loading and scaling. A picture is an http(s) URL, fetched on a background thread (and
 * kept in the disk cache folder once init has named one), or a local file path. Decoded pictures
 * are scaled down to the requested size (the screen when none is given) and kept in a small
 * in-memory cache.
 */
public class ImageUtils {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;
	private static ImageUtils instance;
	private static volatile String cacheDir;

	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final LruCache<String, Bitmap> memoryCache;
	/** Loads running, by cache key, with who waits for them. Main thread only. */
	private final Map<String, List<Request>> pending = new HashMap<String, List<Request>>();
	/** What each view was last asked to show. Main thread only. */
	private final Map<ImageView, ViewState> viewStates = new WeakHashMap<ImageView, ViewState>();

	/** Told the loaded picture on the main thread; null when it could not be loaded. */
	public interface OnLoadFinishListener {
		void onLoadFinishListener(Bitmap bitmap);
	}

	private ImageUtils() {
		int maxKb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, 32 * 1024);
		memoryCache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	public static synchronized ImageUtils getInstance() {
		if (instance == null) {
			instance = new ImageUtils();
		}
		return instance;
	}

	/** Names the folder for downloaded pictures; calling it again is harmless. */
	public static synchronized void init(String dir) {
		if (dir == null || dir.length() == 0 || dir.equals(cacheDir)) {
			return;
		}
		File folder = new File(dir);
		if (folder.isDirectory() || folder.mkdirs()) {
			cacheDir = dir;
		}
	}

	/**
	 * Loads url for view. Without a listener the picture is set on the view (unless the view has
	 * been asked for another url meanwhile); with one, the listener gets it and shows it itself.
	 */
	public void loadImage(ImageView view, String url, OnLoadFinishListener listener) {
		load(view, url, 0, 0, listener);
	}

	/** As loadImage(view, url, listener); the flag changes nothing here. */
	public void loadImage(ImageView view, String url, OnLoadFinishListener listener, boolean flag) {
		load(view, url, 0, 0, listener);
	}

	/** As loadImage(view, url, listener); the flag changes nothing here. */
	public void loadImage(boolean flag, ImageView view, String url, OnLoadFinishListener listener) {
		load(view, url, 0, 0, listener);
	}

	/** As loadImage(view, url, listener), decoded to about maxWidth x maxHeight. */
	public void loadImage(boolean flag, ImageView view, String url, int maxWidth, int maxHeight,
			OnLoadFinishListener listener) {
		load(view, url, maxWidth, maxHeight, listener);
	}

	private void load(final ImageView view, final String url, final int maxWidth, final int maxHeight,
			final OnLoadFinishListener listener) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			postToMain(new Runnable() {
				@Override
				public void run() {
					load(view, url, maxWidth, maxHeight, listener);
				}
			});
			return;
		}
		ViewState state = null;
		if (view != null) {
			state = viewStates.get(view);
			if (state == null) {
				state = new ViewState();
				state.placeholder = view.getDrawable();
				viewStates.put(view, state);
			}
			state.url = url;
		}
		if (url == null || url.length() == 0) {
			deliver(new Request(view, url, listener), null);
			return;
		}
		int reqWidth = maxWidth;
		int reqHeight = maxHeight;
		if (reqWidth <= 0 || reqHeight <= 0) {
			DisplayMetrics dm = view != null ? view.getResources().getDisplayMetrics() : null;
			reqWidth = dm != null ? dm.widthPixels : 720;
			reqHeight = dm != null ? dm.heightPixels : 1280;
		}
		final String key = url + "#" + reqWidth + "x" + reqHeight;
		Request request = new Request(view, url, listener);
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			deliver(request, cached);
			return;
		}
		if (listener == null && state != null && state.shown != null && shownBitmap(view) == state.shown) {
			// A recycled view shows the picture of its former url until the new one arrives.
			view.setImageDrawable(state.placeholder);
			state.shown = null;
		}
		List<Request> waiting = pending.get(key);
		if (waiting != null) {
			waiting.add(request);
			return;
		}
		waiting = new ArrayList<Request>();
		waiting.add(request);
		pending.put(key, waiting);
		final int w = reqWidth;
		final int h = reqHeight;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url, w, h);
				postToMain(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							memoryCache.put(key, bitmap);
						}
						List<Request> done = pending.remove(key);
						if (done != null) {
							for (Request r : done) {
								deliver(r, bitmap);
							}
						}
					}
				});
			}
		});
	}

	/** On the main thread: hands the bitmap to the listener, or sets it on a view still wanting it. */
	private void deliver(Request request, Bitmap bitmap) {
		if (request.listener != null) {
			request.listener.onLoadFinishListener(bitmap);
			return;
		}
		if (request.view == null || bitmap == null) {
			return;
		}
		ViewState state = viewStates.get(request.view);
		if (state == null || !request.url.equals(state.url)) {
			return;
		}
		request.view.setImageBitmap(bitmap);
		state.shown = bitmap;
	}

	private static Bitmap shownBitmap(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** Runs on a worker thread: the picture at url, scaled down, or null. */
	private static Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
		if (!isHttp(url)) {
			String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
			return decodeFile(path, reqWidth, reqHeight);
		}
		String dir = cacheDir;
		if (dir != null) {
			String path = new File(dir, md5(url)).getPath();
			if (new File(path).isFile()) {
				Bitmap bitmap = decodeFile(path, reqWidth, reqHeight);
				if (bitmap != null) {
					return bitmap;
				}
				new File(path).delete();
			}
			if (downloadImage(url, path) != null) {
				Bitmap bitmap = decodeFile(path, reqWidth, reqHeight);
				if (bitmap == null) {
					new File(path).delete();
				}
				return bitmap;
			}
			return null;
		}
		byte[] data = readUrl(url);
		if (data == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			options.inSampleSize = reqWidth > 0 && reqHeight > 0
					? calculateInSampleSize(options, reqWidth, reqHeight) : 1;
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * The largest power of two that keeps the decoded picture at least reqWidth x reqHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Writes src as a JPEG no larger than maxWidth x maxHeight and, as far as quality and size can
	 * be lowered, maxBytes, to dst (which may be src). false when src is no picture or dst cannot be
	 * written. A limit of 0 or less is no limit.
	 */
	public static boolean compressImageFile(String src, String dst, int maxBytes, int maxWidth, int maxHeight) {
		if (src == null || dst == null || !new File(src).isFile()) {
			return false;
		}
		Bitmap bitmap;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return false;
			}
			int limitWidth = maxWidth > 0 ? maxWidth : options.outWidth;
			int limitHeight = maxHeight > 0 ? maxHeight : options.outHeight;
			options.inSampleSize = calculateInSampleSize(options, limitWidth, limitHeight);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(src, options);
			if (bitmap == null) {
				return false;
			}
			float scale = Math.min(1f, Math.min(limitWidth / (float) bitmap.getWidth(),
					limitHeight / (float) bitmap.getHeight()));
			if (scale < 1f) {
				bitmap = scale(bitmap, scale);
			}
			byte[] data = compress(bitmap, maxBytes);
			while (maxBytes > 0 && data.length > maxBytes && bitmap.getWidth() > 64 && bitmap.getHeight() > 64) {
				bitmap = scale(bitmap, 0.75f);
				data = compress(bitmap, maxBytes);
			}
			bitmap.recycle();
			return writeFile(data, dst);
		} catch (OutOfMemoryError e) {
			return false;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static Bitmap scale(Bitmap bitmap, float scale) {
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/** JPEG bytes at the highest quality (90 down to 10) that fits maxBytes, else at 10. */
	private static byte[] compress(Bitmap bitmap, int maxBytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (maxBytes > 0 && out.size() > maxBytes && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	private static boolean writeFile(byte[] data, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Blocking download of url (any file) to savePath, creating its folders; savePath, or null on
	 * failure (no partial file is left at savePath).
	 */
	public static String downloadImage(String url, String savePath) {
		if (url == null || url.length() == 0 || savePath == null || savePath.length() == 0) {
			return null;
		}
		File target = new File(savePath);
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			return null;
		}
		File temp = new File(savePath + ".part" + Thread.currentThread().getId());
		InputStream in = null;
		OutputStream out = null;
		URLConnection conn = null;
		try {
			conn = open(url);
			if (conn == null) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			out = null;
			if (target.exists() && !target.delete()) {
				return null;
			}
			return temp.renameTo(target) ? savePath : null;
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
			temp.delete();
		}
	}

	private static byte[] readUrl(String url) {
		InputStream in = null;
		URLConnection conn = null;
		try {
			conn = open(url);
			if (conn == null) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			closeQuietly(in);
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
		}
	}

	/** An open connection answering 2xx (any non-http URL as is), or null. */
	private static URLConnection open(String url) throws IOException {
		URLConnection conn = new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (conn instanceof HttpURLConnection) {
			HttpURLConnection http = (HttpURLConnection) conn;
			int code = http.getResponseCode();
			if (code < 200 || code >= 300) {
				http.disconnect();
				return null;
			}
		}
		return conn;
	}

	private static boolean isHttp(String url) {
		String lower = url.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return Integer.toHexString(text.hashCode());
		} catch (IOException e) {
			return Integer.toHexString(text.hashCode());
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

	private static void postToMain(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** One caller of load. */
	private static class Request {
		final ImageView view;
		final String url;
		final OnLoadFinishListener listener;

		Request(ImageView view, String url, OnLoadFinishListener listener) {
			this.view = view;
			this.url = url;
			this.listener = listener;
		}
	}

	/** What a view was last asked to show, and what it showed before ImageUtils touched it. */
	private static class ViewState {
		String url;
		Drawable placeholder;
		Bitmap shown;
	}
}
