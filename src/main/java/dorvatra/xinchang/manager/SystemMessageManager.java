/*
 * Turns a system message's numeric type into an Intent for the screen that shows it, and can also
 * start that screen. The type string is parsed and mapped through a switch to a target activity.
 * Then the message's logoid is attached as the "id" extra and two task flags are added before the
 * Intent is returned.
 */
package dorvatra.xinchang.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import dorvatra.xinchang.AdverseInfoActivity;
import dorvatra.xinchang.CountryManDetialActivity;
import dorvatra.xinchang.CountrySpecialDetailActivity;
import dorvatra.xinchang.FriendInfoTabActivity;
import dorvatra.xinchang.HouseDetailActivity;
import dorvatra.xinchang.JobRecruitmentGetModelActivity;
import dorvatra.xinchang.NewsDetailsActivity;
import dorvatra.xinchang.OldCarDetailActivity;
import dorvatra.xinchang.OldGoodsDetailActivity;
import dorvatra.xinchang.PersonalSaleManageActivity;
import dorvatra.xinchang.PersonalShopHaveActivity;
import dorvatra.xinchang.SaleDetailActivity;
import dorvatra.xinchang.ScenicDetailsActivity;
import dorvatra.xinchang.ShopInfoActivity;
import dorvatra.xinchang.im.FriendCircleDetail;
import dorvatra.xinchang.utils.UserInfoUtils;

public class SystemMessageManager {
	
	/**
	 * Returns the Intent, or null when msgType is not a whole number (parseInt also rejects null)
	 * or matches no case, such as 14; in those cases nothing is started. Example: msgType "7" with
	 * logoid "42" gives a NewsDetailsActivity Intent carrying the extra id "42".
	 */
	public static Intent jumpToActivity(Context context, String msgType, String logoid,
			String id, boolean isJump) {
		try {
			int type = Integer.parseInt(msgType);
			Intent intent = null;
			Log.i("devtag", "msg type is:" + type);
			switch (type) {
			case 0:// 公告
				intent = new Intent(context, AdverseInfoActivity.class);
				break;
			case 1:// 房源
				intent = new Intent();
				intent.setClass(context, HouseDetailActivity.class);
				break;
			case 2:// 二手车
				intent = new Intent();
				intent.setClass(context, OldCarDetailActivity.class);
				break;
			case 3:// 二手物品
				intent = new Intent();
				intent.setClass(context, OldGoodsDetailActivity.class);
				break;
			case 4:// 乡特产
				intent = new Intent();
				intent.setClass(context, CountrySpecialDetailActivity.class);
				break;
			case 5:// 乡里人
				intent = new Intent();
				intent.setClass(context, CountryManDetialActivity.class);
				break;
			case 6:// 招聘
				intent = new Intent();
				intent.setClass(context, JobRecruitmentGetModelActivity.class);
				break;
			case 7:// 新闻
				intent = new Intent();
				intent.setClass(context, NewsDetailsActivity.class);
				break;
			case 8:// 用户发布的产品
				intent = new Intent();
				intent.setClass(context, SaleDetailActivity.class);
				break;
			case 9:// 商家信息
				intent = new Intent();
				intent.setClass(context, ShopInfoActivity.class);
				break;
			case 10:// 资源景点
				intent = new Intent();
				intent.setClass(context, ScenicDetailsActivity.class);
				break;
			case 11:// 关注的好友
				intent = new Intent(context, FriendInfoTabActivity.class);
				break;
			case 12:// 回复评论（朋友圈）
				// Besides id, this screen also gets type "1" and is_left true.
				intent = new Intent(context, FriendCircleDetail.class);
				intent.putExtra("type", "1");
				intent.putExtra("is_left", true);
				break;
			case 13:// 发表产品时候被回复消息
				intent = new Intent(context, PersonalSaleManageActivity.class);
				break;
			case 15:// 个人店铺
				intent = new Intent();
				// Saves logoid as the shop_id user setting before the screen opens, on top of the
				// id extra it also gets.
				UserInfoUtils.saveUserParam(context, "shop_id", logoid);
				intent.setClass(context, PersonalShopHaveActivity.class);
				break;
			}
			if (intent != null) {
				// 产品管理页不需要帖子ID
				if (type != 13) {
					intent.putExtra("id", logoid);
				}
				// NEW_TASK lets startActivity work from a context that is not an Activity;
				// CLEAR_TOP removes activities above an existing instance of the target in its
				// task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// When isJump is false the Intent is only built and returned, for the caller to
				// start later.
				if (isJump) {
					context.startActivity(intent);
				}

			}
			return intent;
		} catch (NumberFormatException e) {
			// A bad type is only logged through its stack trace; the method then goes on to return
			// null.
			e.printStackTrace();
		}
		return null;
	}
}
