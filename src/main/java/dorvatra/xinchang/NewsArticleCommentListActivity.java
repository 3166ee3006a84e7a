package dorvatra.xinchang;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class NewsArticleCommentListActivity extends BaseCommentActivity {

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		// Replies are not sent; 0 is returned to the caller as is.
		return 0;
	}

	@Override
	protected int publishComment(String msgType, String content) {
		String commentResult = NewsDataManage.addNewsJokeComment(content,
				UserInfoUtils.getUserParam(context, "user_id"), id, msgType);
		return JsonParse.getResponceCode(commentResult);
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String commentResult = NewsDataManage.getNewsJokeCommentList(pageIndex
				+ "", id);
		Log.i("chen", "result is===" + commentResult);
		// Any parse error, including a missing field, ends the loop and returns the comments read
		// so far, which may be an empty list.
		try {
			JSONObject jsonobj = new JSONObject(commentResult);
			JSONArray jsonArray = jsonobj.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObject.getString("PublishTime"));
				model.setMessageContent(jsonObject.getString("commentContent"));
				model.setMessageType(jsonObject.getString("type"));
				model.setUserID(jsonObject.getString("UserID"));
				model.setUserImage(jsonObject.getString("userImage"));
				model.setUserName(jsonObject.getString("NickName"));
				// Marks each entry as coming from the server rather than added locally.
				model.setLocal(false);
				list.add(model);
			}
		} catch (Exception e) {
		}
		return list;
	}


}
