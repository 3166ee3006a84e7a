/*
 * Handles the broadcast sent when a system-message notification is acted on. It reads the
 * PushModel and row id that GeTuiReceiver.sendMessageNotification packs as extras and marks that
 * stored row on a background thread. It then opens the screen matching the push type and
 * broadcasts the package-name-prefixed system_msg_change action so unread counts can refresh.
 */
package dorvatra.xinchang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.manager.SystemMessageManager;
import dorvatra.xinchang.model.PushInfoModel;
import dorvatra.xinchang.model.PushModel;

/**
 * @func 删除后跳转到activity
 * 
 */
public class DeleteSystemMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.i("pushdebug", "接受到消息============1");
		PushModel pushModel = (PushModel) intent.getSerializableExtra("model");
		if (pushModel != null) {
			Log.i("pushdebug", "接受到消息============2");
			final String row = intent.getStringExtra("row");
			final PushInfoModel model = pushModel.getPushInfoModel();
			// The database update runs on its own thread, so the jump and broadcast below don't
			// wait for it.
			new Thread(new Runnable() {

				@Override
				public void run() {
					MessageManager.getInstance(context).updateSystemMessage(row);
				}
			}).start();
			Log.i("pushdebug", "接受到消息============3");
			SystemMessageManager.jumpToActivity(context,
					model.getType(), model.getLogid(), model.getId(), true);
			// 发送未读信息设置的通知
			Intent inte = new Intent(Config.getPACKAGE_NAME()
					+ "_system_msg_change");
			context.sendBroadcast(inte);
			Log.i("pushdebug", "接受到消息============4");
		}

	}

}
