/*
 * Fetches home-page advert data and opens the screen an advert points to. getAdverseInfo passes
 * the position straight to SystemDataManage. excuteActionForAdverse reads the advert's numeric
 * type, picks a detail activity for it, adds ID extras and starts that activity from the given
 * context.
 */
package dorvatra.xinchang.manager;

import android.content.Context;
import android.content.Intent;

import dorvatra.xinchang.AdverseInfoActivity;
import dorvatra.xinchang.CountryManDetialActivity;
import dorvatra.xinchang.CountrySpecialDetailActivity;
import dorvatra.xinchang.HouseDetailActivity;
import dorvatra.xinchang.JobResumeInformationActivity;
import dorvatra.xinchang.NewsDetailsActivity;
import dorvatra.xinchang.OldCarDetailActivity;
import dorvatra.xinchang.OldGoodsDetailActivity;
import dorvatra.xinchang.SaleDetailActivity;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.model.AdverseModel;

/**
 * 首页广告数据管理类
 */
public class AdverseManager {
    /**
     * 获取首页广告信息
     * @return 广告信息
     */
	public static String getAdverseInfo(int position)
	{
		return SystemDataManage.getAdverseInfo(position);
	}
	/**
	 * 执行广告操作信息
	 * @param context 上下文
	 * @param model 广告对象
	 */
	public static void excuteActionForAdverse(Context context ,AdverseModel model)
	{
		Intent intent = null;
		// Integer.valueOf throws NumberFormatException for a null or non-numeric type, so the
		// advert must carry a numeric type.
		int type = Integer.valueOf(model.getType());
		switch(type)
		{
		// Types 0 to 9 map to detail screens; types 0 and 9 both open the advert info page; any
		// other type opens nothing.
		case 0: intent = new Intent(context, AdverseInfoActivity.class);break;
		case 1: intent = new Intent(context, HouseDetailActivity.class);break;
		case 2: intent = new Intent(context, OldCarDetailActivity.class);break;
		case 3: intent = new Intent(context, OldGoodsDetailActivity.class);break;
		case 4: intent = new Intent(context, CountrySpecialDetailActivity.class);break;
		case 5: intent = new Intent(context, CountryManDetialActivity.class);break;
		case 6: intent = new Intent(context, JobResumeInformationActivity.class);break;
		case 7: intent = new Intent(context, NewsDetailsActivity.class);break;
		case 8: intent = new Intent(context, SaleDetailActivity.class);break;
		case 9: intent = new Intent(context, AdverseInfoActivity.class);break;
		default: return;
		}
		// Extras differ by type: 0 sends the advert ID, 9 sends the advert ID plus the logo ID,
		// and types 1 to 8 send the logo ID under the key id. For example, a type 2 advert opens
		// OldCarDetailActivity with id set to its logo ID.
		if(type == 0){
			intent.putExtra("id", model.getID());
		}else if(type == 9){
			intent.putExtra("id", model.getID());
			intent.putExtra("logoid", model.getLogoID());
		}else{
			intent.putExtra("id", model.getLogoID());
		}
		context.startActivity(intent);
	}
}
