/*
 * Supplies the network side of the shared comment screen for a group-buy goods item, using the
 * page index and item id inherited from BaseCommentActivity. publishComment posts a comment and
 * returns the response code parsed by JsonParse. publishReplyComment returns 0 without making any
 * request. getCommentList fetches one page and turns each "Result" entry into a BaseCommentModel.
 */
package dorvatra.xinchang;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class SaleCommentListActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String isPublic, String content) {
		// Sends the content, the stored "user_id", the inherited id, a fixed "5" and the public
		// flag.
		String str = SaleDataManage.addNetookShopGroupGoodsComment(
				content, UserInfoUtils.getUserParam(context, "user_id")
				,id,"5",isPublic);
		return JsonParse.getResponceCode(str);
	}

	@Override
	protected int publishReplyComment(String isPublic, String content,
			String p_userid) {
		return 0;
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> commentList = new ArrayList<BaseComment>();
		String str = SaleDataManage.getNetookShopGroupGoodsCommentList(pageIndex+"", id);
		Log.i("chen", "result is===" + str);
		// Any parse error is swallowed, so the method returns the models built before the failure,
		// or an empty list if the reply was not valid JSON.
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray array = jsonObject.getJSONArray("Result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(obj.getString("CommentTime"));
				model.setMessageContent(obj.getString("Comment"));
				model.setMessageType(obj.getString("Type"));
				model.setUserID(obj.getString("UserID"));
				model.setUserImage(obj.getString("userImage"));
				model.setUserName(obj.getString("NickName"));
				model.setLocal(false);
				commentList.add(model);
			}
		} catch (Exception e) {
			
		}
		return commentList;
	}

}
