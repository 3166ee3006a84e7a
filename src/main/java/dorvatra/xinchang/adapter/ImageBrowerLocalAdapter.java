/*
 * Pager adapter like the server image browser, except that paths from list and bigList are passed
 * to the loader unchanged instead of being prefixed with the server base. Each page is a zoomable
 * ScaleImageView. When bigList is present, the small image is shown first and the large image at
 * the same index is loaded once the small one finishes. The page currently in front is tracked for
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

public class ImageBrowerLocalAdapter extends SimplePagerAdapter<String> {
	private ScaleImageView mCurrentView;
	/**
	 * Indexed in step with list, so when it is not null it needs an entry for every page position.
	 */
	private List<String> bigList;

	public ImageBrowerLocalAdapter(Context context, List<String> list, List<String> bigList) {
		super(context, list);
		this.bigList = bigList;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, final int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mCurrentView = (ScaleImageView) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ScaleImageView imageView = new ScaleImageView(container.getContext());
		Log.i("chen", "small===image url===" + ConstantParam.IP + list.get(position));
		if (bigList == null) {
			// The path goes straight to the loader, so list entries must already be full locations
			// the loader understands.
			imageUtils.loadImage(imageView, list.get(position), null);
		} else {
			Log.i("chen", "图片地址===" + list.get(position));
			imageUtils.loadImage(imageView, list.get(position), new ImageUtils.OnLoadFinishListener() {
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
					// Runs only after the small image has loaded, so the large image replaces a
					// visible preview.
					imageUtils.loadImage(true, imageView, bigList.get(position), null);
				}
			}, true);
		}
		container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		return imageView;
	}

	/**
	 * Returns null before the first setPrimaryItem call.
	 */
	public ScaleImageView getPrimaryItem() {
		return mCurrentView;
	}
}
