/*
 * Shows country-man records as list rows, each with a decoded title, the introduction on one line,
 * like, share and comment counts and the first image, plus three click areas. Each row gets its
 * own listener. The like area calls prise if the user is logged in and otherwise opens the login
 * screen. The share area opens the share menu, and the comment area opens the comment list. prise
 * asks the server on a worker thread and saves the response code and row index in fields, then
 * messages handler, which shows a toast and on success lets change raise the count in the model
 * and in the row if it is still on screen.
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

import java.net.URLDecoder;
import java.util.List;

import dorvatra.xinchang.CountryCommentListActivity;
import dorvatra.xinchang.CountryManListActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.model.CountryManListModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CountryManListAdapter extends SimpleBaseAdapter<CountryManListModel>{

	/**
	 * Kept as the concrete activity because change reads its listView field and the share menu
	 * needs it as the host.
	 */
	private CountryManListActivity activity;
	public CountryManListAdapter(CountryManListActivity context,
			List<CountryManListModel> list) {
		super(context, list);
		activity = context;
	}
	private int count=0;
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// count goes up on every getView call and is only used for logging.
		Log.i("anan", "count=="+count++ +"posi=="+position);
		ViewHolder holder;
		// A row is inflated only when there is no recycled view; the ViewHolder is stored as the
		// tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			 holder = new ViewHolder();
			 convertView = View.inflate(context, R.layout.item_country_man_list, null);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_famousman_title);
			holder.intrudTextView = (TextView) convertView
					.findViewById(R.id.tv_famousman_intrud);
			holder.photoImageView = (ImageView) convertView
					.findViewById(R.id.iv_famous_img);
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
		// The row is reset to the placeholder on every bind so a recycled row does not keep the
		// last record's photo while the new one loads, or when the new record has none.
		holder.photoImageView.setImageResource(R.drawable.default_image);
		final CountryManListModel model = list.get(position);
		 // A new listener is made on every bind so its stored ID and position always match the
		 // record now shown in this row.
		 OnSightItemClickListener listener = new OnSightItemClickListener(model.getManID(),model.getGreatNum(),position);
		holder.priseLinearLayout.setOnClickListener(listener);
		holder.turnliLinearLayout.setOnClickListener(listener);
		holder.reviewLinearLayout.setOnClickListener(listener);
		holder.titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		Log.i("chenyuan", "introduce is==="+DecodeUtils.decode(model.getIntroduction()));
		// Line breaks are removed so the introduction reads as one run of text in the row.
		holder.intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()).replace("\n", "").replace("\r\n", ""));
		holder.greaTextView.setText(DecodeUtils.decode(model.getGreatNum()));
		holder.shareTextView.setText(DecodeUtils.decode(model.getCount_share()));
		holder.commentTextView.setText(DecodeUtils.decode(model.getCount_comment()));
		// Only the first entry of the image list is shown, appended to the server address; a null
		// or empty list shows the placeholder.
		if (model.getImagePath()!=null&&model.getImagePath().size()>0) {
			Log.i("anan", "imagepath=="+model.getImagePath().get(0).getThumb_img()+"all image"+model.getImagePath());
			imageUtils.loadImage(holder.photoImageView, ConstantParam.IP+
					DecodeUtils.decode(model.getImagePath().get(0).getSource_img()), null);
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

		private String  manIDStr;
		private int position;
		
		public OnSightItemClickListener(String ManId,String greatnum,int position) {
			manIDStr = ManId;
			this.position=position;
		}
		@SuppressWarnings({"deprecation", "deprecation"})
		@Override
		public void onClick(View v) {
			// One listener serves all three areas, so the clicked view's ID picks the action; any
			// other ID does nothing.
			switch (v.getId()) {
			//点赞操作
			case R.id.ll_prise:
				// Liking needs a logged-in user; otherwise a toast is shown, the login screen
				// opens and no request is sent.
				if (UserInfoUtils.isLogin(context)) {
					prise(position,manIDStr);
				}else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			//分享
			case R.id.ll_turn:
				ShareModel shareModel = new ShareModel();
				// Share fields are read from the list at click time by the stored position, not
				// from the model captured at bind time.
				shareModel.setTitle(DecodeUtils.decode(list.get(position).getTitle()));
				shareModel.setContent(DecodeUtils.decode(list.get(position).getIntroduction()));
				// An item without images is shared without one.
				if (list.get(position).getImagePath() != null && list.get(position).getImagePath().size() > 0) {
					// The image path is decoded here with URLDecoder, while getView uses
					// DecodeUtils for the same field.
					shareModel.setImageUrl(ConstantParam.IP+URLDecoder.decode(list.get(position).getImagePath().get(0).getSource_img()));
				}
				
				shareModel.setKeyID(list.get(position).getManID());
				// Sharing sends type "5" here; the comment list below takes type "1", as the detail does.
				shareModel.setTypeID("5");
				shareModel.setImageBitmap(null);
				shareModel.setLinkUrl(ConstantParam.Share_URL + "CountryMan.aspx");
				ShareUtils.showShareMenu(activity, shareModel);
				break;
				//评论
			case R.id.ll_review:
				if (UserInfoUtils.isLogin(context)) {
					Intent listIntent = new Intent(context, CountryCommentListActivity.class);
					listIntent.putExtra("id", list.get(position).getManID());
					listIntent.putExtra("type", "1");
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
	 * The no-argument Handler is bound to the Looper of the thread that builds the adapter, so
	 * handleMessage and change run there, and they touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Code 100 shows the success toast and raises the count; 104 shows the like_re
				// message and changes nothing; any other code shows like_fail.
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
	 * code and likePosi hold only the latest like request: prise writes them before its thread
	 * starts the call, and handler reads them later.
	 */
	private int code=0;
	private int likePosi=0;
	private void prise(int position,final String id){
		likePosi=position;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The user ID lookup, the server call and the parse all run on the worker thread;
				// only the result code comes back, through the handler.
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				String data = CountryDataManage.countryManUpdateGreatNum(id, userid,"1");
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();
		
	}
	/**
	 * The list index is turned into a child index of the visible rows, for example likePosi 7 with
	 * first visible 5 gives child 2, which is updated only if fewer than that many rows are shown.
	 */
	private void change(){
		int first = activity.listView.getFirstVisiblePosition();
		int posi = likePosi-first;
		if (posi>=0&&posi<activity.listView.getChildCount()) {
			TextView greaTextView;
			View view = activity.listView.getChildAt(posi);
			greaTextView = (TextView) view.findViewById(R.id.tv_great_num);
			String greatNum = list.get(likePosi).getGreatNum();
			// A null or empty count counts as "0", so the first like shows 1; a non-numeric value
			// makes Integer.valueOf throw.
			if (TextUtils.isEmpty(greatNum)) {
				greatNum="0";
			}
			int num = Integer.valueOf(greatNum);
			num++;
			// The model is updated as well as the view, so the row still shows the new count after
			// it scrolls away and is bound again.
			list.get(likePosi).setGreatNum(num+"");
			greaTextView.setText(num+"");
		}
		
		
	}
}
