/*
 * Shows and sends comments for one dynamic post. initValues reads the post id from the "id" intent
 * extra and the current user id, then runs the parent setup. publishComment sends a new comment as
 * that user and returns the parsed response code. getCommentList fetches one page of comments and
 * turns each JSON entry into a model.
 */
package dorvatra.xinchang;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CircleCommentList extends BaseCommentActivity {

	private String dynamicIDstr;
	private String userIDStr;

	@Override
	protected void initValues() {
		dynamicIDstr = getIntent().getStringExtra("id");
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		// Both ids are set before the parent setup runs, so they are already in place when it
		// does.
		super.initValues();

	}

	@Override
	protected int publishComment(String msgType, String content) {
		String result = UserCenterDataManage.addUserDynamicComment(content,
				userIDStr, dynamicIDstr, msgType);

		return JsonParse.getResponceCode(result);
	}

	@Override
	protected List<BaseComment> getCommentList() {

		List<BaseComment> list = new ArrayList<BaseComment>();

		// The page number is sent as text, so page 2 goes out as "2".
		String result = UserCenterDataManage.getUserDynamicCommentList(
				pageIndex + "", dynamicIDstr);

		Log.i("chen", "result is===" + result);
		// If the response is not JSON or lacks the "result" array, an empty list is returned. If
		// an entry lacks one of the keys, the entries parsed before it are returned.
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObject.getString("PublishTime"));
				model.setMessageContent(jsonObject.getString("Content"));
				model.setMessageType(jsonObject.getString("Type"));
				model.setUserID(jsonObject.getString("UserID"));
				model.setUserImage(jsonObject.getString("userImage"));
				model.setUserName(jsonObject.getString("UserName"));
				model.setLocal(false);
				list.add(model);

			}
		} catch (Exception e) {

		}

		return list;
	}
	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		return 0;
	}
}
