/*
 * Receives the push SDK's broadcasts, told apart by the integer action extra: 10001 carries a
 * payload and 10002 a client id. Payloads whose type is below 100 are system pushes that are
 * stored, shown as a notification and announced by broadcast, except type 20, which raises a
 * re-login overlay. Types from 100 up are chat messages, stored as MessageModel rows and
 * rebroadcast with ConstantParam.ACTION_NEW_MSG. The context field and notificationManager are set
 * in onReceive before any helper runs. The re-login flow shares the progress dialog and handler
 * fields, and its result returns through handleMessage.
 */
package dorvatra.xinchang.receiver;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.ViewHelper;

import org.json.JSONObject;

import dorvatra.xinchang.MainTabActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.im.ChatActivity;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.model.MessageModel;
import dorvatra.xinchang.model.PushModel;
import dorvatra.xinchang.model.ReceiveMessageModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * @func 个推
 * 
 */
public class GeTuiReceiver extends BroadcastReceiver {

	/**
	 * Fetched lazily only on the payload path; both notification methods rely on it having been
	 * set there before onReceiverMessage runs.
	 */
	private NotificationManager notificationManager;
	/**
	 * Overwritten on every onReceive; the handler and the progress dialog read this stored copy
	 * later rather than a parameter.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		Log.i("pushdebug", "上虞 onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001: { // 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Decoded with the platform default charset.
				String data = new String(payload);
				Log.i("pushdebug", "Got Payload:" + data);
				if (notificationManager == null) {
					notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				onReceiverMessage(context, data);
			}
			break;
		}
		case 10002: { // 获取clientid
			String cid = bundle.getString("clientid");
			// The id is saved even when empty, but only a non-empty id with a logged-in user is
			// sent to the server, and that network call runs on a new thread.
			UserInfoUtils.saveUserParam(this.context, "user_getui_token", cid);
			//每次有新的token生成，而且先前登陆了，则需要更新一下自己的token
			if(!TextUtils.isEmpty(cid)&&UserInfoUtils.isLogin(context)){
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String userID = UserInfoUtils.getUserParam(GeTuiReceiver.this.context, "user_id");
						String json = SystemDataManage.uploadToken(cid, userID);
						Log.i("msgdebug", "更新用户的token==="+json);
					}
				}).start();
			}
			break;
		}
		}
	}

	/**
	 * 处理消息
	 * 
	 * @param data
	 */
	private void onReceiverMessage(Context context, String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			// Any exception in this block, including a non-numeric type reaching Integer.valueOf
			// below, lands in the outer catch and drops the message silently.
			JSONObject jsonObject = JsonParse.getPushJsonObject(data);
			if (jsonObject == null) {
				return;
			}
			String type = jsonObject.optString("type");
			if (TextUtils.isEmpty(type)) {
				return;
			}
			int typeValue = Integer.valueOf(type);
			// Types below 100 are parsed as a PushModel system push; 100 and up are chat messages
			// whose media type is the offset from 100, so 101 becomes "1".
			if (typeValue < 100) {
				try {
					PushModel model = JsonParse.getPushModel(data);
					if (model != null) {
						Log.i("pushdebug", "显示的消息的类型是==="
								+ model.getPushInfoModel().getType());
						// Type "20" is never stored or notified; when nobody is logged in it is
						// dropped entirely.
						if(model!= null&&model.getPushInfoModel().getType().equals("20")){
							if (UserInfoUtils.isLogin(context)) {// 判断当前用户是否登陆
								Log.i("pushdebug", "开始执行显示登陆冲突的对话框");
								showConflictLoginDialog(context, model.getContent());
							}
						}else {
							// The insert's row id travels into the notification's delete intent so
							// DeleteSystemMsgReceiver can update that same row.
							long row = saveMessageToLocal(context, model);
							sendMessageNotification(context, model, row);
							sendSystemMsgBroad(context, model);
						}
					}
				} catch (Exception e) {
					// Failures in a system push are only logged, so the row may already be saved
					// when a later step throws.
					Log.i("pushdebug", "显示消息失败======"+String.valueOf(e.getClass())+"=="+e.getMessage());
				}
			} else {
				Log.i("msgdebug", "111");
				ReceiveMessageModel model = ModelUtils.setModelValues(
						ReceiveMessageModel.class, jsonObject);
				// A chat message without a server id is ignored before anything is stored.
				if (model == null ||TextUtils.isEmpty(model.getId())) {
					return;
				}
				Log.i("msgdebug", "222");
				MessageModel msgModel = new MessageModel();
				msgModel.setListene(false);
				msgModel.setMessageContent(model.getContent());
				// These fixed codes are the values every incoming chat row gets; the time is the
				// local receive time, not taken from the payload.
				msgModel.setMessageFrom("1");
				msgModel.setMessageMediaType((typeValue - 100) + "");
				msgModel.setMessageSendState("2");
				msgModel.setMessageTime(FormatUtils
						.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
				msgModel.setMsgServerID(model.getId());
				msgModel.setReadState("0");
				msgModel.setReceiverID(model.getUserid());
				msgModel.setReceiverImage(model.getUserphoto());
				// For voice (102) the duration comes from the file name: "abc_12.amr" splits to
				// "abc_12", then ["abc","12"], giving remark "12"; a name with no underscore or
				// more than one, such as "a_b_12.amr", gives "0".
				if (typeValue == 102) {
					// 代表是语音消息,从文件名中下划线之后的部分获取语音的时长

					String[] temp = model.getContent().split("\\.")[0].split("_");
					if (temp.length == 2) {
						msgModel.setRemark(temp[1]);
					} else {
						msgModel.setRemark("0");
					}
				} else {
					msgModel.setRemark("");

				}
				msgModel.setUserHeadImage(UserInfoUtils.getUserParam(context,
						"user_image"));
				msgModel.setUserID(UserInfoUtils.getUserParam(context, "user_id"));
				msgModel.setReceiverName(model.getUsername());
				Log.i("msgdebug", "333");
				// 将消息添加到数据库
				long id = MessageManager.getInstance(context.getApplicationContext())
						.insert(msgModel);
				// The database id is copied onto the model so listeners of the broadcast below get
				// the local row id.
				msgModel.setMsgID(id+"");
				// The new-message broadcast is sent whether or not the chat screen is on top; only
				// the notification is skipped.
				if (!isChatNow(context)) {
					// 当前不是聊天界面则需要发送一个来信通知
					sendNotification(context, model);
				}
				Intent inte = new Intent(ConstantParam.ACTION_NEW_MSG);
				inte.putExtra("model", msgModel);
				context.sendBroadcast(inte);
			}
		} catch (Exception e) {// 处理消息失败时
			return;
		}
	}

	/**
	 * 功能：发送一个广播数据
	 * 
	 * @param context
	 * @param model
	 */
	private void sendSystemMsgBroad(Context context, PushModel model) {
		// 发送未读信息设置的通知
		Intent inte = new Intent(Config.getPACKAGE_NAME() + "_system_msg_change");
		// The model argument is not placed on the intent, so receivers only learn that something
		// changed.
		context.sendBroadcast(inte);
	}

	/**
	 * 发送一个低调的消息通知
	 * 
	 * @param context
	 *            上下文环境
	 */
	@SuppressWarnings("deprecation")
	private void sendMessageNotification(Context context, PushModel model,
			long row) {
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(Config.getLogoID())
				.setTicker(model.getContent()).setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		// 用户设置的提示模式信息
		if (UserInfoUtils.isNotifyModeActive(context)) {
			// Sound and vibration are added only when the user's notify mode is on; otherwise the
			// notification is silent.
			builder.setDefaults(Notification.DEFAULT_VIBRATE
					| Notification.DEFAULT_SOUND);
		}
		// 此处将广播发送到删除该条通知之后来更新该条数据的状态
		Intent deleteIntent = new Intent(Config.getPACKAGE_NAME()
				+ "_msg_delete");
		deleteIntent.putExtra("model", model);
		deleteIntent.putExtra("row", row + "");
		// Request code 0 with FLAG_UPDATE_CURRENT means every system notification shares one
		// PendingIntent whose extras are replaced by the newest model and row.
		PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
				0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The delete intent is set as the content intent, so it fires when the notification is
		// tapped.
		builder.setContentTitle(model.getTitle()).setContentText(model.getContent())
				.setContentIntent(deletePendingIntent);
		Log.i("pushdebug", "notification manager is " + notificationManager);
		// Id 0 is also used by sendNotification, so each new notification replaces whatever this
		// receiver showed before.
		notificationManager.notify(0, builder.build());
	}

	/**
	 * 保存数据到本地
	 * 
	 * @param context
	 * 
	 * @param model
	 */
	private long saveMessageToLocal(Context context, PushModel model) {
		// Rows are tagged with the logged-in user's id, and the returned row id is what the
		// notification carries.
		String userID = UserInfoUtils.getUserParam(context, "user_id");
		long row = MessageManager.getInstance(context).insertSystemMessage(model, userID);
		Log.i("pushdebug", "保存用户的数据");
		return row;
	}

	/**
	 * 发通知
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	private void sendNotification(Context context, ReceiveMessageModel model) {
		// Types other than 100, 101 and 102 leave the content empty.
		String content = "";
		if (model.getType().equals("100")) {
			content = model.getContent();
		} else if (model.getType().equals("101")) {
			// 图片信息
			content = context.getString(R.string.msg_image);
		} else if (model.getType().equals("102")) {
			// 语音信息
			content = context.getString(R.string.msg_voice);
		}

		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(Config.getLogoID())
				.setTicker(model.getUsername() + ":" + content).setWhen(System.currentTimeMillis());
		// ChatActivity gets the sender's id, name and photo so it can open that conversation.
		Intent intent = new Intent(context, ChatActivity.class);
		// 清空栈顶之上的所有activity并重启Activity
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 在新的任务栈中启动
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.i("chatdebug", "id===========" + model.getUserid());
		Log.i("chatdebug", "name===========" + model.getUsername());
		Log.i("chatdebug", "head===========" + model.getUserphoto());
		intent.putExtra("id", model.getUserid());
		intent.putExtra("name", model.getUsername());
		intent.putExtra("head", model.getUserphoto());
		builder.setAutoCancel(true);
		// Unlike system pushes, chat notifications always sound and vibrate, regardless of the
		// notify-mode setting.
		builder.setDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentTitle(model.getUsername()).setContentText(content)
				.setContentIntent(pendingIntent);
		notificationManager.notify(0, builder.build());

	}

	/**
	 * 判断当前用户是否处于聊天界面
	 * 
	 * @return
	 */
	private boolean isChatNow(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is read, and the result is true only when its top activity's class
		// name equals ConstantParam.CHAT_ACTIVITY.
		List<RunningTaskInfo> taskInfos = manager.getRunningTasks(1);
		if (taskInfos.isEmpty()) {
			return false;
		}
		RunningTaskInfo taskInfo = taskInfos.get(0);
		ComponentName componentName = taskInfo.topActivity;
		Log.i("msgdebug", "top activity is==" + componentName.getClassName());
		return componentName.getClassName().equals(ConstantParam.CHAT_ACTIVITY);
	}

	/**
	 * 功能：显示冲突登陆的对话框
	 * 
	 * @param context
	 */

	private void showConflictLoginDialog(final Context context, String msg) {
		// The overlay is attached through WindowManager with the application context and a
		// system-alert type rather than through an activity.
		final WindowManager manager = (WindowManager) context
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		final View view = View.inflate(context.getApplicationContext(),
				R.layout.dialog_capture_tip, null);
		final TextView msgTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_dialog_msg);
		final TextView cancelTextView = ViewHelper.getView(view,
				R.id.tv_dialog_cancel);
		final TextView sureTextView = ViewHelper.getView(view,
				R.id.tv_dialog_sure);
		sureTextView.setText(R.string.re_login);
		cancelTextView.setText(R.string.exit);

		msgTextView.setText(msg);
		// Exit removes the overlay, clears all stored login data and returns to the main tab.
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manager.removeView(view);
				UserInfoUtils.clear(context);// 清除之前登陆的所有信息
				startMainTabActivity(context);
			}
		});
		// Re-login removes the overlay and re-uploads the saved token for the stored user.
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manager.removeView(view);
				userReLogin(context);
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 4);
		params.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 40);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		// This assignment replaces the flags value passed to the constructor above; the width is
		// the screen width minus 40 dp.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		manager.addView(view, params);

	}
	/**
	 * 功能：显示被意图登陆的对话框
	 */
	private void showIntentLoginDialog(final Context context, String msg) {
		final WindowManager manager = (WindowManager) context
				.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		final View view = View.inflate(context.getApplicationContext(),
				R.layout.dialog_capture_tip, null);
		final TextView msgTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_dialog_msg);
		final TextView cancelTextView = ViewHelper.getView(view,
				R.id.tv_dialog_cancel);
		final TextView sureTextView = ViewHelper.getView(view,
				R.id.tv_dialog_sure);
		sureTextView.setText(R.string.re_login);
		cancelTextView.setText(R.string.exit);
		// With cancel and its divider hidden, the only choice is the button that removes the
		// overlay and opens the main tab, without clearing stored login data.
		cancelTextView.setVisibility(View.GONE);
		View lineView = ViewHelper.getView(view, R.id.view);
		lineView.setVisibility(View.GONE);
		msgTextView.setText(msg);
		
		sureTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				manager.removeView(view);
				startMainTabActivity(context);
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, 4);
		params.width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 40);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.format = PixelFormat.TRANSLUCENT;
		params.dimAmount = 0.5f;
		manager.addView(view, params);
		
	}

	/**
	 * 功能：用户重新登陆
	 */
	protected void userReLogin(final Context context) {
		// Shown before the thread starts; the handler dismisses it when the result arrives.
		showProgressDialog(R.string.login_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String userID = UserInfoUtils.getUserParam(context, "user_id");
				String token = UserInfoUtils.getUserParam(context, "user_getui_token");
				String json = SystemDataManage.uploadToken(token, userID);
				Log.i("msgdebug", "更新用户的token===" + json + ",token="+token);
				// The response code goes back through the handler so the dialog and toast are
				// handled on the handler's thread, not this worker thread.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = JsonParse.getResponceCode(json);
				handler.sendMessage(msg);
				
			}
		}).start();
	}
	 /**
	  * Built with the no-argument constructor, so it delivers to the Looper of the thread that
	  * created this receiver instance. Code 100 shows a success toast, and any other code shows
	  * the single-button dialog.
	  */
	 private Handler handler = new Handler(){
		 @Override
		 public void handleMessage(android.os.Message msg) {
			 super.handleMessage(msg);
				if (progressBaseDialog != null) {
					progressBaseDialog.dismiss();
				}
			 switch (msg.what) {
			case 0:
				if(msg.arg1==100){
					//登陆成功
					TipUtils.showToast(context, R.string.login_su);
					return;
				}
				showIntentLoginDialog(context, context.getString(R.string.login_fa));
				break;

			default:
				break;
			} 
		 };
	 };
		private Dialog progressBaseDialog;
		private TextView contentBaseTextView;
		/**
		 * 功能：显示dialog
		 * @param msg
		 */
		protected void showProgressDialog(int msg) {
			Log.i("pushdebug", "1开始显示dialog");
			// The dialog and its text view are built once and reused; the text is refreshed on
			// every call, with 0 or a negative id falling back to the loading string.
			if (progressBaseDialog == null) {
				progressBaseDialog = new Dialog(context, R.style.huahan_dialog);
				View loadView = View.inflate(context,
						R.layout.dialog_huahan_custom, null);
				contentBaseTextView = (TextView) loadView
						.findViewById(R.id.tv_dialog_content);
				progressBaseDialog.setContentView(loadView);
			}
			if (msg <= 0) {
				contentBaseTextView.setText(R.string.loadding);
			} else {
				contentBaseTextView.setText(msg);
			}

			// The system-alert type lets a dialog built on a receiver's context be shown without
			// an activity window.
			progressBaseDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			progressBaseDialog.setCancelable(true);
			progressBaseDialog.setCanceledOnTouchOutside(false);
			Log.i("pushdebug", "2开始显示dialog");
			progressBaseDialog.show();
			Log.i("pushdebug", "3开始显示dialog");
		}
	/**
	 * 功能：开启首页
	 * @param context
	 */
	private void startMainTabActivity(Context context) {
		// Listeners of INTENT_START_MAIN_TAB are told first, then MainTabActivity is started;
		// NEW_TASK is set because the context here may not be an activity.
		Intent inte = new Intent(ConstantParam.INTENT_START_MAIN_TAB);
		context.sendBroadcast(inte);
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
	}
}
