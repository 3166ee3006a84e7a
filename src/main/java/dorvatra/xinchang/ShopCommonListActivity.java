/*
 * Supplies the shop comment screen with its server calls, filling the hooks of the base comment
 * activity. publishComment posts a new comment for the shop in the inherited id and returns the
 * response code parsed from the reply. getCommentList fetches the page in the inherited pageIndex
 * and turns each JSON entry into a BaseCommentModel.
 */
package dorvatra.xinchang;

import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 店铺留言
 */
public class ShopCommonListActivity extends BaseCommentActivity {

	@Override
	protected int publishComment(String msgType, String content) {
		String userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		String result = ShopDataManage.shopCommentAdd(content,
				userIDstr, id, "5", msgType);
		Log.i("dyx", "result----" + result);
		return JsonParse.getResponceCode(result);
	}

	@Override
	protected int publishReplyComment(String msgType, String content,
			String p_userid) {
		return 0;
	}

	@Override
	protected List<BaseComment> getCommentList() {
		List<BaseComment> list = new ArrayList<BaseComment>();
		String result = ShopDataManage.getShopCommentList(pageIndex + "", id);
		Log.i("dyx", "getCommentList is===" + result);
		// Any exception, including a key missing from one entry, is swallowed. Entries parsed
		// before the failure stay in the list, so a bad reply gives a partial or empty list, not
		// an error.
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				BaseCommentModel model = new BaseCommentModel();
				model.setCommentTime(jsonObject.getString("comment_time"));
				// Content, userImage and NickName are URL-decoded with the platform default
				// charset. comment_time, type and UserID are stored as received.
				model.setMessageContent(URLDecoder.decode(jsonObject
						.getString("content")));
				model.setMessageType(jsonObject.getString("type"));
				model.setUserID(jsonObject.getString("UserID"));
				model.setUserImage(URLDecoder.decode(jsonObject
						.getString("userImage")));
				model.setUserName(URLDecoder.decode(jsonObject
						.getString("NickName")));
				model.setLocal(false);
				list.add(model);
			}
		} catch (Exception e) {
		}
		return list;
	}
}
