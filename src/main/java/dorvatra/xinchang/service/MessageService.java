package dorvatra.xinchang.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;

/**
 * Bound service that runs at most one send task and one voice download per key. A voice download
 * and a failed send remove their own key when they finish; a sent message keeps its key.
 */
public class MessageService extends Service {

	private HashMap<String, DownLoadTask> map = new HashMap<String, DownLoadTask>();
	private HashMap<String, VoiceDownLoadTask> voiceMap = new HashMap<String, VoiceDownLoadTask>();
	/**
	 * The same binder instance is handed to every client.
	 */
	private TaskBinder binder = new TaskBinder();
	private OnProgressChangedListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("chen", "绑定服务====");
		return binder;
	}

	@Override
	public void onCreate() {
		Log.i("chen", "创建服务====");
		super.onCreate();
	}

	/**
	 * TODO 添加下载任务
	 * 
	 * @param model
	 */
	private void addBaseTask(SendModel model) {
		// A key already in the map is ignored, so repeated addTask calls for one message start
		// only one upload.
		if (!map.containsKey(model.getKey())) {
			DownLoadTask task = new DownLoadTask(this, model);
			task.execute();
			map.put(model.getKey(), task);
		}
	}

	/**
	 * 添加监听
	 * 
	 * @param listener
	 */
	private void setOnBaseProgressChangedListener(OnProgressChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 添加音频下载任务
	 * 
	 * @param key
	 * @param url
	 */
	private void addBaseVoiceTask(String key, String url) {
		if (!voiceMap.containsKey(key)) {
			VoiceDownLoadTask task = new VoiceDownLoadTask(this, url, key);
			task.execute();
			voiceMap.put(key, task);
		}
	}

	/**
	 * TODO 移除下载任务
	 * 
	 * @param key
	 */
	public void removeBaseTask(String key) {
		if (map.containsKey(key)) {
			DownLoadTask task = map.get(key);
			// Only a running task is cancelled, with interruption. Pending or finished tasks are
			// just dropped from the map.
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				task.cancel(true);
			}
			map.remove(key);
		}
	}

	/**
	 * 移除音频下载任务
	 * 
	 * @param key
	 */
	public void removeVoiceBaseTask(String key) {
		if (voiceMap.containsKey(key)) {
			VoiceDownLoadTask task = voiceMap.get(key);
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				task.cancel(true);
			}
			voiceMap.remove(key);
		}
	}

	/**
	 * 发布进度
	 * 
	 * @param key
	 * @param progress
	 */
	public void publishBaseProgress(String key, int progress) {
		// Progress is discarded when no listener is set. Only one listener is held, and setting a
		// new one replaces the old.
		if (listener != null) {
			listener.publishProgress(key, progress);
		}
	}

	/**
	 * TODO 下载服务
	 * 
	 */
	public class TaskBinder extends Binder {

		/**
		 * 添加下载任务
		 * 
		 * @param model
		 */
		public void addTask(SendModel model) {
			addBaseTask(model);
		}

		/**
		 * TODO 停止下载
		 * 
		 * @param id
		 */
		public void stopTask(String id) {
			removeBaseTask(id);
		}

		/**
		 * TODO 设置进度监听
		 * 
		 * @param listener
		 */
		public void setOnProgressChangedListener(OnProgressChangedListener listener) {
			setOnBaseProgressChangedListener(listener);
		}

		/**
		 * 获取下载任务
		 * 
		 * @return
		 */
		public HashMap<String, DownLoadTask> getLoadingTask() {
			// Returns the service's own map, so callers see and can change the live task set.
			return map;
		}

		/**
		 * 添加下载任务
		 * 
		 * @param key
		 * @param url
		 */
		public void addVoiceTask(String key, String url) {
			addBaseVoiceTask(key, url);
		}

	}

	/**
	 * 进度监听
	 * 
	 * 
	 */
	public static interface OnProgressChangedListener {
		void publishProgress(String url, int progress);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("chen", "解除绑定服务====");
		return super.onUnbind(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("chen", "开启服务===");
		return super.onStartCommand(intent, flags, startId);
	}
}
