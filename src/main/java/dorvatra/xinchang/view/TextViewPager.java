/*
 * Stacks a full-size ViewPager of images under a white "current/total" label in the bottom-right
 * corner. setDataToAdapter installs an adapter that builds one center-cropped ImageView per list
 * entry and reports taps by page index to the listener from setOnWindowImageClickListener. Both
 * the page-change listener and setDataToAdapter refresh the label through showPosition, which
 * reads the count of the adapter that setDataToAdapter set.
 */
package dorvatra.xinchang.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimplePagerAdapter;

import java.util.List;

import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.imp.OnWindowImageClickListener;
import dorvatra.xinchang.imp.WindowImage;

/**
 * 可以左右滑动的图片，右下角显示“当前/总数”
 */
public class TextViewPager extends FrameLayout {
	private ViewPager viewPager;
	private TextView posiTextView;
	private OnWindowImageClickListener listener;

	public TextViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		posiTextView = new TextView(context);
		posiTextView.setTextColor(Color.WHITE);
		posiTextView.setPadding(10, 5, 10, 5);
		addView(posiTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.BOTTOM));
		// Each newly selected page updates the label, so swipes and programmatic page changes both
		// keep it current.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPosition(position);
			}
		});
	}

	public void setOnWindowImageClickListener(OnWindowImageClickListener listener) {
		this.listener = listener;
	}

	/** 显示图片，list为null时不显示 */
	@SuppressWarnings("unchecked")
	public void setDataToAdapter(List<? extends WindowImage> list) {
		// The cast only changes the element type the adapter sees; entries are only read through
		// getImage.
		viewPager.setAdapter(new SimplePagerAdapter<WindowImage>(getContext(), (List<WindowImage>) list) {
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The placeholder drawable shows until loadImage replaces it with the image
				// fetched from ConstantParam.IP plus the entry's path.
				imageView.setImageResource(R.drawable.default_big);
				imageUtils.loadImage(imageView, ConstantParam.IP + list.get(position).getImage(), null);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener field is read at tap time, so a listener set after
						// setDataToAdapter still receives taps.
						if (listener != null) {
							listener.onWindowImageClick(position);
						}
					}
				});
				// The page view must be added to the container and returned as the page's key, as
				// PagerAdapter requires.
				container.addView(imageView);
				return imageView;
			}
		});
		// The label starts on the first page: with three images it reads "1/3".
		showPosition(0);
	}

	private void showPosition(int position) {
		int count = viewPager.getAdapter().getCount();
		// The position is zero-based, so page 2 of 5 shows "3/5"; an empty adapter gives an empty
		// label instead of "1/0".
		posiTextView.setText(count == 0 ? "" : (position + 1) + "/" + count);
	}
}
