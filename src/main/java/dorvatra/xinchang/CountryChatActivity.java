package dorvatra.xinchang;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.adapter.BaseCommentAdapter;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CountryChatActivity extends BaseCommentActivity {
	
	private String countryIDStr;
	private String msg_id="";
	private final int NEW=0;
	
	@Override
	protected void initValues() {
		topBaseLayout.setVisibility(View.GONE);
		countryIDStr = getIntent().getStringExtra("id");
		
		// Starts the 30-second refresh cycle. The first poll runs 30 seconds after the screen
		// opens, and each poll schedules the next.
		handler.sendEmptyMessageDelayed(NEW, 30000);
		super.initValues();
	}

	@Override
	protected int publishComment(String msgType, String content) {
		String userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		Log.i("anan", "content==" + content + "userid==" + userIDStr + "countryid=="+countryIDStr+"type=="+msgType);
		String resultData = CountryDataManage.AddCountryMsg(content, userIDStr, countryIDStr, msgType);
		return JsonParse.getResponceCode(resultData);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> listComments = new ArrayList<>();

		//页码、国家id
		String resultData = CountryDataManage.GetCountryMsgList(pageIndex + "",
				countryIDStr);
		Log.i("chenzhao", "result is===" + resultData+"countryIDStr=="+countryIDStr+"pageIndex/*=="+pageIndex);
		try {
			
			JSONObject jsonObject = new JSONObject(resultData);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			// The first page's first row becomes the marker for later polls (an older page keeps
			// it). An empty result array throws here, so the list comes back empty.
			if (pageIndex == 1) {
				msg_id = jsonArray.getJSONObject(0).getString("id");
			}
			Log.i("chen", "msg_id is===" + msg_id+"array  size=="+jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectInfo = jsonArray.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObjectInfo
						.getString("publishtime"));
				model.setMessageContent(jsonObjectInfo
						.getString("content"));
				model.setMessageType(jsonObjectInfo.getString("Type"));
				model.setUserID(jsonObjectInfo.getString("UserID"));
				model.setUserImage(jsonObjectInfo
						.getString("userimage"));
				model.setUserName(jsonObjectInfo.getString("NickName"));
				model.setLocal(false);
				listComments.add(model);
			}

		} catch (Exception e) {
		}
		Log.i("anan", "country--all-list  size=="+listComments.size());
		return listComments;
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		// Replies are not sent from this screen; this always returns 0.
		return 0;
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEW:
				//刷新
				// A poll that ends after the screen has closed schedules no more.
				if (isFinishing()) {
					break;
				}
				// New rows come newest first: appended oldest first after the history; own rows
				// are in the list already since they were sent.
				List<BaseComment> newList = (List<BaseComment>) msg.obj;
				for (int i = newList == null ? -1 : newList.size() - 1; i >= 0; i--) {
					if (!newList.get(i).getUserID().equals(UserInfoUtils.getUserParam(context, "user_id"))) {
						list.add(newList.get(i));
					}
				}
				adapter = new BaseCommentAdapter(context, list, false);
				listView.setAdapter(adapter);

				//显示到底部
				listView.setSelection(list.size()-1);
				
				getNew();
				break;

			default:
				break;
			}
		}
	};
	
	private void getNew() {
		final List<BaseComment> newList = new ArrayList<>();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//国家id、最新消息id
				String resultData = CountryDataManage.GetMsgList(countryIDStr,msg_id);
				
				try {
					JSONObject jsonObject = new JSONObject(resultData);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					// Moves the marker to the first id of this batch. On an empty or unparsable
					// response it keeps its old value.
					msg_id=jsonArray.getJSONObject(0).getString("id");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectInfo = jsonArray.getJSONObject(i);
						BaseCommentModel model = new BaseCommentModel();
						model.setCommentTime(jsonObjectInfo
								.getString("publishtime"));
						model.setMessageContent(jsonObjectInfo
								.getString("content"));
						model.setMessageType(jsonObjectInfo.getString("Type"));
						model.setUserID(jsonObjectInfo.getString("UserID"));
						model.setUserImage(jsonObjectInfo
								.getString("userimage"));
						model.setUserName(jsonObjectInfo.getString("NickName"));
						model.setLocal(false);
						newList.add(model);
					}

				} catch (Exception e) {
				}
				// This is sent whether or not the request succeeded, so polling goes on until the
				// screen closes. The next tick comes 30 seconds after this request ends, so polls
				// never overlap.
				handler.sendMessageDelayed(handler.obtainMessage(NEW, newList), 30000);
			}
		}).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止轮询
		handler.removeMessages(NEW);
	}
	
}
