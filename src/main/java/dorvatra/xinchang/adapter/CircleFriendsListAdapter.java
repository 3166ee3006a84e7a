/*
 * Fills a ListView with friend-circle posts, each row showing a title line, time, like and comment
 * counts, an avatar and a grid of photos. A touch on the title, likes or comments view goes to one
 * listener per row. That listener opens the post detail screen, sends the user to the login
 * screen, or starts a like request. A like request runs on a new thread and posts its result and
 * row position to a Handler, which updates the model's like count and, if the row is on screen,
 * its TextView. A tap on the photo grid opens the image browser at the tapped photo, passing the
 * thumbnail and full-size path lists.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.AtMostGridView;
import com.huahan.utils.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import dorvatra.xinchang.ImageBrowerActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.im.FriendCircleDetail;
import dorvatra.xinchang.model.CircleFriendsModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CircleFriendsListAdapter extends SimpleBaseAdapter<CircleFriendsModel>{

	/**
	 * Replaced each time a row is built, so it holds only the grid adapter of the row built last.
	 */
	private CircleFriendGridAdapter adapter;
	/**
	 * Kept so the handler can find the on-screen row for a position after a like succeeds.
	 */
	private ListView listView;
	private int count=0,count1=0;
	/**
	 * Press point of the last ACTION_DOWN on any row's photo grid; every row's grid listener
	 * writes and reads these same two fields.
	 */
	private float x=0,y=0;
	/**
	 * Written on the worker thread in prise and read later by the handler on its own thread.
	 */
	private int code; 
	private WeakHashMap<String, View> map=new WeakHashMap<String, View>(new HashMap<String, View>());
	public CircleFriendsListAdapter(Context context, List<CircleFriendsModel> list,ListView listView) {
		super(context, list);
		this.listView=listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("xiaoyu", "coutn1==="+(count1++)+"===="+position);
		return instanceView(position);
	}
	
	
	private View instanceView(int position) {
		Log.i("yuan", "coutn==="+(count++)+"===="+position);
		final CircleFriendsModel model=list.get(position);
		View view=View.inflate(context, R.layout.item_circle_firends_list, null);
		TextView mtvTitleTV=(TextView) view.findViewById(R.id.tv_circle_title);
		TextView mtvReviewsTV=(TextView) view.findViewById(R.id.tv_circle_reviews);
		TextView mtvTimeTV=(TextView) view.findViewById(R.id.tv_circle_time);
		TextView mtvLikesTV=(TextView) view.findViewById(R.id.tv_likes);
		TextView mtvCommntsTV=(TextView) view.findViewById(R.id.tv_reviews);
		RoundImageView  mrivHeadIV=(RoundImageView) view.findViewById(R.id.riv_head_imag);
		final AtMostGridView mgvGridView=(AtMostGridView) view.findViewById(R.id.gv_circle_photo);
		mrivHeadIV.setImageResource(R.drawable.default_image);
		
		// One listener instance serves the title, likes and comments views; it tells them apart by
		// view id.
		OnSightItemClickListener listener=new OnSightItemClickListener(model.getUserid(), model.getID(), position);
		mtvLikesTV.setOnTouchListener(listener);
		mtvCommntsTV.setOnTouchListener(listener);
		mtvTitleTV.setOnTouchListener(listener);
		
		
		
		
		
		// The circle_title format gets the decoded user name and title, and the result is rendered
		// as HTML.
		String str=String.format(context.getString(R.string.circle_title), DecodeUtils.decode(model.getUserName()),DecodeUtils.decode(model.getTitle()));
		mtvTitleTV.setText(Html.fromHtml(str));
		mtvReviewsTV.setText(DecodeUtils.decode(model.getTitle()));
		// The text is filled in, but the view is hidden.
		mtvReviewsTV.setVisibility(View.GONE);
		mtvTimeTV.setText(DecodeUtils.decode(model.getPublishTime()));
		mtvLikesTV.setText(model.getCountpraise());
		mtvCommntsTV.setText(model.getCountcomment());
		// With a null path the default_image set above stays in place.
		if(model.getUserhaedphoto()!=null)
		{
			imageUtils.loadImage(mrivHeadIV, ConstantParam.IP+DecodeUtils.decode(model.getUserhaedphoto()), null);
		}
		adapter=new CircleFriendGridAdapter(context, model.getPhotostr());
		mgvGridView.setAdapter(adapter);
		// The thumbnail and full-size lists are built in step, so index i names the same photo in
		// both. Both stay empty when getPhotostr returns null.
		final ArrayList<String> list=new ArrayList<String>();
		final ArrayList<String> bigList=new ArrayList<String>();
		if(model.getPhotostr()!=null)
		{
			for (int i = 0;i < model.getPhotostr().size(); i++) {
				list.add(DecodeUtils.decode(model.getPhotostr().get(i).getThumb_img()));
				bigList.add(DecodeUtils.decode(model.getPhotostr().get(i).getSource_img()));
			}
		}
	
		mgvGridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every branch returns false, so the grid's own touch handling still runs after
				// this listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("chenyuan", "gridview ======ontouch====down");
					x=event.getX();
					y=event.getY();
					break;

				case MotionEvent.ACTION_CANCEL:
				// ACTION_CANCEL is handled like ACTION_UP, so a cancelled gesture that moved less
				// than 5dp also opens the browser.
				case MotionEvent.ACTION_UP:
					float x1=event.getX();
					float y1=event.getY();
				        // treat it as a tap only if the finger moved less than 5dp
				        if (Math.abs(x - x1) < DensityUtils.dip2px(context, 5)
							&& Math.abs(y - y1) < DensityUtils.dip2px(context, 5)) {
				           // The release point and each child's bounds are both relative to the
				           // grid. For example, with a child at 0–120 on both axes, a release at
				           // (60,30) starts the browser with posi 0.
				           for (int i = 0; i < mgvGridView.getChildCount(); i++) {
							View view=mgvGridView.getChildAt(i);
							if(isClick(view, x1, y1))
							{	
								Log.i("chenyuan", "gridview点击的是======"+i);
								Intent intent=new Intent(context,ImageBrowerActivity.class);
								Log.i("chenyuan", "position is==="+i);
								intent.putExtra("list", list);
								intent.putExtra("big", bigList);
								intent.putExtra("posi", i);
								context.startActivity(intent);
							}
						}
				 }

					break;
				case MotionEvent.ACTION_MOVE:
					Log.i("chenyuan", "gridview ======ontouch====move");
					break;
			}
			return false;
		}
	});
		return view;
	}
	
	
	
	
	/**
	 * All four edges are inclusive; for example, with left 0 and right 120, every x from 0 to 120
	 * inclusive is accepted.
	 */
	private boolean isClick(View view,float x,float y)
	{
		int left=view.getLeft();
		int right=view.getRight();
		int top=view.getTop();
		int bottom=view.getBottom();
		if(x>=left&&x<=right&&y>=top&&y<=bottom)
		{
			return true;
		}
		return false;
	}
	
	
	
	
	
	
	
	
	
	
	
	
/**
 * Holds the position of the row it was built for and reads that row's model from list when it is
 * touched.
 */
private class OnSightItemClickListener implements View.OnTouchListener{
	
	private String userIDStr;
	private String dynamicIDStr;
	private int position;
	
	
	public OnSightItemClickListener(String userID, String ID,int position) {
		// The userID and ID arguments are ignored; the dynamic's id is read from list at position and
		// the liker is the logged-in user.
		userIDStr=UserInfoUtils.getUserParam(context, "user_id");
		dynamicIDStr=list.get(position).getID();
		this.position=position;
	}
	
	private boolean isOper(int action)
	{
		return action==MotionEvent.ACTION_UP;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action=event.getAction();
		Log.i("chenyuan", "执行textview的touch事件====="+action);
		// Takes ACTION_DOWN so that the rest of the gesture comes here, and acts only on ACTION_UP:
		// a gesture that the list takes over for scrolling ends in ACTION_CANCEL and does nothing.
		boolean flag=action==MotionEvent.ACTION_DOWN;
		if(isOper(action))
		{	
			flag=true;
			// The title opens the detail screen without a login check; the likes and comments
			// views first require a logged-in user.
			switch (v.getId()) {
			case R.id.tv_circle_title:
				Intent mtvTitleIntent=new Intent(context,FriendCircleDetail.class);
				mtvTitleIntent.putExtra("id", list.get(position).getID());
				mtvTitleIntent.putExtra("type", "1");
				mtvTitleIntent.putExtra("is_left", true);
				context.startActivity(mtvTitleIntent);
			break;

			case R.id.tv_likes:
				if(UserInfoUtils.isLogin(context))
				{	
				// Uses the post id and user id captured when the listener was built for this row.
				prise(dynamicIDStr, userIDStr,position);	
				}
				else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent=new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}
		
				break;
			case R.id.tv_reviews:
				Log.i("chenyuan", "点击评论时间========");
				if(UserInfoUtils.isLogin(context))
				{
					Intent mtvIntent=new Intent(context,FriendCircleDetail.class);
					mtvIntent.putExtra("id", list.get(position).getID());
					mtvIntent.putExtra("type", "1");
					mtvIntent.putExtra("is_left", true);
					context.startActivity(mtvIntent);
				}
				else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent=new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}
			 break;
			default:
				break;
			}
			
		}
		return flag;
	}
}



/**
 * The network call runs on a new thread, off the thread that owns the views. Its result reaches
 * the handler as a message with what 0, the code in arg1 and the row position in arg2.
 */
private void prise(final String id,final String userid,final int position)
{
	new Thread(new Runnable() {
		@Override
		public void run() {
			
			String dataString=UserCenterDataManage.userDynamicPraise(id, userid);
			Log.i("chenyuan", "个人中心点赞====="+id+"===="+userid+"=="+dataString);
			code=JsonParse.getResponceCode(dataString);
			
			Message msg=handler.obtainMessage();
			msg.what=0;
			msg.arg1=code;
			msg.arg2=position;
			handler.sendMessage(msg);
		}
	}).start();
	
}

/**
 * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
 * handleMessage runs on that thread and can touch the list's views.
 */
private Handler handler=new Handler()
{

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.i("chenyuan", "listview child count====="+listView.getChildCount());
		switch (msg.what) {
		case 0:
			// 100 increments the count, 104 shows like_re, and any other value shows like_fail.
			if(code==100)
			{	
				TipUtils.showToast(context, R.string.like_success);
				String res=list.get(msg.arg2).getCountpraise();
				// An empty or null count counts as 0, so the first like shows 1; a count of "7"
				// becomes "8".
				if(TextUtils.isEmpty(res))
				{
					res="0";
				}
				
				int num = Integer.valueOf(res);
				num++;
				// The model is updated even when the row is off screen, so the next getView for
				// this position shows the new count.
				list.get(msg.arg2).setCountpraise(num+"");
				// map the adapter position to the visible child of the list
				int childIndex=msg.arg2+listView.getHeaderViewsCount()-listView.getFirstVisiblePosition();
				// For example, position 5 with one header and first visible position 3 gives child
				// 3. When the row has scrolled away, the index is out of range, getChildAt returns
				// null, and the check skips the update.
				View child=listView.getChildAt(childIndex);
				if(child!=null)
				{
					TextView likeTextView=(TextView) child.findViewById(R.id.tv_likes);
					 likeTextView.setText(num+"");
				}
			}
			else if(code==104)
			{
				TipUtils.showToast(context, R.string.like_re);
			}
			else {
				TipUtils.showToast(context, R.string.like_fail);
			}
			break;

		default:
			break;
		}
		
		
	}
};


}
