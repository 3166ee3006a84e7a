/*
 * Sends one local file as a single multipart/form-data POST over HttpURLConnection and returns the
 * response body as text. The body is built by hand: a boundary header part, then the raw file
 * bytes streamed in 8 KB chunks, then the closing boundary. Any failure is logged and becomes
 * null, so callers can only tell text from null.
 */
package dorvatra.xinchang.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>
 * 上传单个文件（图片、语音）
 * </p>
 */
public class UploadUtils {
	private static final String tag = UploadUtils.class.getName();
	/* 连接超时 */
	private static final int CONNECT_TIME_OUT = 15 * 1000;
	/* 读取超时 */
	private static final int READ_TIME_OUT = 60 * 1000;
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * 以multipart/form-data方式把文件（表单字段名为file）提交到url，在子线程中调用
	 * 
	 * @param file
	 *            要上传的文件
	 * @param url
	 *            上传地址，参数带在地址上，如IMG_UPLOAD+"?mark=2&type=voice&voicetime=5"
	 * @param fileName
	 *            提交时使用的文件名，为null或""时用文件本身的名字
	 * @return 服务器返回的内容，如{"code":"100","upload_url":...}；文件不存在、网络错误或服务器出错时返回null
	 */
	public static String uploadFile(File file, String url, String fileName) {
		// A missing file, a directory or an empty url all end here, before any connection is
		// opened.
		if (file == null || !file.isFile() || TextUtils.isEmpty(url)) {
			Log.i(tag, "上传的文件不存在===" + file);
			return null;
		}
		if (TextUtils.isEmpty(fileName)) {
			fileName = file.getName();
		}
		// The time-stamped boundary makes a clash with bytes inside the file unlikely; it must
		// match the Content-Type header exactly.
		String boundary = "----XinChangBoundary" + System.currentTimeMillis();
		HttpURLConnection connection = null;
		InputStream fileInputStream = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIME_OUT);
			connection.setReadTimeout(READ_TIME_OUT);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			StringBuilder head = new StringBuilder();
			head.append(PREFIX).append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(fileName).append("\"").append(LINE_END);
			head.append("Content-Type: application/octet-stream").append(LINE_END);
			head.append(LINE_END);
			// The closing delimiter is the boundary followed by "--", after a line break that ends
			// the file part.
			String end = LINE_END + PREFIX + boundary + PREFIX + LINE_END;
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(head.toString().getBytes("UTF-8"));
			fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = fileInputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.write(end.getBytes("UTF-8"));
			outputStream.flush();
			outputStream.close();
			// getResponseCode sends the request and waits for the status; anything but 200, even
			// another 2xx code, returns null.
			int responseCode = connection.getResponseCode();
			Log.i(tag, "上传文件返回的状态码===" + responseCode);
			if (responseCode != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			// The file buffer is reused here because reading the file is already finished.
			while ((length = inputStream.read(buffer)) != -1) {
				result.write(buffer, 0, length);
			}
			inputStream.close();
			return result.toString("UTF-8");
		} catch (IOException e) {
			Log.i(tag, "上传文件失败===" + e.getMessage());
			return null;
		} catch (RuntimeException e) {
			Log.i(tag, "上传文件失败===" + e.getMessage());
			return null;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
