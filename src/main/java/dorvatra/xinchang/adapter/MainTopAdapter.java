/*
 * Builds the ViewPager pages at the top of the main screen, each one an ImageView created fresh in
 * instantiateItem and removed in destroyItem. With no ad list it falls back to the bundled
 * drawable array. With a list it shows a placeholder drawable, loads the ad image from the server,
 * and on a tap hands the ad model to AdverseManager.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huahan.utils.tools.ImageUtils;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.manager.AdverseManager;
import dorvatra.xinchang.model.AdverseModel;

/**
 * 得到主页面顶部ViewPager的适配器
 * 
 */
public class MainTopAdapter extends PagerAdapter {
	private Context context;
	private List<AdverseModel> list;
	private ImageUtils imageUtils;
	/**
	 * Local fallback images; a null list gives a count of 1, so only index 0 is ever read.
	 */
	private int images[] = { R.drawable.a1 };

	public MainTopAdapter(Context context, List<AdverseModel> list) {
		this.context = context;
		this.list = list;
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		// A null list still yields one page, showing the local drawable, while an empty list
		// yields no pages.
		return list == null ? 1 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (list == null) {
			imageView.setImageResource(images[position]);
		} else {
			// The placeholder stays visible until the remote image finishes loading.
			imageView.setImageResource(images[0]);
			Log.i("chenyuan", "image path is " + ConstantParam.IP + list.get(position).getImagePath());
			imageUtils.loadImage(imageView, ConstantParam.IP + list.get(position).getImagePath(), null);
			// position is captured as final, so each page's listener acts on its own ad.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 点击事件跳转页面
												// 需要广告id，logid，还有类型
					Log.i("chenyuan", "posi====="+position+"===="+list.get(position).getID()+"==="+list.get(position).getLogoID());
					AdverseManager.excuteActionForAdverse(context, list.get(position));

				}
			});
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Matches instantiateItem, which added the view to the container.
		container.removeView((View) object);
	}
}
