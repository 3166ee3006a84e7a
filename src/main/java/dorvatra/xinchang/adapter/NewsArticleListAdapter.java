/*
 * Binds NewsArticleModel items into rows of R.layout.item_news_ar_list, showing author, time,
 * text, avatar, one photo and like, report, share and comment counters. getView fills a cached
 * ViewHolder from the model and wires the click listeners. Like and report clicks need a login,
 * then start a worker thread that calls NewsDataManage, stores the parsed response code in the
 * shared field code and messages handler. On the main thread, handler reads code, shows a toast
 * and, on 100, increments the counter in both the model and the visible row, which it finds
 * through the activity's listView.
 */
package dorvatra.xinchang.adapter;

import android.app.Activity;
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
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.ImageBrowerActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.NewsArticleActivity;
import dorvatra.xinchang.NewsArticleCommentListActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.model.NewsArticleModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

public class NewsArticleListAdapter extends SimpleBaseAdapter<NewsArticleModel> {
	/**
	 * List type from the activity; addSupportNum turns "0" into server type "3" and "1" into "4".
	 */
	private String type;
	/**
	 * code holds the last response code written by a worker thread and read back in handler; count
	 * only numbers getView calls in the log.
	 */
	private int code,count=0;
	/**
	 * Values filled inside the worker threads just before each request is sent.
	 */
	private String key_id,type_str,newsJokeIDStr;
	/**
	 * Same object as the context, kept with its own type so handler can reach its listView.
	 */
	private NewsArticleActivity activity;
	public NewsArticleListAdapter(NewsArticleActivity context,
			List<NewsArticleModel> list,String type) {
		super(context, list);
		this.type=type;
		activity=context;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		// count grows by one on every getView call, so the log shows how often rows are rebound.
		Log.i("anan", "count=="+count++ +"posi=="+position);
		final ViewHolder holder;
		// New rows look up their views once and size the photo; recycled rows take the holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_news_ar_list, null);
			holder.nameTextView=(TextView) convertView.findViewById(R.id.tv_news_ar_name);
			holder.timeTextView=(TextView) convertView.findViewById(R.id.tv_news_ar_date);
			holder.contentTextView=(TextView) convertView.findViewById(R.id.tv_news_ar_title);
			holder.likeTextView=(TextView) convertView.findViewById(R.id.tv_news_ar_like);
			holder.dislikeTextView=(TextView)convertView.findViewById(R.id.tv_news_ar_no_like);
			holder.shareTextView=(TextView) convertView.findViewById(R.id.tv_news_ar_share);
			holder.commenTextView=(TextView) convertView.findViewById(R.id.tv_news_ar_comment);
			holder.userImageView=(RoundImageView) convertView.findViewById(R.id.iv_news_ar_image);
			holder.photoImageView=(ImageView) convertView.findViewById(R.id.iv_news_ar_photo);
			
			// Photo width is the screen width less 40dp, and its height is three fifths of that,
			// dividing before multiplying: a width of 1000 px gives 1000/5*3 = 600 px.
			int width=ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 40);
			int height=width/5*3;
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width, height);
			lp.setMargins(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
			holder.photoImageView.setLayoutParams(lp);
			holder.photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		}else {
			// A recycled row may still show a highlighted counter from an earlier click and
			// another item's images, so all four counters go back to gray with normal icons and
			// both images to placeholders before binding.
			holder=(ViewHolder) convertView.getTag();
			holder.likeTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
			holder.dislikeTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
			holder.shareTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
			holder.commenTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
			holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_like), null, null, null);
			holder.dislikeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_no_like), null, null, null);
			holder.shareTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_transmit), null, null, null);
			holder.commenTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_hot_comment), null, null, null);
			holder.userImageView.setImageResource(R.drawable.default_image);
			holder.photoImageView.setImageResource(R.drawable.default_big);

		}
		// When the model is null or empty, no text, image or listener is set below, so the row
		// keeps what the code above left in it.
		final NewsArticleModel model=list.get(position);
		if (model!=null&&!model.isEmpty()) {
			holder.nameTextView.setText(DecodeUtils.decode(model.getUserName()));
			holder.timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
			// An empty count from the server is shown as "0"; the same rule holds for the report,
			// share and comment counters.
			if (TextUtils.isEmpty(model.getSupportNum())) {
				holder.likeTextView.setText("0");
			}else {
				holder.likeTextView.setText(model.getSupportNum());
			}
			// Clicking a counter highlights it and turns the other three gray. For like and report
			// a login is needed; without one a toast is shown and LoginActivity is opened, and no
			// request is sent.
			holder.likeTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.shareTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.dislikeTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.commenTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.shareTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_transmit), null, null, null);
					holder.dislikeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_no_like), null, null, null);
					holder.commenTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_hot_comment), null, null, null);
					if(UserInfoUtils.isLogin(context)) {
						holder.likeTextView.setTextColor(context.getResources().getColor(R.color.news_ar_adapter_like_yellow));
						holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_like_click), null, null, null);
						// The highlight appears at once, but the number only changes when handler
						// later gets code 100 for this position.
						addSupportNum(position);
					}else {
						TipUtils.showToast(context, R.string.login_no);
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			if (TextUtils.isEmpty(model.getReportNum())) {
				holder.dislikeTextView.setText("0");
			}else {
				holder.dislikeTextView.setText(model.getReportNum());
			}
			holder.dislikeTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.likeTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.shareTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.commenTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_like), null, null, null);
					holder.shareTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_transmit), null, null, null);
					holder.commenTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_hot_comment), null, null, null);
					if(UserInfoUtils.isLogin(context)) {
						holder.dislikeTextView.setTextColor(context.getResources().getColor(R.color.news_ar_adapter_like_yellow));
						holder.dislikeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_no_like_click), null, null, null);
						// Same flow as like, but the result arrives in handler with what 1 and
						// updates the report counter.
						addReportNum(position);
					}else {
						TipUtils.showToast(context, R.string.login_no);
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			if (TextUtils.isEmpty(model.getShareNum())) {
				holder.shareTextView.setText("0");
			}else {
				holder.shareTextView.setText(model.getShareNum());
			}
			// Builds a ShareModel from the decoded title, text and first image and opens the share
			// menu; this listener sends no count request.
			holder.shareTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.shareTextView.setTextColor(context.getResources().getColor(R.color.news_ar_adapter_like_yellow));
					holder.shareTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_transmit_click), null, null, null);
					holder.likeTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.dislikeTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.commenTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_like), null, null, null);
					holder.dislikeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_no_like), null, null, null);
					holder.commenTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_hot_comment), null, null, null);
					ShareModel shareModel = new ShareModel();
					shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
					shareModel.setContent(DecodeUtils.decode(model.getJokeContent()));
					String image=DecodeUtils.decode(model.getImagePath());
					LoggerUtils.i("xiao", "前image=="+image);
					if (!TextUtils.isEmpty(image)) {
						// Only the part before the first comma is shared, so "a.jpg,b.jpg" gives
						// "a.jpg"; with an empty path the image URL is ConstantParam.IP alone.
						image=image.split("\\,")[0];
						LoggerUtils.i("xiao", "分割image=="+image);
					}
					shareModel.setImageUrl(ConstantParam.IP+image);
					shareModel.setKeyID(model.getJokeID());
					// A model type of "0" maps to share type "12" and any other value to "11".
					if(model.getType().equals("0")){
						shareModel.setTypeID("12");
					}else {
						shareModel.setTypeID("11");
					}
					shareModel.setImageBitmap(null);
					shareModel.setLinkUrl(ConstantParam.Share_URL + context.getResources()
							.getString(R.string.share_jokes));
					ShareUtils.showShareMenu((Activity)context, shareModel);
				}
			});
			if (TextUtils.isEmpty(model.getCommentCount())) {
				holder.commenTextView.setText("0");
			}else {
				holder.commenTextView.setText(model.getCommentCount());
			}
			// Opens the comment list for this item, passing its joke id as "id" and "6" as "type".
			holder.commenTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.commenTextView.setTextColor(context.getResources().getColor(R.color.news_ar_adapter_like_yellow));
					holder.commenTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_hot_comment_click), null, null, null);
					holder.likeTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.dislikeTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.shareTextView.setTextColor(context.getResources().getColor(R.color.sale_main_text_gray));
					holder.likeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_like), null, null, null);
					holder.dislikeTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_no_like), null, null, null);
					holder.shareTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_ar_transmit), null, null, null);
					Intent intent = new Intent();
					intent.putExtra("id", model.getJokeID());
					intent.putExtra("type","6");
					intent.setClass(context, NewsArticleCommentListActivity.class);
					context.startActivity(intent);
				}
			});
			// The avatar URL is ConstantParam.IP plus the decoded path; an empty path keeps the
			// default image.
			String userimage=DecodeUtils.decode(model.getUserImage());
			if (!TextUtils.isEmpty(userimage)) {
				imageUtils.loadImage(holder.userImageView, ConstantParam.IP+userimage, null);
			}else {
				holder.userImageView.setImageResource(R.drawable.default_image);
			}
			holder.contentTextView.setText(DecodeUtils.decode(model.getJokeContent()));
			String photo=DecodeUtils.decode(model.getImagePath());
			LoggerUtils.i("xiao", "photo=="+photo);
			// The path may hold several comma-separated paths. With exactly three, the middle one
			// is shown; otherwise the last one is, so a single path shows itself and two paths
			// show the second.
			if (!TextUtils.isEmpty(photo)) {
				final String[] image=photo.split(",");
				if (image.length==3) {
					holder.photoImageView.setVisibility(View.VISIBLE);
					imageUtils.loadImage(holder.photoImageView, ConstantParam.IP+image[1], null);
				}else {
					holder.photoImageView.setVisibility(View.VISIBLE);
					imageUtils.loadImage(holder.photoImageView, ConstantParam.IP+image[image.length-1], null);
				}
				// The browser gets the last path in "list" and, when there is more than one path,
				// the first path in "big"; for "a,b,c" that is list [c] and big [a].
				holder.photoImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context, ImageBrowerActivity.class);
						ArrayList<String> smallList=new ArrayList<String>();
						ArrayList<String> bigList=new ArrayList<String>();
						smallList.add(image[image.length-1]);
						if (image.length>1) {
							bigList.add(image[0]);
							intent.putStringArrayListExtra("big", bigList);
						}
						intent.putStringArrayListExtra("list", smallList);
						context.startActivity(intent);
					}
				});
			}else {
				// With no photo the image view is hidden, so it takes no space in the row.
				holder.photoImageView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	/**
	 * Views of one row, kept in the row's tag so findViewById runs only when the row is first
	 * inflated.
	 */
	private class ViewHolder{
		TextView nameTextView,timeTextView,contentTextView,likeTextView,dislikeTextView,shareTextView,commenTextView;
		RoundImageView userImageView;
		ImageView photoImageView;
	}
	
	/**
	 * Made on the thread that builds the adapter, so handleMessage runs there. what picks the
	 * action (0 like, 1 report, 2 share) and arg1 holds the list position, but the outcome comes
	 * from the shared code field, not from the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 100 means success; 101, 103, 104 and -1 each get their own toast, and any other
				// code gets the failure toast.
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.like_success);
					// The visible row is updated in place instead of reloading the list. The child
					// index is the data position plus one minus the first visible position, so
					// position 5 with row 3 first on screen gives child 3. If that row is off
					// screen, neither the view nor the model's count changes.
					int first=activity.listView.getFirstVisiblePosition();
					int posi=msg.arg1+1-first;
					Log.i("anan", "posi========"+posi+"position==="+msg.arg1+"first=="+first);
					if (posi>=0&&posi<activity.listView.getChildCount()) {
						TextView like_text=(TextView) activity.listView.getChildAt(posi).findViewById(R.id.tv_news_ar_like);
						Log.i("anan", "like_text=="+like_text);
						String greatNum = list.get(msg.arg1).getSupportNum();
						LoggerUtils.i("xiao", "greatNum=="+greatNum);
						if(TextUtils.isEmpty(greatNum)){
							greatNum = "0";
						}
						// The count is kept as a string, so it is parsed, increased and written
						// back to the model, letting a later getView show the same value; "7"
						// becomes "8".
						int num = Integer.valueOf(greatNum);
						num += 1;
						list.get(msg.arg1).setSupportNum(num+"");
						like_text.setText(num+"");
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
				}
				break;
			// Report result: the same row lookup and increment, applied to the tv_news_ar_no_like
			// counter and the model's report count.
			case 1:
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.report_success);
					int first=activity.listView.getFirstVisiblePosition();
					int posi=msg.arg1-first+1;
					if (posi>=0&&posi<activity.listView.getChildCount()) {
						TextView repor_text=(TextView) activity.listView.getChildAt(posi).findViewById(R.id.tv_news_ar_no_like);
						String reporNum = list.get(msg.arg1).getReportNum();
						if(TextUtils.isEmpty(reporNum)){
							reporNum = "0";
						}
						int num = Integer.valueOf(reporNum);
						num += 1;
						list.get(msg.arg1).setReportNum(num+"");
						repor_text.setText(num+"");

					}

					break;
				case 101:
					TipUtils.showToast(context, R.string.report_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.report_fail);
				}
				break;
			// Share result: on 100 the share counter is increased in the same way but no toast is
			// shown; failures reuse the report messages.
			case 2:
				switch (code) {
				case 100:
					int first=activity.listView.getFirstVisiblePosition();
					int posi=msg.arg1-first+1;
					if (posi>=0&&posi<activity.listView.getChildCount()) {
						TextView share_text=(TextView) activity.listView.getChildAt(posi).findViewById(R.id.tv_news_ar_share);
						String shareNum = list.get(msg.arg1).getShareNum();
						if(TextUtils.isEmpty(shareNum)){
							shareNum = "0";
						}
						int num = Integer.valueOf(shareNum);
						num += 1;
						list.get(msg.arg1).setShareNum(num+"");
						share_text.setText(num+"");
					}
					break;
				case 101:
					TipUtils.showToast(context, R.string.report_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.report_fail);
				}
				break;
			}
		};
	};

	/**
	 * Sends the like request off the main thread, then posts what 0 with the position in arg1 so
	 * handler can update that row.
	 */
	private void addSupportNum(final int position) {
		LoggerUtils.i("xiao", "position=="+position);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If no user id is stored, "0" is sent in its place.
				String user_id = UserInfoUtils.getUserParam(context, "user_id");
				if (TextUtils.isEmpty(user_id)) {
					user_id = "0";
				}
				key_id=list.get(position).getJokeID();
				// A type other than "0" or "1" leaves type_str as it was, which is null before the
				// first like.
				if (type.equals("0")) {
					type_str="3";
				}else if (type.equals("1")) {
					type_str="4";
				}
				LoggerUtils.i("xiao", "key_id=="+key_id+"=="+"user_id=="+user_id+"=="+"type_str=="+type_str);
				String result = NewsDataManage.addSupportNum(key_id,user_id,type_str);
				// code must be set before sendMessage, because handler reads this field rather
				// than anything in the message.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1=position;
				handler.sendMessage(msg);
			}

		}).start();
	}

	/**
	 * Sends the report request with only the item's joke id and no user id, then posts what 1 with
	 * the position in arg1.
	 */
	private void addReportNum(final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				newsJokeIDStr=list.get(position).getJokeID();
				LoggerUtils.i("xiao", "newsJokeIDStr========="+newsJokeIDStr);
				String result = NewsDataManage.addReportNum(newsJokeIDStr);
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1=position;
				handler.sendMessage(msg);
			}

		}).start();
	}
}
