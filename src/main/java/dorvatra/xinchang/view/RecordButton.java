/*
 * Turns press-and-hold on a TextView into a voice recording session. onTouchEvent drives a small
 * state machine over isRecording and isCancelState: a press starts MediaRecorder, moving above the
 * button toggles cancel mode, and lifting the finger or a cancelled gesture either finishes the
 * recording or discards it. A Handler tick refreshes the shown seconds every second and ends the
 * recording at the limit. stopRecord is the single place that resets the button, the dialog and
 * the recorder, so every exit path goes through it.
 */
package dorvatra.xinchang.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.TipUtils;

import java.io.File;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;

/**
 * 
 * @description 录音按钮：按住录音（AMR），松开结束并回调文件路径和秒数；
 *              按住时手指上滑到按钮上方再松开，或按住不到1秒，取消本次录音
 */
public class RecordButton extends TextView {
	private static final String tag = RecordButton.class.getName();
	/* 最短录音时间（毫秒） */
	private static final int MIN_RECORD_TIME = 1000;
	/* 最长录音时间（毫秒），到时自动结束 */
	private static final int MAX_RECORD_TIME = 60 * 1000;
	/* 上滑多少dp取消 */
	private static final int CANCEL_DISTANCE = 50;
	/* 每秒刷新一次录音时间 */
	private static final int MSG_TICK = 0;

	private OnFinishedRecordListener listener;
	/* 下一次录音的保存路径，为空时用VOICE_CACHE_DIR下按时间命名的文件 */
	private String savePath;
	/* 本次录音的文件 */
	private String recordPath;
	private MediaRecorder recorder;
	private long startTime;
	private boolean isRecording = false;
	private boolean isCancelState = false;
	private Dialog recordDialog;
	private TextView timeTextView;
	private TextView tipTextView;

	/**
	 * Runs on the thread that created the view; a tick that arrives after recording ended is
	 * ignored by the isRecording check, and each tick schedules the next one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_TICK && isRecording) {
				long time = SystemClock.uptimeMillis() - startTime;
				if (time >= MAX_RECORD_TIME) {
					finishRecord();
				} else {
					showRecordTime(time);
					sendEmptyMessageDelayed(MSG_TICK, 1000);
				}
			}
		}
	};

	public RecordButton(Context context) {
		super(context);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		if (TextUtils.isEmpty(getText())) {
			setText(R.string.record_press_talk);
		}
	}

	/**
	 * 设置下一次录音的保存路径，只用于一次录音
	 * 
	 * @param savePath
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * 设置录音结束的监听
	 * 
	 * @param listener
	 */
	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Calling super keeps the pressed look; always returning true, even when disabled, keeps
		// move and up events coming to this view.
		super.onTouchEvent(event);
		if (!isEnabled()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRecording) {
				// getY is measured from the view's top, so only a finger more than CANCEL_DISTANCE
				// above the button turns cancel mode on, and sliding back down turns it off.
				setCancelState(event.getY() < -DensityUtils.dip2px(
						getContext(), CANCEL_DISTANCE));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isRecording) {
				if (isCancelState) {
					cancelRecord();
				} else {
					finishRecord();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isRecording) {
				cancelRecord();
			}
			break;
		}
		return true;
	}

	/**
	 * 开始录音
	 */
	private void startRecord() {
		// Stops a second down event from opening another recorder while one is running.
		if (isRecording) {
			return;
		}
		// Time-based names keep each default recording in its own file.
		recordPath = TextUtils.isEmpty(savePath) ? ConstantParam.VOICE_CACHE_DIR
				+ System.currentTimeMillis() + ".amr"
				: savePath;
		File file = new File(recordPath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.i(tag, "开始录音失败===" + e.getMessage());
			// On failure the partial file is removed and isRecording stays false, so later move
			// and up events do nothing.
			releaseRecorder();
			new File(recordPath).delete();
			TipUtils.showToast(getContext(), R.string.record_failed);
			return;
		}
		isRecording = true;
		isCancelState = false;
		// uptimeMillis is not affected by wall-clock changes, so measured durations stay correct.
		startTime = SystemClock.uptimeMillis();
		setText(R.string.record_release_end);
		showRecordDialog();
		showRecordTime(0);
		handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
	}

	/**
	 * 结束录音，不到最短时间的作废
	 */
	private void finishRecord() {
		// Duration is measured before stopRecord runs, so the stop call's own delay is not
		// counted.
		int time = (int) (SystemClock.uptimeMillis() - startTime);
		boolean isSuccess = stopRecord();
		if (!isSuccess || time < MIN_RECORD_TIME) {
			// Covers both failure cases; savePath is left as is, so the next attempt still uses
			// it.
			new File(recordPath).delete();
			TipUtils.showToast(getContext(),
					isSuccess ? R.string.record_too_short
							: R.string.record_failed);
			return;
		}
		// 设置的保存路径只用一次，回调中可以设置下一次的路径
		savePath = null;
		// Rounds to the nearest second: 1499ms gives 1, 1500ms gives 2, and an automatic stop near
		// 60000ms gives 60.
		int second = Math.round(time / 1000f);
		if (listener != null) {
			listener.onFinishedRecord(recordPath, second);
		}
	}

	/**
	 * 取消录音
	 */
	private void cancelRecord() {
		// The stop result is ignored because the file is deleted either way.
		stopRecord();
		new File(recordPath).delete();
	}

	/**
	 * 停止录音，恢复按钮
	 * 
	 * @return 录音是否正常结束
	 */
	private boolean stopRecord() {
		boolean isSuccess = true;
		// Flags are cleared first so that a pending tick cannot call finishRecord again.
		isRecording = false;
		isCancelState = false;
		handler.removeMessages(MSG_TICK);
		setText(R.string.record_press_talk);
		if (recordDialog != null && recordDialog.isShowing()) {
			recordDialog.dismiss();
		}
		try {
			// recorder is non-null here because stopRecord is reached only while isRecording is
			// true.
			recorder.stop();
		} catch (Exception e) {
			// 录音太短时stop会抛出异常
			Log.i(tag, "结束录音失败===" + e.getMessage());
			isSuccess = false;
		}
		releaseRecorder();
		return isSuccess;
	}

	private void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.release();
			} catch (Exception e) {
			}
			// Setting recorder to null makes a second call a no-op.
			recorder = null;
		}
	}

	/**
	 * 切换“上滑取消”和“松开取消”
	 */
	private void setCancelState(boolean isCancel) {
		// Returning early when nothing changed avoids resetting both texts on every move event.
		if (isCancel == isCancelState) {
			return;
		}
		isCancelState = isCancel;
		setText(isCancel ? R.string.record_release_cancel
				: R.string.record_release_end);
		if (tipTextView != null) {
			tipTextView.setText(isCancel ? R.string.record_release_cancel
					: R.string.record_move_up_cancel);
		}
	}

	/**
	 * 显示录音中的提示框
	 */
	private void showRecordDialog() {
		// The dialog and its text views are built once and reused for later recordings;
		// setCancelable(false) keeps the back key from hiding it in the middle of a recording.
		if (recordDialog == null) {
			recordDialog = new Dialog(getContext(), R.style.huahan_dialog);
			View view = View.inflate(getContext(), R.layout.dialog_record_voice,
					null);
			timeTextView = (TextView) view.findViewById(R.id.tv_record_time);
			tipTextView = (TextView) view.findViewById(R.id.tv_record_tip);
			recordDialog.setContentView(view);
			recordDialog.setCancelable(false);
		}
		tipTextView.setText(R.string.record_move_up_cancel);
		try {
			recordDialog.show();
		} catch (Exception e) {
			// 页面已关闭时不显示
			Log.i(tag, "显示录音提示失败===" + e.getMessage());
		}
	}

	private void showRecordTime(long time) {
		if (timeTextView != null) {
			// Integer division shows whole seconds, so 2500ms displays as 2".
			timeTextView.setText(time / 1000 + "\"");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling on detach stops and releases the microphone and deletes the file when the
		// view leaves the screen in the middle of a recording.
		if (isRecording) {
			cancelRecord();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 录音结束的监听
	 */
	public interface OnFinishedRecordListener {
		/**
		 * 录音结束
		 * 
		 * @param audioPath
		 *            录音文件的路径
		 * @param time
		 *            录音时长（秒）
		 */
		void onFinishedRecord(String audioPath, int time);
	}
}
