/*
 * Downloads one voice file in the background into the voice cache, then removes its own key from
 * MessageService so the same key can be queued again.
 */
package dorvatra.xinchang.service;

import android.os.AsyncTask;
import android.util.Log;

import com.huahan.utils.tools.ImageUtils;

import dorvatra.xinchang.constant.ConstantParam;

/**
 * 音频下载
 * 
 */
public class VoiceDownLoadTask extends AsyncTask<String, Integer, String> {

	private MessageService service;
	private String url;
	private String key;

	public VoiceDownLoadTask(MessageService messageService, String url, String key) {
		service = messageService;
		this.url = url;
		this.key = key;
	}

	@Override
	protected String doInBackground(String... params) {
		// The saved file takes the last path segment, so "a/b/c.amr" is stored as "c.amr"; a url
		// with no slash keeps its whole text. The download address is ConstantParam.IP followed by
		// the url.
		String[] split = url.split("/");
		Log.i("down", "下载的地址是===" + ConstantParam.IP + url);
		Log.i("down", "保存的地址是===" + ConstantParam.VOICE_CACHE_DIR + split[split.length - 1]);
		ImageUtils.downloadImage(ConstantParam.IP + url, ConstantParam.VOICE_CACHE_DIR + split[split.length - 1]);
		Log.i("down", "下载完成===" + ConstantParam.VOICE_CACHE_DIR + split[split.length - 1]);
		// Called on the background thread once downloadImage returns.
		service.removeVoiceBaseTask(key);
		return null;
	}

}
