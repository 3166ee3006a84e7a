/*
 * Fills a grid with square image cells for a list of image records, loading each from the server
 * base plus the decoded image path. Cell size is computed once, when a cell is inflated. Every
 * bind first resets the cell to a placeholder, so a record with an empty path shows the
 * placeholder.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.CarImageModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 
 * @description
 * 个人用户的个人乡贤名录 具体的GridView 的Adapter
 */
public class UserSpecailinfoGridAdapter extends SimpleBaseAdapter<CarImageModel>
{

	/**构造方法
	 * @param context
	 * @param list
	 */
	public UserSpecailinfoGridAdapter( Context context, List<CarImageModel> list )
	{
		super(context, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder;
		if (null==convertView) 
		{
			viewHolder=new ViewHolder();
			
			convertView=View.inflate(context, R.layout.item_goods_dt_gv, null);
			viewHolder.photoImageView = (ImageView) convertView.findViewById(R.id.iv_goods_dt_img);
			// Screen width less 20dp, split into four, gives each square side. E.g. with a 1080 px
			// screen and 20dp converting to 60 px, each side is (1080 - 60) / 4 = 255 px, using
			// integer division.
			int width=ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context, 20);			
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width/4, width/4);
			viewHolder.photoImageView.setLayoutParams(lp);
			convertView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// The reset runs on every bind, not only on reuse, so a record with an empty path never
		// shows another record's image.
		viewHolder.photoImageView.setImageResource(R.drawable.default_image);
		CarImageModel model=list.get(position);
		LoggerUtils.i("chenyuan", "乡村名人显示的图片===="+model.toString());
		if (!TextUtils.isEmpty(model.getUseImage())) 
		{
			
			// Only the path is decoded before the server base is prefixed.
			imageUtils.loadImage(viewHolder.photoImageView, ConstantParam.IP+DecodeUtils.decode(model.getUseImage()), null);
		}
		return convertView;
	}
	private class ViewHolder
	{
		ImageView photoImageView;
	}

}
