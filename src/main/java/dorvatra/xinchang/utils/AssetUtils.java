/*
 * Reads files bundled in the app's assets into strings and fills article HTML templates.
 * getNewWebContent opens a template through getInputStream, turns it into text with
 * streamToString, then swaps placeholders for the given values. getInputStream returns null when
 * the asset can't be opened, and streamToString returns null for a null stream, so a missing
 * template falls back to the raw content.
 */
package dorvatra.xinchang.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * 读取assest文件里的文件类
 * </p>
 */
public class AssetUtils {

	/**
	 * 获取文件输入流
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static InputStream getInputStream(Context context, String fileName) {

		AssetManager am = context.getAssets();
		InputStream is = null;

		try {
			is = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 输入流转字符串
	 * 
	 * @param is
	 * @return
	 */
	public static String streamToString(InputStream is) {

		String result = null;
		try {
			// A stream whose available() reports 0 is treated as empty, so an empty asset gives
			// null rather than an empty string.
			if (is != null && is.available() != 0) {

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				byte[] buff = new byte[1024];
				int i = 0;

				while ((i = is.read(buff)) != -1) {
					baos.write(buff, 0, i);
				}
				is.close();
				baos.close();

				// The bytes are decoded with the platform default charset.
				result = new String(baos.toByteArray());
			}
		} catch (IOException e) {
			Log.i("11",
					"转换字符串异常==" + e.getClass() + "==" + e.getMessage());
		}

		return result;
	}

	/**
	 * 获取默认的html
	 * 
	 * @param context
	 * @return
	 */
	public static String getDefaultHtml(Context context) {

		String fileName = "mobilearticletem.htm";

		return streamToString(getInputStream(context, fileName));
	}

	/**
	 * 给html的正文变成新闻数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getNewWebContent(Context context, String content) {

		String fileName = "mobilearticletem.htm";

		String html = streamToString(getInputStream(context, fileName));

		if (html != null) {
			// String.replace swaps every occurrence of the placeholder, not only the first.
			html = html.replace("$content", content);
		} else {
			html = content;
		}
		return html;
	}
	/**
	 * 给html的正文变成新闻数据
	 * 
	 * @param context
	 * @param title
	 * @param shareTitle
	 * @param content
	 * @return
	 */
	public static String getNewWebContent(Context context,String title,String shareTitle, String content) {

		String fileName = "mobilearticletem_new.htm";

		String html = streamToString(getInputStream(context, fileName));

		if (html != null) {
			// Content is inserted first, so any "$subtitle" or "$title" text inside the content is
			// also replaced by the later calls.
			html = html.replace("$content", content);
			html = html.replace("$subtitle", shareTitle);
			html = html.replace("$title", title);
		} else {
			// Without a template the caller gets the bare content, with no title or subtitle.
			html = content;
		}
		return html;
	}
}
