/*
 * Shows and posts comments for one item named by the "id" and "type" intent extras. publishComment
 * sends the text with the current user id and returns the server's response code, and
 * getCommentList turns the page at pageIndex into BaseCommentModel rows. Replies are never sent,
 * since publishReplyComment returns 0.
 */
package dorvatra.xinchang;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CountryCommentListActivity extends BaseCommentActivity {

	private String keyIDStr, commentTypeStr, userIDStr;

	/**
	 * publishComment and getCommentList read these three fields, so they are filled before
	 * super.initValues() runs.
	 */
	@Override
	protected void initValues() {
		keyIDStr = getIntent().getStringExtra("id");
		commentTypeStr = getIntent().getStringExtra("type");
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		Log.i("chen", "keyid=="+keyIDStr+"===commenttype=="+commentTypeStr);
		super.initValues();
	}

	@Override
	protected int publishComment(String msgType, String content) {
		String resultData = CountryDataManage.addCountryComment(content,
				userIDStr, keyIDStr, msgType, commentTypeStr);
		return JsonParse.getResponceCode(resultData);
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		return 0;
	}

	@Override
	protected List<BaseComment> getCommentList() {
		// Stays null if the response is not valid JSON. Once the list exists, a missing "result"
		// array gives an empty list, and a row missing a key ends the loop but keeps the rows
		// before it.
		List<BaseComment> listComments = null;
		String resultData = CountryDataManage.getCountryCommentList(
				pageIndex + "", "", keyIDStr, commentTypeStr);
		Log.i("chen", "keyid=="+keyIDStr+"=="
				+ "commen=="+commentTypeStr);
		Log.i("chen", "result is===" + resultData);
		try {

			JSONObject jsonObject = new JSONObject(resultData);
			listComments = new ArrayList<>();
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObjectInfo = jsonArray.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObjectInfo.getString("PublishTime"));
				model.setMessageContent(jsonObjectInfo.getString("Content"));
				model.setMessageType(jsonObjectInfo.getString("Type"));
				model.setUserID(jsonObjectInfo.getString("UserID"));
				model.setUserImage(jsonObjectInfo.getString("userImage"));
				model.setUserName(jsonObjectInfo.getString("UserName"));
				model.setLocal(false);
				listComments.add(model);
			}

		} catch (Exception e) {
			
			Log.i("chen", "获取数据失败===="+e.getMessage()+"=="+e.getClass());
		}
		return listComments;
	}
}
