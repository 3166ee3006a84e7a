/*
 * Shows country specialty records in the same row layout as the country-man list: decoded title,
 * introduction on one line, like, share and comment counts, and the first image. A per-row
 * listener sends a like to prise when the user is logged in, opens the share menu with type "4",
 * or opens the comment list with type "4". The host is reached only through CountrySpecialImp,
 * which supplies both the activity and the list view. prise calls the server on a worker thread
 * with "2" as its last argument, saves the result code and row index in fields, and messages
 * handler, which shows a toast and on success lets change raise the count.
 */
package dorvatra.xinchang.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.TipUtils;

import java.util.List;

import dorvatra.xinchang.CountryCommentListActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.imp.CountrySpecialImp;
import dorvatra.xinchang.model.CountrySpecialListModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CountrySpecialAdapter extends SimpleBaseAdapter<CountrySpecialListModel>{
	
	/**
	 * Kept so the adapter can reach both the host activity, used for the share menu and as the
	 * context, and its list view, used by change.
	 */
	private CountrySpecialImp activity;
	public CountrySpecialAdapter(CountrySpecialImp imp,
			List<CountrySpecialListModel> list) {
		super(imp.getActivity(), list);
		activity = imp;
	}

	private int count = 0;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// count goes up on every getView call and only feeds the log line.
		Log.i("anan", "count==" + count++);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_country_man_list, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_famousman_title);
			holder.intrudTextView = (TextView) convertView.findViewById(R.id.tv_famousman_intrud);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_famous_img);
			holder.greaTextView = (TextView) convertView.findViewById(R.id.tv_great_num);
			holder.turnliLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_turn);
			holder.reviewLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_review);
			holder.priseLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_prise);
			holder.commentTextView = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.shareTextView = (TextView) convertView.findViewById(R.id.tv_share_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The photo is reset on every bind so a recycled row does not show the previous record's
		// image.
		holder.photoImageView.setImageResource(R.drawable.default_image);
		final CountrySpecialListModel model = list.get(position);
		 // A new listener is made per bind, so its specialty ID and position match the record now
		 // in the row.
		 OnSightItemClickListener listener = new OnSightItemClickListener(model.getSpecialyID(),position);
		holder.priseLinearLayout.setOnClickListener(listener);
		holder.turnliLinearLayout.setOnClickListener(listener);
		holder.reviewLinearLayout.setOnClickListener(listener);
		
		holder.shareTextView.setText(DecodeUtils.decode(model.getCount_share()));
		holder.commentTextView.setText(DecodeUtils.decode(model.getCount_comment()));
		
		holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		// Line breaks are removed so the introduction shows as a single run of text.
		holder.intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()).replace("\n", "").replace("\r\n", ""));
		holder.greaTextView.setText(DecodeUtils.decode(model.getGreatNum()));
		// Only the first image is shown; a null or empty list shows the placeholder, and the share
		// action then sends no image.
		if (model.getImagePaths() != null && model.getImagePaths().size() > 0) {
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP
					+ DecodeUtils.decode(model.getImagePaths().get(0).getSource_img()), null);
			Log.i("anan", "imagepate=="+model.getImagePaths().get(0).getSource_img());
		}
		return convertView;
	}

	private class ViewHolder {
		// 照片
		private ImageView photoImageView;
		private TextView titleTextView;
		private TextView intrudTextView;
		private TextView greaTextView;
		private LinearLayout priseLinearLayout;
		private LinearLayout turnliLinearLayout;
		private LinearLayout reviewLinearLayout;
		private TextView shareTextView;
		private TextView commentTextView;
	}
	/**
	 * 监听器 点赞 评论 分享
	 */
	private  class OnSightItemClickListener implements View.OnClickListener {

		private String  specialtyIDStr;
		private int position;
		
		public OnSightItemClickListener(String specialID,int position) {
			specialtyIDStr = specialID;
			this.position = position;
		}
		@SuppressWarnings({"deprecation", "deprecation"})
		@Override
		public void onClick(View v) {
			// One listener serves the like, share and review areas; the clicked view's ID picks
			// the action, and other IDs are ignored.
			switch (v.getId()) {
			//点赞操作
			case R.id.ll_prise:
				// Without a login, a toast is shown and the login screen opens instead of sending
				// a like.
				if (UserInfoUtils.isLogin(context)) {
					prise(position, specialtyIDStr);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			//分享操作
			case R.id.ll_turn:
				ShareModel shareModel = new ShareModel();
				// Share fields are read from the list by the stored position when the area is
				// clicked.
				shareModel.setTitle(DecodeUtils.decode(list.get(position).getTitle()));
				shareModel.setContent(DecodeUtils.decode(list.get(position).getIntroduction()));
				shareModel.setKeyID(list.get(position).getSpecialyID());
				shareModel.setTypeID("4");
				if (list.get(position).getImagePaths() != null && list.get(position).getImagePaths().size() > 0) {
					shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(list.get(position).getImagePaths().get(0).getSource_img()));
				}
				shareModel.setImageBitmap(null);
				shareModel.setLinkUrl(ConstantParam.Share_URL + "CountrySpecialty.aspx");
				ShareUtils.showShareMenu(activity.getActivity(), shareModel);
				break;
				//评论操作
			case R.id.ll_review:
				if (UserInfoUtils.isLogin(context)) {
					Intent listIntent = new Intent(context, CountryCommentListActivity.class);
					listIntent.putExtra("id", list.get(position).getSpecialyID());
					listIntent.putExtra("type", "4");
					context.startActivity(listIntent);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			}

		}
	}
	
	/**
	 * code and posi hold only the latest like: prise sets posi before its thread starts, and the
	 * thread sets code before it messages handler.
	 */
	private int code=0;
	private int posi = 0;
	private void prise(int position,final String id){
		posi = position;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The user lookup, the server call and the parse all run off the UI thread, and
				// only the result code comes back through handler.
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				String data = CountryDataManage.countryManUpdateGreatNum(id, userid,"2");
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();
		
	}
	/**
	 * Created without a Looper argument, so messages are handled on the thread that built the
	 * adapter, where change updates views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Code 100 shows success and raises the count; 104 shows the like_re message; any
				// other code shows like_fail.
				if (code==100) {
					TipUtils.showToast(context, R.string.like_success);
					change();
				}else if (code==104) {
					TipUtils.showToast(context, R.string.like_re);
				}else {
					TipUtils.showToast(context, R.string.like_fail);
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * posi is changed into an index among the visible children, for example posi 10 with first
	 * visible 8 gives child 2, and the row view is updated only when that child exists.
	 */
	private void change(){
		int first = activity.getListView().getFirstVisiblePosition();
		int p = posi-first;
		if (p>=0&&p<activity.getListView().getChildCount()) {
			TextView greaTextView;
			View view = activity.getListView().getChildAt(p);
			greaTextView = (TextView) view.findViewById(R.id.tv_great_num);
			String greatNum = list.get(posi).getGreatNum();
			// A null or empty count is taken as "0", so it becomes 1; a non-numeric value makes
			// Integer.valueOf throw.
			if (TextUtils.isEmpty(greatNum)) {
				greatNum="0";
			}
			int num = Integer.valueOf(greatNum);
			num++;
			// The new count is saved in the model as well as the view, so it stays after the row
			// is bound again.
			list.get(posi).setGreatNum(num+"");
			greaTextView.setText(num+"");
		}
		
		
	}
}
