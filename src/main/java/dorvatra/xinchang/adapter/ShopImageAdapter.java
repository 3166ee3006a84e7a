/*
 * Shows a shop's pictures as full-size pages in a pager and opens a picture browser when a page is
 * tapped. Each page gets a placeholder first, then loads the server base address plus the decoded
 * big-image path. The tap handler walks the whole model list, so the browser gets the thumbnail
 * and source-image lists in list order, together with the tapped index.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huahan.utils.adapter.SimplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.ImageBrowerActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.ShopInfoImageModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 
 * @description
 * 商家图片的Adapter
 */
public class ShopImageAdapter extends SimplePagerAdapter<ShopInfoImageModel>
{
	/** 构造方法
	 * @param context
	 * @param list
	 */
	public ShopImageAdapter(Context context, List<ShopInfoImageModel> list) {
		super(context, list);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// The placeholder is set before loading starts, so the page shows something until the big
		// image arrives.
		final ShopInfoImageModel model=list.get(position);
		ImageView imageView=new ImageView(context);
		imageView.setImageResource(R.drawable.default_big);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageUtils.loadImage(imageView, ConstantParam.IP
				+ DecodeUtils.decode(model.getBig_img()), null);
		// The position is copied into a final local because the anonymous listener can only
		// capture final values. The browser uses it to open at the tapped page, e.g. index 2 of 5.
		final int posi=position;
		imageView.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				// Both lists are rebuilt from the current list on every tap, so index i in each
				// refers to the same model, and posi indexes into both.
				ArrayList<String> smallList=new ArrayList<>();
				ArrayList<String> bigList=new ArrayList<>();
				for(ShopInfoImageModel model:list)
				{
					smallList.add(DecodeUtils.decode(model.getThumb_img()));
					Log.i("xiao", "image url is====="+model.getThumb_img()+"==="+model.getBig_img());
					bigList.add(DecodeUtils.decode(model.getSource_img()));
				}
				Intent intent=new Intent(context,ImageBrowerActivity.class);
				intent.putStringArrayListExtra("list",smallList);
				intent.putStringArrayListExtra("big",bigList);
				intent.putExtra("posi",posi);
				context.startActivity(intent);
			}
		} );
		// The page is added to the container here, and the same view is returned as the object the
		// pager tracks for this position.
		container.addView(imageView, lParams);
		return imageView;
		
	}

}
