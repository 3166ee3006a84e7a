/*
 * Pager adapter that shows server images in zoomable ScaleImageView pages, with each path prefixed
 * by ConstantParam.IP. With no bigList it loads just the small image. With a bigList it loads the
 * small one, and once that has finished it shows the bitmap and starts loading the large image at
 * the same index. setPrimaryItem records the page in front so that callers can reach it through
 * getPrimaryItem.
 */
package dorvatra.xinchang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import com.huahan.utils.adapter.SimplePagerAdapter;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.view.scaleimage.ScaleImageView;

import java.util.List;

import dorvatra.xinchang.constant.ConstantParam;

public class ImageBrowerAdapter extends SimplePagerAdapter<String> {
	private ScaleImageView mCurrentView;
	/**
	 * When not null, it is indexed by the same position as list, so it needs at least as many
	 * entries.
	 */
	private List<String> bigList;

	public ImageBrowerAdapter(Context context, List<String> list, List<String> bigList) {
		super(context, list);
		this.bigList = bigList;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, final int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The object is the view returned by instantiateItem, so the cast holds.
		mCurrentView = (ScaleImageView) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ScaleImageView imageView = new ScaleImageView(container.getContext());
		Log.i("chen", "small===image url===" + ConstantParam.IP + list.get(position));
		if (bigList == null) {
			imageUtils.loadImage(imageView, ConstantParam.IP + list.get(position), null);
		} else {
			Log.i("chen", "图片地址===" + ConstantParam.IP + list.get(position));
			// Loading the small image first gives a quick preview, and the large one replaces it
			// on the same view.
			imageUtils.loadImage(imageView, ConstantParam.IP + list.get(position), new ImageUtils.OnLoadFinishListener() {
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
					imageUtils.loadImage(true, imageView, ConstantParam.IP + bigList.get(position), null);
				}
			}, true);
		}
		container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		return imageView;
	}

	/**
	 * Returns null until the pager has called setPrimaryItem at least once.
	 */
	public ScaleImageView getPrimaryItem() {
		return mCurrentView;
	}
}
