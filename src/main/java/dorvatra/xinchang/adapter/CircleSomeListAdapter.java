/*
 * Binds friend-circle posts into list rows: each row shows the poster's name and text, the time,
 * like and comment counts, an avatar, and a photo grid sized to its row count. For each bound row
 * one click listener serves the title, avatar, like, comment and delete views, and opens profiles,
 * the post detail, the image browser, or starts a like or a delete. Likes and deletes run the
 * network call on a new thread and post the result to the handler, which shows a toast and updates
 * the list on the handler's thread. The like flow passes its result through the shared fields code
 * and likeposi, and change() then patches only the on-screen row's like count.
 */
package dorvatra.xinchang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.AtMostGridView;
import com.huahan.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.CircleTabActivity;
import dorvatra.xinchang.FriendInfoTabActivity;
import dorvatra.xinchang.ImageBrowerActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.im.FriendCircleDetail;
import dorvatra.xinchang.imp.OnOptionDialogClickListener;
import dorvatra.xinchang.model.CircleFriendsModel;
import dorvatra.xinchang.model.CircleImageModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.DialogUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CircleSomeListAdapter extends SimpleBaseAdapter<CircleFriendsModel> {
	/**
	 * Feeds only the log line in getView, counting how many times rows have been bound.
	 */
	private int count = 0;
	private int likeposi = 0;
	/**
	 * Kept so change() can find the on-screen row of a liked post and edit its text directly.
	 */
	private ListView listView;
	/**
	 * Response code of the latest like request, written by the worker thread in prise() and read
	 * by the handler for message 0.
	 */
	private int code;
	/**
	 * Read once at construction; rows whose poster id equals it show the delete button.
	 */
	private String userID="";
	/**
	 * The "what" value for delete results; like results use 0.
	 */
	protected static final int DELETE_CIRCLE = 1;
	public CircleSomeListAdapter(Context context, List<CircleFriendsModel> list,ListView listView) {
		super(context, list);
		this.listView = listView;
		userID=UserInfoUtils.getUserParam(context, "user_id");
	}
	/**
	 * Worker threads send their results here so that toasts, list edits and view changes happen on
	 * the handler's thread rather than on the worker.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Log.i("anan", "code=="+code);
				// 100 counts as success and bumps the shown count, 104 shows the like_re tip, and
				// any other code shows a failure toast.
				if(code==100){
					TipUtils.showToast(context, R.string.like_success);
					change();
				}
				else if(code==104){
					TipUtils.showToast(context, R.string.like_re);
				}
				else {
					TipUtils.showToast(context, R.string.like_fail);
				}
				break;
			case DELETE_CIRCLE:
				TipUtils.dismissProgressDialog();
				switch (msg.arg1) {
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					// arg2 holds the position captured when the delete started; removing it and
					// notifying rebinds every row.
					list.remove(msg.arg2);
					notifyDataSetChanged();
					break;
				// A code of -1 is reported as a network error; every other non-100 code is
				// reported as a failed delete.
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;
			}
		};
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("chenyuan", "coutn==="+ (count++)+"===="+position );
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_circle_firends_list, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_circle_title);
			holder.reviewsTextView = (TextView) convertView.findViewById(R.id.tv_circle_reviews);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_circle_time);
			holder.likeTextView = (TextView) convertView.findViewById(R.id.tv_likes);
			holder.commentTextView = (TextView) convertView.findViewById(R.id.tv_reviews);
			holder.headImageView = (RoundImageView) convertView.findViewById(R.id.riv_head_imag);
			holder.gridView = (AtMostGridView) convertView.findViewById(R.id.gv_circle_photo);
			holder.deleteTextView=(TextView) this.getViewByID(convertView, R.id.tv_delete);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CircleFriendsModel model= list.get(position);
		// Built on every bind with this row's position; onClick tells the views apart by their
		// ids.
		OnSightItemClickListener listener = new OnSightItemClickListener(model.getUserid(),model.getID(),position);
		// Other users' rows hide the button with INVISIBLE, which keeps its space, and clear its
		// listener so a recycled row cannot delete someone else's post.
		if(userID.equals(model.getUserid())){
			holder.deleteTextView.setVisibility(View.VISIBLE);
			holder.deleteTextView.setOnClickListener(listener);
		}else{
			holder.deleteTextView.setVisibility(View.INVISIBLE);
			holder.deleteTextView.setOnClickListener(null);
		}
		
		if(model.getPhotostr()!=null&&model.getPhotostr().size()!=0){
			holder.gridView.setVisibility(View.VISIBLE);
			// Usable grid width is the screen width minus 75dp.
			float width=ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 75);
			int rows;
			// Rounds up to whole rows of three: 6 photos give 2 rows, 4 photos give 4/3+1 = 2
			// rows.
			if(model.getPhotostr().size()%3==0){
				rows=model.getPhotostr().size()/3;
			}
			else{
				rows=model.getPhotostr().size()/3+1;
			}
			// Each row is a quarter of the width tall plus a 5dp gap between rows; with width
			// 1000px, 2 rows and 5dp = 15px this gives 250*2+15 = 515px.
			float height=width/4*rows+(DensityUtils.dip2px(context, 5))*(rows-1);
			LinearLayout.LayoutParams  lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
			holder.gridView.setLayoutParams(lp);
		}else{
			holder.gridView.setVisibility(View.GONE);
		}
		// Resets the avatar first so a recycled row does not keep the previous poster's picture
		// while loading or when no photo path is set.
		holder.headImageView.setImageResource(R.drawable.default_image);
		holder.likeTextView.setOnClickListener(listener);
		holder.commentTextView.setOnClickListener(listener);
		holder.titleTextView.setOnClickListener(listener);
		holder.headImageView.setOnClickListener(listener);
		CircleFriendGridAdapter adapter;
		// A recycled row already has a grid adapter, so its list is swapped instead of creating a
		// new adapter.
		if (holder.gridView.getAdapter()!=null) {
			adapter = (CircleFriendGridAdapter) holder.gridView.getAdapter();
			adapter.setList(model.getPhotostr());
			adapter.notifyDataSetChanged();
		} else {
			adapter = new CircleFriendGridAdapter(context, model.getPhotostr());
			holder.gridView.setAdapter(adapter);
		}
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position,
					long id) {
				// Rebuilt from the tapped post's photos on every tap; thumbnails and source images
				// share each index, so the tapped cell's position picks the same picture in the
				// browser.
				smallList = new ArrayList<String>();
				bigList=new ArrayList<String>();
				for (CircleImageModel imageModel : model.getPhotostr()) {
					smallList.add(DecodeUtils.decode(imageModel.getThumb_img()));
					Log.i("anan", "image url is====="+imageModel.getThumb_img()+"==="+imageModel.getBig_img());
					bigList.add(DecodeUtils.decode(imageModel.getSource_img()));
				}
				Intent intent = new Intent(context, ImageBrowerActivity.class);
				Log.i("anan", "position is==="+position);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				context.startActivity(intent);
			}
		});
		// Name and title are URL-decoded into the format string, and newlines become <br/> because
		// Html.fromHtml would otherwise drop them.
		String title = String.format(context.getString(R.string.circle_title_detail), URLDecoder.decode(model.getUserName()), URLDecoder.decode(model.getTitle())).replace("\n", "<br/>");
		holder.titleTextView.setText(Html.fromHtml(title));
		holder.reviewsTextView.setText(URLDecoder.decode(model.getTitle()));
		holder.timeTextView.setText(URLDecoder.decode(model.getPublishTime()));
		holder.likeTextView.setText(model.getCountpraise());
		holder.commentTextView.setText(model.getCountcomment());
		if (model.getUserhaedphoto()!=null) {
			// The stored avatar path is relative, so it is prefixed with ConstantParam.IP before
			// loading.
			imageUtils.loadImage(holder.headImageView, ConstantParam.IP+URLDecoder.decode(model.getUserhaedphoto()), null);
		}
		return convertView;
	}

	/**
	 * Filled only inside the grid's item click, just before being passed to the image browser.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;

	private class ViewHolder {
		TextView titleTextView;
		TextView reviewsTextView;
		TextView timeTextView;
		TextView likeTextView;
		TextView commentTextView;
		TextView deleteTextView;
		RoundImageView headImageView;
		AtMostGridView gridView;
	}
    private class OnSightItemClickListener implements android.view.View.OnClickListener{
		private String dynamicIDStr;
		private int position;
		public OnSightItemClickListener(String userID,String ID,int position){
			// The post id and position are fixed when the row is bound and used by later clicks.
			dynamicIDStr = list.get(position).getID();
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.riv_head_imag:
				// Tapping your own avatar opens CircleTabActivity; any other avatar opens
				// FriendInfoTabActivity with that poster's id.
				if(list.get(position).getUserid().equals(UserInfoUtils.getUserParam(context, "user_id"))){
					Intent userIntent = new Intent(context, CircleTabActivity.class);
					context.startActivity(userIntent);
				}else{
					Intent friendIntent = new Intent(context, FriendInfoTabActivity.class);
					friendIntent.putExtra("id", list.get(position).getUserid());
					context.startActivity(friendIntent);
				}
				break;
			// The title opens the detail page without a login check, unlike the comment count
			// below.
			case R.id.tv_circle_title:
				Intent intent = new Intent(context, FriendCircleDetail.class);
				intent.putExtra("id", list.get(position).getID());
				intent.putExtra("type", "1");
				intent.putExtra("is_left", true);
				context.startActivity(intent);
				break;
			case R.id.tv_likes:
				// A logged-out user gets a toast and the login screen instead of a like request.
				if(UserInfoUtils.isLogin(context)){
					prise(dynamicIDStr,position);
				}
				else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent login=new Intent(context,LoginActivity.class);
					context.startActivity(login);
				}
				break;
			case R.id.tv_reviews:
				if(UserInfoUtils.isLogin(context)){
					Intent detail = new Intent(context, FriendCircleDetail.class);
					detail.putExtra("id", list.get(position).getID());
					detail.putExtra("type", "1");
					detail.putExtra("is_left", true);
					context.startActivity(detail);
				}
				else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent login=new Intent(context,LoginActivity.class);
					context.startActivity(login);
				}
				break;
			case R.id.tv_delete:
				// Only the confirm button calls deleteCircle; cancel just closes the dialog.
				DialogUtils.showOptionDialog(context, context.getString(R.string.delete_circle), context.getString(R.string.sure), context.getString(R.string.cancel), new OnOptionDialogClickListener() {
					
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						deleteCircle(position);
					}
				}, new OnOptionDialogClickListener() {
					
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
				break;

			default:
				break;
			}
		}
	}
    private void deleteCircle(final int posi){
    	// The progress dialog opened here is closed by the handler whatever code comes back.
    	TipUtils.showProgressDialog(context, R.string.delete_ing);
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				CircleFriendsModel model = list.get(posi);
				String result = UserCenterDataManage.deleteCircle(model.getID());
				// Code and position travel in arg1 and arg2 of the message, so unlike the like
				// flow no shared field is needed.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = DELETE_CIRCLE;
				msg.arg1 = code;
				msg.arg2 = posi;
				handler.sendMessage(msg);
			}
		}).start();
    }
	/**
	 * likeposi keeps only the latest liked position. change() reads it when the success reply
	 * comes back.
	 */
	private void prise(final String id,int position){
		likeposi=position;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userid = UserInfoUtils.getUserParam(context, "user_id");
				Log.i("anan", "id==="+id+"===="+"userid==="+userid);
				String data = UserCenterDataManage.userDynamicPraise(id, userid);
				// Set before sendEmptyMessage, so the handler reads this request's code when
				// message 0 arrives.
				code=JsonParse.getResponceCode(data);
				Log.i("anan", "code=="+code+"data=="+data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	private void change(){
		int first=listView.getFirstVisiblePosition();
		// Turns the adapter position into a child index: likeposi 12, first visible 10 and one
		// header give 12-10+1 = 3.
		int posi=likeposi-first+listView.getHeaderViewsCount();
		// Only a row that is on screen has its model count and text updated; an off-screen like
		// changes neither.
		if(posi>=0&&posi<listView.getChildCount()){
			TextView likeTextView=(TextView)listView.getChildAt(posi).findViewById(R.id.tv_likes);
			String greatNum = list.get(likeposi).getCountpraise();
			// An empty count is taken as 0, so "" becomes 1 and "7" becomes 8.
			if(TextUtils.isEmpty(greatNum)){
				greatNum="0";
			}
			int num=Integer.valueOf(greatNum);
			num++;
			// Writes the new count back to the model so later rebinds show it too.
			list.get(likeposi).setCountpraise(num+"");
			Log.i("anan", "likeTextView==="+likeTextView+"--first==="+first+"position=="+likeposi+"posi=="+posi);
			likeTextView.setText(num+"");
		}
	}
}
