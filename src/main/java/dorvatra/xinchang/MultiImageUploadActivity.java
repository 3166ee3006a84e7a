/*
 * Adds immediate upload to BaseImageActivity's photo picking. Each selected image is uploaded on a
 * worker thread, and the parsed result reaches the subclass through processImageResult on the main
 * thread. Control flows from showSelectPhotoWindow to onImageSelectFinish, then uploadImages, then
 * the handler. Subclasses add query parameters through imageParam. They receive either the
 * uploaded image list or null after a failure, always together with the local paths.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huahan.utils.ui.BaseImageActivity;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.UploadMultiFileUtils;

/**
 * 选择图片后立即上传的页面的基类：上传完成后调用processImageResult
 * 
 */
@SuppressLint("HandlerLeak")
public abstract class MultiImageUploadActivity extends BaseImageActivity {
	private static final String tag = MultiImageUploadActivity.class.getName();
	/* 上传图片 */
	private static final int UPLOAD_IMAGE = 0;
	/**
	 * 上传图片时带的参数，如"?mark=6"
	 */
	protected String imageParam = "";

	/**
	 * Created on the main thread with the activity, so processImageResult always runs where views
	 * can be changed.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case UPLOAD_IMAGE:
				// Index 0 is the parsed image list and index 1 is the local paths, the order
				// uploadImages packs them in.
				Object[] objects = (Object[]) msg.obj;
				List<NewsImageModel> imageList = (List<NewsImageModel>) objects[0];
				List<String> sourceFilePath = (List<String>) objects[1];
				// An empty result is turned into null, so subclasses only need to check for null
				// to detect failure.
				if (imageList == null || imageList.size() == 0) {
					// 没有连上服务器时提示网络错误，服务器没有返回图片时提示上传失败
					showToast(msg.arg1 == -1 ? R.string.net_error
							: R.string.upload_fail);
					imageList = null;
				}
				processImageResult(imageList, sourceFilePath);
				break;
			}
		}
	};

	/**
	 * 显示选择图片（拍照、相册）的窗口，选中一张后上传
	 * 
	 * @param flag
	 *            同showSelectPhotoWindow(boolean)的参数
	 * @param multiFlag
	 *            保留的参数，调用的地方都传false
	 * @param maxCount
	 *            还可以添加的图片数量，不大于0时提示已达上限
	 */
	public void showSelectPhotoWindow(boolean flag, boolean multiFlag,
			int maxCount) {
		// For example, with 9 images already present the caller passes 0, which only shows the
		// full-count message.
		if (maxCount <= 0) {
			showToast(R.string.image_count_full);
			return;
		}
		showSelectPhotoWindow(flag);
	}

	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		// A single selected path is wrapped in a list because the upload works on lists.
		List<String> sourceFilePath = new ArrayList<String>();
		sourceFilePath.add(path);
		uploadImages(sourceFilePath);
	}

	/**
	 * 上传图片
	 * 
	 * @param sourceFilePath
	 *            图片的本地路径
	 */
	private void uploadImages(final List<String> sourceFilePath) {
		showProgressDialog(R.string.upload);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 上传时会把路径换成压缩后的文件，所以传一份副本
				List<String> files = new ArrayList<String>(sourceFilePath);
				// The upload URL is IMG_UPLOAD followed by imageParam, such as "?mark=6".
				String result = UploadMultiFileUtils.uploadMultiFile(
						ConstantParam.IMG_UPLOAD + imageParam, files, null);
				Log.i(tag, "上传图片的结果===" + result);
				List<NewsImageModel> imageList = UploadMultiFileUtils
						.getImageList(context, result);
				Message msg = handler.obtainMessage();
				msg.what = UPLOAD_IMAGE;
				// 上传出错时返回以"error==="开头的内容
				msg.arg1 = (result == null || result.startsWith("error===")) ? -1
						: 0;
				// The list returned is sourceFilePath, not files, so the subclass gets the paths
				// that were originally picked.
				msg.obj = new Object[] { imageList, sourceFilePath };
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 图片上传结束
	 * 
	 * @param imageList
	 *            上传后的图片地址，上传失败时为null
	 * @param sourceFilePath
	 *            图片的本地路径，与imageList一一对应
	 */
	protected abstract void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath);
}
