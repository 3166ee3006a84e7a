/*
 * Supplies the scenic-area comments to BaseCommentActivity, using the inherited id and pageIndex.
 * Publishing sends the content, the logged-in user's id, the area id and the message type through
 * ScenicDataManage and returns the parsed response code. Fetching maps each entry of the
 * response's "result" array to a BaseCommentModel marked not local.
 */
package dorvatra.xinchang;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ScenicDataManage;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 景区的评论列表，景区ID为"id"
 */
public class ScenicCommentActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String msgType, String content) {
		String result = ScenicDataManage.addScenicComment(content,
				UserInfoUtils.getUserParam(context, "user_id"), id, msgType);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		return 0;
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = null;
		String result = ScenicDataManage.getScenicCommentList(pageIndex + "", id);
		// Any exception is swallowed. An unparseable response or one without "result" returns
		// null, and an entry missing one of the fields returns only the entries parsed before it.
		try {
			JSONArray array = new JSONObject(result).getJSONArray("result");
			list = new ArrayList<BaseComment>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject each = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(each.getString("PublishTime"));
				model.setMessageContent(each.getString("Content"));
				model.setMessageType(each.getString("Type"));
				model.setUserID(each.getString("UserID"));
				model.setUserImage(each.getString("userImage"));
				model.setUserName(each.getString("UserName"));
				model.setLocal(false);
				list.add(model);
			}
		} catch (Exception e) {
		}
		return list;
	}
}
