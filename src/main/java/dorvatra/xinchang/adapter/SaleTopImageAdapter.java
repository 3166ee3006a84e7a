/*
 * Pages through sale photos as center-cropped images, each tap opening an image browser at that
 * page. The constructor snapshots decoded thumbnail and big-image paths into two lists whose
 * indices match list positions; instantiateItem builds a fresh ImageView per page, loads the big
 * image from the server address, adds it to the container and returns it as the page key.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huahan.utils.adapter.SimplePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.ImageBrowerActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class SaleTopImageAdapter extends SimplePagerAdapter<SalePhotoModel> {

	private ArrayList<String> smallList = new ArrayList<String>();
	private ArrayList<String> bigList = new ArrayList<String>();

	public SaleTopImageAdapter(Context context, List<SalePhotoModel> list) {
		super(context, list);
		// Later changes to list are not copied into these path lists; a null or empty list leaves
		// both empty.
		if(list!=null&&list.size()!=0){
			for (SalePhotoModel model : list) {
				smallList.add(DecodeUtils.decode(model.getThumb_img()));
				bigList.add(DecodeUtils.decode(model.getBig_img()));
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(R.drawable.default_image);
		imageUtils.loadImage(imageView, ConstantParam.IP + DecodeUtils.decode(list.get(position).getBig_img()),null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.addView(imageView, lp);
		final int posi = position;
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageBrowerActivity.class);
				// These paths carry no server address prefix, unlike the image loaded above.
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", posi);
				context.startActivity(intent);

			}
		});
		return imageView;
	}

}
