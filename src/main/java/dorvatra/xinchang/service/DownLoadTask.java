/*
 * Runs one private-message send off the main thread: it shrinks the attached image into the image
 * cache, posts the message through MessageDataManage.sendLetter, then on the main thread parses
 * the reply, stores the server letter id against the local key and broadcasts
 * ACTION_UPDATE_MESSAGE. MessageService creates each task and keeps it in its map under the
 * model's key.
 */
package dorvatra.xinchang.service;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ModelUtils;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.MessageDataManage;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.model.MsgModel;

/**
 * 发送私信，附带的图片先压缩再上传
 */

public class DownLoadTask extends AsyncTask<String, Integer, String>{

	/**
	 * Owning service, used to drop this task's key and to send the result broadcast.
	 */
	private MessageService service;
	private SendModel model;
	private MessageManager manager;
	
	public DownLoadTask(MessageService downLoadService,SendModel model) {
		service = downLoadService;
		this.model = model;
		this.manager = MessageManager.getInstance(downLoadService);
		
	}

	@Override
	protected String doInBackground(String... params) {
		Log.i("down","上传的数据=="+model.getFilePath()+"=="+model.getUserID()+"=="+model.getReUserID()+"=="+model.getContent()+"==" +
				""+model.getType()+"----"+model.getVoiceTime());
		// The name comes from the current milliseconds, so each compression writes its own file
		// instead of overwriting an earlier one.
		String fileNewName = ConstantParam.IMAGE_CACHE_DIR+System.currentTimeMillis()+".jpg";
		// Limits are 600*1024 = 614400 bytes and 800 by 800 pixels; when compression returns false
		// the original path is left in the model and uploaded as is.
		boolean flag = ImageUtils.compressImageFile(model.getFilePath(), fileNewName, 600*1024, 800, 800);
		if (flag) {
			model.setFilePath(fileNewName);
		}
		// The raw response string returned here is what onPostExecute receives.
		String datas = MessageDataManage.sendLetter(model.getFilePath(),model.getUserID(),model.getReUserID(),model.getContent(),model.getType(),model.getVoiceTime());
		Log.i("down","获取的数据==="+datas+"===="+model.getKey());
		return datas;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A reply that cannot be parsed gives a null model.
		MsgModel msgModel = ModelUtils.getModel("code", "result", MsgModel.class, result);
		// A failed send drops its key from the service map, so that addTask accepts its resend. A
		// sent message keeps its key: a redraw before the chat has marked its row sent does not
		// queue it again.
		if (msgModel == null || TextUtils.isEmpty(msgModel.getLetter_id())) {
			service.removeBaseTask(model.getKey());
		}
		if (msgModel != null) {
			if (!TextUtils.isEmpty(msgModel.getLetter_id())) {
				Log.i("down","发送数据成功==="+model.getKey()+"==="+msgModel.getLetter_id());
				// The stored message gets its server id and new state only when the reply carries
				// a non-empty letter id.
				manager.updateMessageServerIDAndState(model.getKey(), msgModel.getLetter_id());
			}
		}
		//发送广播
		Intent intent = new Intent(ConstantParam.ACTION_UPDATE_MESSAGE);
		// The model extra may be null; receivers match the row by the key in the "id" extra.
		intent.putExtra("model", msgModel);
		intent.putExtra("id", model.getKey());
		service.sendBroadcast(intent);
	}
	
	
}
