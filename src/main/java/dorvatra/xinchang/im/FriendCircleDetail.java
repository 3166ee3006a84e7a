/*
 * Shows one friend-circle post with its photos, its likers' avatars and its comment list, and lets
 * the user like, collect, share or open related profiles. initValues adds the header to the list
 * and starts two background loads, one for the post detail and one for the liker list. Each worker
 * thread stores its result in a field and posts a message code to the shared handler, which
 * updates the views on the main thread. Liking and collecting also run on threads and report their
 * server response code back through the same handler. Comment posting and paging go through the
 * base class's overridden hooks.
 */
package dorvatra.xinchang.im;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.AtMostGridView;
import com.huahan.utils.view.RoundImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.BaseCommentActivity;
import dorvatra.xinchang.CircleCommentList;
import dorvatra.xinchang.CircleTabActivity;
import dorvatra.xinchang.FriendInfoTabActivity;
import dorvatra.xinchang.ImageBrowerActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.adapter.CircleFriendGridAdapter;
import dorvatra.xinchang.adapter.CirclePriseGridAdapter;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.FriendsDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.model.CircleImageModel;
import dorvatra.xinchang.model.CirclePriseModel;
import dorvatra.xinchang.model.FriendsDynamicDetailModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;

/**
 * 动态详情页
 * 
 */
public class FriendCircleDetail extends BaseCommentActivity implements
		OnClickListener, OnItemClickListener {
	/**
	 * Message code for a collect result, next to the literal codes 0 (detail loaded), 3 (likers
	 * loaded) and 4 (like result).
	 */
	protected static final int ADD_COLLECT = 5;
	private View headView;
	private TextView titleTextView, timeTextView, reviewsTextView,
			likeTextView, commentTextView;
	/**
	 * Post id taken from the launching intent. It is used for the detail, like and comment-screen
	 * calls.
	 */
	private String idstr = "";
	private FriendsDynamicDetailModel model;
	private CircleFriendGridAdapter adapter;
	private AtMostGridView gridView,priseGridView;
	private RoundImageView headImageView;
	private ImageUtils imageUtils;
	/**
	 * Both user ids stay "0" until initValues finds a logged-in user.
	 */
	private String user_id = "0";// 用户收藏
	private String userIDStr = "0";
	private String pageStr = "1";
	/**
	 * Thumbnail and full-size photo URLs, built together in setData so that index i in each list
	 * is the same photo.
	 */
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	private List<CirclePriseModel> priselist;
	private CirclePriseGridAdapter priseGridAdapter;
	/**
	 * Holds the same id as idstr. This copy is what the liker-list and comment requests send.
	 */
	private String dynamicIDstr;
	/**
	 * Last like response code, written by the like thread.
	 */
	private int code;

	@Override
	protected void initView() {
		super.initView();
		headView = View.inflate(context, R.layout.headview_circle_detail, null);
		titleTextView = (TextView) headView.findViewById(R.id.tv_circle_title);
		reviewsTextView = (TextView) headView
				.findViewById(R.id.tv_circle_reviews);
		timeTextView = (TextView) headView.findViewById(R.id.tv_circle_time);
		likeTextView = (TextView) headView.findViewById(R.id.tv_likes);
		commentTextView = (TextView) headView.findViewById(R.id.tv_reviews);
		headImageView = (RoundImageView) headView
				.findViewById(R.id.riv_head_imag);
		gridView = (AtMostGridView) headView.findViewById(R.id.gv_circle_photo);
		priseGridView=(AtMostGridView) headView.findViewById(R.id.gv_review_head);
	}

	@Override
	protected void initValues() {
		// The id is read before super.initValues() runs, so it is already set while that setup
		// runs.
		idstr = getIntent().getStringExtra("id");
		dynamicIDstr = idstr;
		super.initValues();
		top = false;
		titleBaseTextView.setText(R.string.detail_info);
		moreBaseLayout
				.setBackgroundResource(R.drawable.selector_tv_back_bg);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_more);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.height_base_top),
				getResources().getDimensionPixelSize(R.dimen.height_base_top));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreBaseLayout.setLayoutParams(lp);
		moreBaseLayout.setGravity(Gravity.CENTER);
		imageUtils = ImageUtils.getInstance();
		if (UserInfoUtils.isLogin(context)) {
			userIDStr = UserInfoUtils.getUserParam(context, "user_id");
			user_id = UserInfoUtils.getUserParam(context, "user_id");
		}
		adapter = new CircleFriendGridAdapter(context, new ArrayList<CircleImageModel>());
		// The header is added before setAdapter. On older Android versions, addHeaderView after
		// setAdapter throws.
		if (listView.getHeaderViewsCount() > 0) {
			listView.removeAllViews();
		}
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		// The detail and liker loads run in parallel and can finish in either order. Each one has
		// its own message code.
		getData();
		getPrise();

	}

	@Override
	protected void initListeners() {
		super.initListeners();
		likeTextView.setOnClickListener(this);
		commentTextView.setOnClickListener(this);
		titleTextView.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid only has items after the detail arrives, and setData has built both URL
				// lists by then. The browser gets both lists and the tapped position.
				Intent intent = new Intent(FriendCircleDetail.this,
						ImageBrowerActivity.class);
				Log.i("anan", "position is===" + position);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);

			}
		});
		priseGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// If the tapped liker is the current user, the user's own circle tab opens instead
				// of a friend profile.
				CirclePriseModel priseModel=priselist.get(position);
				if(priseModel.getUserID().equals(user_id)){
					Intent intent=new Intent(FriendCircleDetail.this,CircleTabActivity.class);
					startActivity(intent);
					return;
				}
				Intent intent=new Intent(FriendCircleDetail.this,FriendInfoTabActivity.class);
				intent.putExtra("id", priseModel.getUserID());
				intent.putExtra("name", priseModel.getUsername());
				intent.putExtra("head", priseModel.getUser_img());
				startActivity(intent);
			}
		});
		moreBaseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> publishList = new ArrayList<String>();
				publishList = Arrays.asList(getResources().getStringArray(
						R.array.more_list));
				WindowUtils.showPublishWindow(topBaseLayout, publishList,
						new OnPublishItemClickListener() {

							@Override
							public void onPublishItemClick(int position) {
								Intent i;
								// Menu index 0 collects the post and needs a login. Index 1 shares
								// it and needs the detail to be loaded.
								switch (position) {
								case 0:
									if (UserInfoUtils.isLogin(context)) {
										addCollect();
									} else {
										TipUtils.showToast(context,
												R.string.unlogin_yet);
										i = new Intent(FriendCircleDetail.this,LoginActivity.class);
										startActivity(i);
									}
									break;
								case 1:
									if (model == null) {
										showToast(R.string.get_content_first);
										return;
									}
									// The decoded post title fills both the share title and the
									// share content.
									ShareModel shareModel=new ShareModel();
									shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
									shareModel.setContent(DecodeUtils.decode(model.getTitle()));
									// When the post has photos, the first thumbnail's server URL
									// is shared. Otherwise the app logo bitmap is used and the URL
									// is null.
									if(model.getPhotostr()!=null && model.getPhotostr().size()>0 ){
										//分享的的first图片，
										shareModel.setImageUrl(ConstantParam.IP+DecodeUtils.decode(model.getPhotostr().get(0).getThumb_img()));
										shareModel.setImageBitmap(null);
									}else{
										shareModel.setImageUrl(null);
										shareModel.setImageBitmap(BitmapFactory.decodeResource(getResources(), Config.getLogoID()));
									}
									shareModel.setKeyID(model.getId());
									// "14" is the same type code that addCollect sends.
									shareModel.setTypeID("14");
									shareModel.setLinkUrl(ConstantParam.Share_URL+getString(R.string.share_friend_circle));
									ShareUtils.showShareMenu(FriendCircleDetail.this, shareModel);
									break;

								default:
									break;
								}
							}
						});
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, because only addCollect shows
			// one.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null model means the request or parse failed. An empty model means the server
				// returned no post.
				if (model == null) {
					TipUtils.showToast(context, R.string.net_error);
					return;
				} else if (model.isEmpty()) {
					TipUtils.showToast(context, R.string.no_data);
					return;
				}
				// The photo adapter is replaced with the post's own images. The empty adapter from
				// initValues is still the one on the list view.
				adapter = new CircleFriendGridAdapter(context, model.getPhotostr());
				gridView.setAdapter(adapter);
				setData();

				break;
			case 3:
				if(priselist!=null && priselist.size()>0){
					priseGridAdapter=new CirclePriseGridAdapter(context, priselist);
					priseGridView.setAdapter(priseGridAdapter);
					listView.setSelection(0);
				}
				
				break;
			case ADD_COLLECT:
				// Server codes: -1 is a network failure, 100 is success, 104 means the post is
				// already collected, and any other value is a failure.
				int collectCode = Integer.valueOf(msg.arg1);
				if (collectCode == -1) {
					showToast(R.string.net_error);
				} else if (collectCode == 100) {
					showToast(R.string.collect_success);
				} else if (collectCode == 104) {
					showToast(R.string.collect_re);
				} else {
					showToast(R.string.collect_fail);
				}
				break;
			case 4:
				switch (msg.arg1) {
				// The count is bumped locally rather than reloading the detail. For example "7"
				// becomes "8", and an empty count is read as "0" so it becomes "1". Without a
				// loaded detail there is no count to bump.
				case 100:
					
					TipUtils.showToast(context, R.string.like_success);
					if (model != null) {
						String greatNum = model.getCountpraise();
						if (TextUtils.isEmpty(greatNum)) {
							greatNum = "0";
						}
						int num = Integer.valueOf(greatNum);
						num++;
						model.setCountpraise(num + "");
						likeTextView.setText(model.getCountpraise());
					}
					// The liker avatars are reloaded so that the new liker appears in the grid.
					getPrise();//刷新头像
					
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Sends the collect request off the main thread and reports the response code as ADD_COLLECT
	 * with the code in arg1.
	 */
	private void addCollect() {
		// 详情尚未加载成功时无法收藏
		if (model == null) {
			showToast(R.string.get_content_first);
			return;
		}
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			public void run() {

				String imagePath = "";
				// The first photo's image path goes with the collect request. A post without
				// photos sends an empty path.
				if (model.getPhotostr() != null
						&& model.getPhotostr().size() > 0) {
					imagePath = model.getPhotostr().get(0).getImage();
				}

				String result = CommonDataManage.addCommonCollect(
						model.getId(), model.getTitle(), imagePath, user_id,
						"14");
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);

				Message msg = handler.obtainMessage();
				msg.what = ADD_COLLECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	
	
	/**
	 * Fetches the post for idstr as seen by user_id and parses it into model. A failed parse
	 * leaves the model null, which the handler reports as a network error.
	 */
	private void getData() {//获取动态详情
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result=FriendsDataManage.getUserDynamicModel(idstr,user_id);
				Log.i("chen", "获取的圈子详情是===="+result);
				model=ModelUtils.getModel("code", "result", FriendsDynamicDetailModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	
		
	}
	
	private void getPrise() {//获取点赞用户头像列表
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Fetches page pageStr of likers for the post. The handler only fills the grid
				// when the list is non-null and non-empty.
				priselist=ModelUtils.getModelList("code","result",CirclePriseModel.class,FriendsDataManage.getUserDynamicPraiseList(pageStr, dynamicIDstr));
				handler.sendEmptyMessage(3);
			}
		}).start();
	}
	@Override
	protected int publishComment(String msgType, String content) {
		// A top-level comment sends "0" as the parent user. The reply variant below sends the user
		// being replied to. Both return the parsed response code.
		String result=UserCenterDataManage.addDynamicCommentBack(content, userIDStr, "0", dynamicIDstr, msgType);
		Log.i("xiao", "result=="+result);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		String result=UserCenterDataManage.addDynamicCommentBack(content, userIDStr, p_userid, dynamicIDstr, msgType);
		Log.i("xiao", "result=="+result);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list=new ArrayList<BaseComment>();
		
		// Loads the base class's current page of comments for the post.
		String result=UserCenterDataManage.getUserDynamicCommentList(pageIndex+"", dynamicIDstr);
		Log.i("chenyuan", "result is==="+result);
		// Each entry of the "result" array becomes a server-side (non-local) comment with its
		// author and reply-target fields.
		try {
			JSONObject jsonObject=new JSONObject(result);
			JSONArray array=jsonObject.getJSONArray("result");
			for(int i=0;i<array.length();i++){
				JSONObject jsonObject2=array.getJSONObject(i);
				BaseCommentModel model=new BaseCommentModel();
				model.setCommentTime(jsonObject2.getString("PublishTime"));
				model.setMessageContent(jsonObject2.getString("Content"));
				model.setMessageType(jsonObject2.getString("Type"));
				model.setUserID(jsonObject2.getString("UserID"));
				model.setUserImage(jsonObject2.getString("userImage"));
				model.setUserName(jsonObject2.getString("NickName"));
				model.setLocal(false);
				model.setPUserID(jsonObject2.getString("PUserID"));
				model.setPUserName(jsonObject2.getString("PNickName"));
				list.add(model);
			}
			
			return list;
		} catch (Exception e) {
		}
		return list;
	}
	

	/**
	 * Sends the like for idstr as userIDStr and posts message 4 with the response code in arg1.
	 */
	private void like() {
		new Thread(new Runnable() {

			public void run() {
				Log.i("anan", "id==="+idstr+"====userid==="+userIDStr);
				String data = UserCenterDataManage.userDynamicPraise(idstr, userIDStr);
				code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = 4;
				Log.i("anan", "code==" + code+"data=="+data);

				handler.sendMessage(msg);
			}
		}).start();
	}
	private void setData() {

		// Without a photo list, both URL lists stay unset.
		if(model.getPhotostr()!=null){
			smallList=new ArrayList<String>();
			bigList=new ArrayList<String>();
			for(CircleImageModel image:model.getPhotostr()){
				smallList.add(DecodeUtils.decode(image.getThumb_img()));
				Log.i("anan", "image url is====="+image.getThumb_img()+"==="+image.getBig_img());
				bigList.add(DecodeUtils.decode(image.getSource_img()));
			}
		}
		
		String title = String.format( context.getString(R.string.circle_title_detail), DecodeUtils.decode(model.getUsername()), DecodeUtils.decode(model.getTitle()));
		Log.i("chen", "显示的内容是===="+DecodeUtils.decode(model.getUsername())+"======="+DecodeUtils.decode(model.getTitle()));
		// Html.fromHtml folds plain newlines into spaces, so they are turned into <br/> to keep
		// the line breaks.
		title = title.replace("\n", "<br/>");

		titleTextView.setText(Html.fromHtml(title));
		Log.i("anan", "title=="+Html.fromHtml(title) +model.getPublisgtime()+model.getCountcomment());
		reviewsTextView.setVisibility(View.GONE);
		// The publish time arrives URL-encoded and is decoded before it is shown.
		timeTextView.setText(URLDecoder.decode(model.getPublisgtime()));
	
		likeTextView.setText(model.getCountpraise());
		commentTextView.setText(model.getCountcomment());
		// The avatar is only loaded when the post has a head-photo path. The server address is
		// added in front of that path.
		if (model.getUserhaedphoto()!= null) {
			imageUtils.loadImage(headImageView,ConstantParam.IP+URLDecoder.decode(model.getUserhaedphoto()), null);
		}
		listView.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		

		case R.id.riv_head_imag:
			// 详情尚未加载成功时无法打开发布者主页
			if (model == null) {
				showToast(R.string.get_content_first);
				break;
			}
			intent = new Intent(FriendCircleDetail.this,
					FriendInfoTabActivity.class);
			intent.putExtra("id", model.getUserid());
			intent.putExtra("sex", model.getUser_sex());
			intent.putExtra("isattention",model.getIs_attention());
			startActivity(intent);
			break;
		case R.id.tv_reviews:
			intent = new Intent(FriendCircleDetail.this, CircleCommentList.class);
			intent.putExtra("id", idstr);
			startActivity(intent);
			break;
		case R.id.tv_likes:
			// Liking needs a login. A guest gets a toast and is sent to the login screen instead.
			if(UserInfoUtils.isLogin(context)){
				like();
			}else{
				TipUtils.showToast(context, R.string.unlogin_yet);
				intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
