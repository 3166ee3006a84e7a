/*
 * Uploads image files with extra form fields as one multipart POST and parses the server's reply
 * into image models. uploadMultiFile first compresses each file into the image cache directory,
 * then posts the files and the map entries, and returns the response body as text. getImageList
 * turns that text into NewsImageModel objects when the reply has code "100". The caller's file
 * list is changed in place during the upload.
 */
package dorvatra.xinchang.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huahan.utils.model.CustomMultipartEntity;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.TipUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NewsImageModel;

/**
 * <p>
 * 提交一个文件和多个文件
 * </p>
 */
public class UploadMultiFileUtils {

	/**
	 * 上传多个文件
	 * 
	 * @param url
	 * @param newFiles
	 * @param map
	 * @return
	 */
	public static String uploadMultiFile(String url, List<String> newFiles,
			HashMap<String, String> map) {
		if (newFiles != null) {
			for (int i = 0; i < newFiles.size(); i++) {
				String filePath = newFiles.get(i);
				Log.i("devone", "source file path is " + filePath
						+ ",exist is " + new File(filePath).exists());
				// Each compressed copy is named by the current millisecond.
				String tempPath = ConstantParam.IMAGE_CACHE_DIR
						+ System.currentTimeMillis() + ".jpg";
				Log.i("devone", "save file path is " + tempPath);
				boolean isSuccess = ImageUtils.compressImageFile(filePath,
						tempPath, 600 * 1024, 800, 800);
				Log.i("devone", "compress image file result is " + isSuccess);
				if (isSuccess) {
					// On success the caller's list entry now names the compressed copy, so the
					// files sent, and the list seen after the call, are the copies; when
					// compression fails the original file is kept.
					newFiles.set(i, tempPath);
				}
			}
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpPost post = new HttpPost(url);
			try {
				CustomMultipartEntity entity = new CustomMultipartEntity(
						new CustomMultipartEntity.ProgressListener() {
							public void transferred(long num) {
							}
						});
				for (int i = 0; i < newFiles.size(); i++) {
					// Parts are named file0, file1 and so on in list order, so the server receives
					// the files in the order given.
					entity.addPart("file" + i, new FileBody(
							new File(newFiles.get(i))));
				}
				if (map != null) {
					Set<String> keySet = map.keySet();
					Iterator<String> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						String value = map.get(key);
						// Each map entry becomes a UTF-8 text part, added after all file parts.
						entity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
					}
				}
				post.setEntity(entity);
				HttpResponse response = httpClient.execute(post, localContext);
				// The body is returned whatever the HTTP status code is.
				return EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("devtwo", "error===" + e.getMessage() + "=="
						+ e.getClass());
				// Failures come back as a string starting with "error===" rather than an
				// exception; given to getImageList, that text fails JSON parsing and yields an
				// empty list.
				return "error===" + e.getMessage() + "=="
						+ e.getClass();
			}
		} else {
			// A null file list sends no request and returns null.
			return null;
		}
	}
	/**
	 * 获取json数据
	 * @param response
	 * @return
	 */
	public static List<NewsImageModel> getImageList(Context context,String response) {
		List<NewsImageModel> imageModels = null;
		// Null or empty input shows the upload_fail toast and returns null; any other input
		// returns a list, possibly empty.
		if (!TextUtils.isEmpty(response)) {
			try {
				imageModels = new ArrayList<NewsImageModel>();
				JSONObject jsonObject = new JSONObject(response);
				String code = jsonObject.getString("code");
				// Any code other than "100" returns an empty list.
				if (code.equals("100")) {
					String fileResult = jsonObject.getString("fileResult");
					// A fileResult of "a,b,c|d,e,f" gives two models. In each comma group the
					// first URL is the source image, the second the big image and the third the
					// thumbnail.
					String[] results = fileResult.split("\\|");
					for (int i = 0; i < results.length; i++) {
						// A group with fewer than three parts throws
						// ArrayIndexOutOfBoundsException, which the catch below absorbs, so the
						// list keeps only the models added before it.
						String[] imageUrls = results[i].split(",");
						NewsImageModel imageModel = new NewsImageModel();
						imageModel.setBig_img_url(imageUrls[1]);
						imageModel.setSource_img_url(imageUrls[0]);
						imageModel.setThumb_img_url(imageUrls[2]);
						imageModels.add(imageModel);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			TipUtils.showToast(context, R.string.upload_fail);
		}
		return imageModels;
	}
}
