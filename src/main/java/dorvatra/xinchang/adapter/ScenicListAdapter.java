/*
 * Binds scenic-area models to list rows that show a title, an image and three counters, and turns
 * taps on those counters into like, share and comment actions. getView gives each row an
 * OnSightItemClickListener. A like tap copies the row's id and position into the adapter fields
 * scenic_id and posi. commentClick then posts the like on a worker thread and stores the response
 * code in code. The handler shows a toast on its own thread, and on code 100 it calls change to
 * bump the like count. Any tap made while logged out shows a toast and opens LoginActivity
 * instead.
 */
package dorvatra.xinchang.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.TipUtils;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.ScenicCommentActivity;
import dorvatra.xinchang.ScenicListActivity;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ScenicDataManage;
import dorvatra.xinchang.model.ScenicModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

public class ScenicListAdapter extends SimpleBaseAdapter<ScenicModel> {
	/**
	 * code receives the like response code from the worker thread, and the handler reads it
	 * afterwards. posi and scenic_id remember which row was liked, so the handler can refresh that
	 * row once the reply arrives.
	 */
	private int code, code2, posi;
	private String scenic_id;
	private ShareModel shareModel;
	/**
	 * Kept as a field so the anonymous download thread started in onClick can read the chosen
	 * row's image path after onClick has returned.
	 */
	private ScenicModel model;
	/**
	 * Stored with its concrete type because change reads activity.listView and the click paths
	 * start activities from it.
	 */
	private ScenicListActivity activity;
	
	public ScenicListAdapter(ScenicListActivity context, List<ScenicModel> list) {
		super(context, list);
		activity = context;
	}
	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Log.i("anan","count=="+(count++)+"posi=="+position);
		// A new row inflates item_scenic and caches its five views in a ViewHolder tag. A recycled
		// row is reset to default_big, so the previous row's picture is not left showing while the
		// new image loads.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_scenic, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.scenic_lv_tv);
			viewHolder.photoImageView = (ImageView) convertView
					.findViewById(R.id.scenic_lv_image);
			viewHolder.praiseTextView = (TextView) convertView
					.findViewById(R.id.tv_praise);
			viewHolder.transTextView = (TextView) convertView
					.findViewById(R.id.tv_trans);
			viewHolder.commenTextView = (TextView) convertView
					.findViewById(R.id.tv_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.photoImageView.setImageResource(R.drawable.default_big);
		}
		ScenicModel model = list.get(position);
		viewHolder.nameTextView.setText(DecodeUtils.decode(model.getTitle()));
		viewHolder.praiseTextView.setText(DecodeUtils.decode(model
				.getGreatNum()));
		viewHolder.transTextView.setText(DecodeUtils.decode(model.getVisitNum()));
		viewHolder.commenTextView.setText(DecodeUtils.decode(model
				.getCount_comment()));
		// A new listener is made on every bind and captures this row's id and position, so clicks
		// on a recycled view act on the row it currently shows.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getScenicAreaID(), model.getGreatNum(), position);
		viewHolder.praiseTextView.setOnClickListener(listener);
		viewHolder.transTextView.setOnClickListener(listener);
		viewHolder.commenTextView.setOnClickListener(listener);
		// The image path is relative: it is decoded and appended to ConstantParam.IP. With no
		// path, the row keeps default_big or the layout's own image.
		if (model.getImagePath() != null) {
			imageUtils.loadImage(viewHolder.photoImageView,ConstantParam.IP
					+ DecodeUtils.decode(model.getImagePath()),null);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		ImageView photoImageView;
		TextView praiseTextView;
		TextView transTextView;
		TextView commenTextView;
	}
	
	/**
	 * Dispatches on the clicked view's id, so one instance serves all three counters of a row.
	 */
	private class OnSightItemClickListener implements View.OnClickListener{
		private String scenicAreaIDStr;
		private int position;
		public OnSightItemClickListener(String scenicAreaIDStr,String GreatNum,int position) {
			this.scenicAreaIDStr=scenicAreaIDStr;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.tv_praise:
				if (UserInfoUtils.isLogin(context)) {
					// The worker thread and the handler read the adapter fields rather than this
					// listener's values, so both fields must be set before commentClick starts the
					// request.
					scenic_id = scenicAreaIDStr;
					posi = position;
					Log.i("chen", "%%%%%%%%%%%点赞%%%%%%%%%%%%%%%%%");
					commentClick();
					Log.i("chen", "code====" + code);
				} else {

					TipUtils.showToast(context, R.string.unlogin_yet);
					intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}
				break;
			case R.id.tv_trans:
				if (UserInfoUtils.isLogin(context)) {
					// Share starts a thread that downloads the image over HttpURLConnection and
					// decodes it into a bitmap on shareModel. The text fields are then filled and
					// the share menu opens on the UI thread without waiting for that thread to
					// finish.
					model= list.get(position);
					if (model != null) {
						shareModel = new ShareModel();
						new Thread(new Runnable() {
							public void run() {
								try {
									String IMAGE_URL = ConstantParam.IP+DecodeUtils.decode(model.getImagePath());
									URL url = new URL(IMAGE_URL);
									HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
									BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
									Bitmap bitmap = BitmapFactory.decodeStream(in);
									Log.i("225114","bitmap===="+bitmap);
									shareModel.setImageBitmap(bitmap);
								} catch (Exception e) {
									e.printStackTrace();
									Log.i("225114","异常==="+e.getClass()+"详情"+e);
								}
							}
						}).start();
						shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
						shareModel.setContent(DecodeUtils.decode(model.getTitle()));
						shareModel.setImageUrl("");
						shareModel.setKeyID(model.getScenicAreaID());
						shareModel.setTypeID("10");
						shareModel.setLinkUrl(ConstantParam.Share_URL+"ScenicArea.aspx");
						ShareUtils.showShareMenu(activity, shareModel);
					}
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}

				break;
			case R.id.tv_comment:
				if (UserInfoUtils.isLogin(context)) {
					// Opens the comment screen for this scenic area, passing the listener's id
					// under "id" and the literal "5" under "type".
					intent = new Intent(activity, ScenicCommentActivity.class);
					intent.putExtra("id", scenicAreaIDStr);
					intent.putExtra("type", "5");
					activity.startActivity(intent);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	}
	private void commentClick() {
		// Login is checked again here; when logged out it opens LoginActivity without the toast
		// that onClick shows.
		if (UserInfoUtils.isLogin(activity)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread because scenicClick makes the network request. The
					// parsed code is handed over through the code field, and message 0 carries the
					// work back to the handler's thread.
					String userID = UserInfoUtils.getUserParam(context, "user_id");
					String data = ScenicDataManage.scenicClick(scenic_id, userID);
					Log.i("114225","用户ID"+userID);
					code = JsonParse.getResponceCode(data);
					handler.sendEmptyMessage(0);
				}
			}).start();
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}
	}
	/**
	 * 点赞成功后刷新该项的点赞数
	 */
	private void change(int position,String id) {
		Log.i("chen", "%%%%%%%%%%%刷新item%%%%%%%%%%%%%%%%%");
		// Turns the adapter position into a child index by subtracting the first visible position.
		// For example, position 12 with first visible 10 gives child 2. Only a row that is on
		// screen (0 <= index < childCount) is updated; for an off-screen row neither the text nor
		// the model changes.
		int first = activity.listView.getFirstVisiblePosition();
		int posi = position - first;
		if (posi >= 0 && posi < activity.listView.getChildCount()) {
			View childAt = activity.listView.getChildAt(posi);
			Log.i("chen", "%%%%%%%%%%%position%%%%%%%%555" + position);
			Log.i("chen", "@@@@@@@@@@childAt@@@@@@" + childAt);
			TextView praiseTextView = (TextView) childAt
					.findViewById(R.id.tv_praise);
			String greatNum = list.get(position).getGreatNum();
			// An empty or null count counts as 0, so it becomes 1. A non-numeric count makes
			// Integer.valueOf throw NumberFormatException.
			if (TextUtils.isEmpty(greatNum)) {
				greatNum = "0";
			}
			int num = Integer.valueOf(greatNum);
			praiseTextView.setText(String.valueOf(num + 1));
			// The new count is also written back into the model so that a later getView shows the
			// incremented value.
			list.get(position).setGreatNum(String.valueOf(Integer.valueOf(greatNum)+1)); 
			 String nString=String.valueOf(Integer.valueOf(greatNum)+1);
			Log.i("chen", "%%%%%%%%%%%greatNum%%%%%%%%%%%%%%%%%" + greatNum);
			 Log.i("chen", "%%%%%%%%%%%String.valueOf(num+1)%%%%%%%%%%%%%%%%%" +
			 String.valueOf(num+1));
			 Log.i("chen", "%%%%%%%%%%%nString)%%%%%%%%%%%%%%%%%" + nString);
		}
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
	 * handleMessage and change run there and not on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://点赞
				// Each like response code maps to a toast: 100 shows success and refreshes the
				// row, 104 shows R.string.clicked, 103 unknown error and -1 network error. Code
				// 101 and any other value show R.string.click_fail.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.click_success);
					change(posi,scenic_id);
					break;
				case 101:
					TipUtils.showToast(context, R.string.click_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.clicked);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				default:
					TipUtils.showToast(context, R.string.click_fail);
					break;
				}
				break;
			case 1://分享
				// Message 1 uses code2 and the share strings. On 100 it also calls change with the
				// current posi and scenic_id.
				switch (code2) {
				case 100:
					TipUtils.showToast(context, R.string.trans_success);
					change(posi,scenic_id);
					break;
				case 101:
					TipUtils.showToast(context, R.string.trans_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;

				default:
					TipUtils.showToast(context, R.string.trans_fail);
					break;
				}
				break;

			default:
				break;
			}
		}
	};
}
